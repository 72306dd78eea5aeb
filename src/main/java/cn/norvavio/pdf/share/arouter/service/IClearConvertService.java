package cn.norvavio.pdf.share.arouter.service;

/**
 * 清理转换结果
 */
public interface IClearConvertService extends BaseIProvider {
}
