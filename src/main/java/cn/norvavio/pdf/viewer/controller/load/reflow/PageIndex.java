/*
 * Source-only constants naming the previous, current and next page slots as 0, 1 and 2.
 */
package cn.norvavio.pdf.viewer.controller.load.reflow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageIndex {

    int PREV_PAGE = 0;

    int CUR_PAGE = 1;

    int NEXT_PAGE = 2;

}
