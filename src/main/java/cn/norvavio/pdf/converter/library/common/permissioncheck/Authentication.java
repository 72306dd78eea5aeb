package cn.norvavio.pdf.converter.library.common.permissioncheck;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 转换权限检查的key定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Authentication {
    //转换会员
    String CONVERSION_MEMBER = "conversion_member";
    //转换次数
    String CONVERSIONS = "conversions";
    //转换页数
    String CONVERSION_PAGES = "conversion_pages";
    //转换文件大小
    String CONVERSION_SIZE = "conversion_size";
}
