package cn.norvavio.pdf.share.arouter.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 提供服务的基础接口
 *
 * @see IEditConfigService
 */
interface BaseIProvider : IProvider
