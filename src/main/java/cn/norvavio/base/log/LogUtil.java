package cn.norvavio.base.log;

/**
 * The checks and short logs under the name this package's callers use; see
 * {@link cn.norvavio.base.debug.LogUtil}.
 */
public class LogUtil extends cn.norvavio.base.debug.LogUtil {
}
