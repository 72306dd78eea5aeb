/*
 * Constant codes for the cloud source; WPS_CLOUD is 0, the same as the int default.
 */
package cn.norvavio.pdf.cloud.entity;

public @interface KSThirdCloudEntity {
    int GOOGLE_DRIVE = 1;
    int ONE_DRIVE = 2;
    int DROP_BOX = 3;
    int WPS_CLOUD = 0;
}
