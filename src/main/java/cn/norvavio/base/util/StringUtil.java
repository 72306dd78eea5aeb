package cn.norvavio.base.util;

/**
 * Text checks under the name this class's callers use; see {@link StringUtils}.
 */
public class StringUtil extends StringUtils {
}
