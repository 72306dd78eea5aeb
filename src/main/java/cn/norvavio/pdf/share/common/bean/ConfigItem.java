package cn.norvavio.pdf.share.common.bean;

/**
 * Marks a bean that is read from or written to config (remote config, JSON files, the
 * settings store).
 */
public interface ConfigItem {
}
