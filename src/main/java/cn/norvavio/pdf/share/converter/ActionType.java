/*
 * Declares a source-only annotation that groups five int action constants, from 1 to 5.
 */
package cn.norvavio.pdf.share.converter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionType {
    int ACTION_DEFAULT = 1;
    int ACTION_CONVERTER = 2;
    int ACTION_EDITOR = 3;
    int ACTION_FILL = 4;
    int ACTION_ADD_PAGE = 5;
}
