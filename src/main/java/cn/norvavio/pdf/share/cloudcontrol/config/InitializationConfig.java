/*
 * Ties the on/off status fields of StatusConfig to the cloud-control name "initialization".
 */
package cn.norvavio.pdf.share.cloudcontrol.config;

import cn.norvavio.pdf.share.cloudcontrol.PDFCloudControlFuncName;

@PDFCloudControlFuncName("initialization")
public final class InitializationConfig extends StatusConfig {

}
