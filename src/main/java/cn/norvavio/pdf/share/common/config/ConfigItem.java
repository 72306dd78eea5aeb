package cn.norvavio.pdf.share.common.config;

/**
 * The config bean marker under the name this package's callers use; the same as
 * {@link cn.norvavio.pdf.share.common.bean.ConfigItem}.
 */
public interface ConfigItem extends cn.norvavio.pdf.share.common.bean.ConfigItem {
}
