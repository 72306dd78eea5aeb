/*
 * Member-less annotation with source retention, discarded once compiled.
 */
package cn.norvavio.moffice.pdf.core.watermark;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PDFWatermarkParams$AlignVertical {
}
