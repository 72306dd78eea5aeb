/*
 * Empty abstract base that makes its subclasses ConfigItem types.
 */
package cn.norvavio.pdf.pay.common;

import cn.norvavio.pdf.share.common.config.ConfigItem;

public abstract class PayBase implements ConfigItem {

}
