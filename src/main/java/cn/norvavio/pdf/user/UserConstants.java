/*
 * Holds int constants: NONE is 0, and FIRST_PAGE and SECOND_PAGE are distinct nonzero values.
 */
package cn.norvavio.pdf.user;

public class UserConstants {
    public static final int NONE;
    public static final int FIRST_PAGE;
    public static final int SECOND_PAGE;

    static {
        NONE = 0;
        FIRST_PAGE = 0x0018;
        SECOND_PAGE = 0x0019;
    }
}
