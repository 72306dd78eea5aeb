/*
 * Integer ids that DataBinderMapperImpl turns into binding variable names.
 */
package cn.norvavio.pdf.login;

public class LoginCodes {
    public final static int CODE_DEFAULT = 0;
    public final static int CODE_LIMIT = 25;
}
