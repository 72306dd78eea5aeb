/*
 * Annotation type holding three integer codes for GDPR screen presentation.
 */
package cn.norvavio.pdf.share.gdpr;

public @interface GdprType {
    int GDPR_HALF_SCREEN = 1;
    int GDPR_FULL_SCREEN = 2;
    int GDPR_DEFULT_SCREEN = 3;
}
