/*
 * Source-only int constants for the modes: UNKNOWN as -1, then reader, editor and annotation as 1,
 * 2 and 3.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AnnotationMode {
    int UNKNOWN = -1;
    int MODE_READER = 1;
    int MODE_EDITOR = 2;
    int MODE_ANNOTATION = 3;
}
