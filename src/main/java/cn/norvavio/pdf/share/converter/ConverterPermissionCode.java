/*
 * Declares a source-only annotation for the int result codes given to PrivilegeCallback.onResult:
 * success, a count error and a size error.
 */
package cn.norvavio.pdf.share.converter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConverterPermissionCode {
    int SUCCESS_CODE = 0;
    int COUNT_ERROR_CODE = 1;
    int SIZE_ERROR_CODE = 2;
}
