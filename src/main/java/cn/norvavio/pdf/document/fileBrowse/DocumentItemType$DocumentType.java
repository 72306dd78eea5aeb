/*
 * Empty marker annotation with source retention, so compilation discards it.
 */
package cn.norvavio.pdf.document.fileBrowse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DocumentItemType$DocumentType {}
