package cn.norvavio.pdf.share.util;

/**
 * JSON helpers under the name this package's callers use; see
 * {@link cn.norvavio.base.util.JsonUtil}.
 */
public class JsonUtil extends cn.norvavio.base.util.JsonUtil {
}
