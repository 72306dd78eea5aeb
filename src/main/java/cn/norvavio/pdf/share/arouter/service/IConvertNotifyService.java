package cn.norvavio.pdf.share.arouter.service;

/**
 * 转换结果通知接口
 */
public interface IConvertNotifyService extends BaseIProvider {
}
