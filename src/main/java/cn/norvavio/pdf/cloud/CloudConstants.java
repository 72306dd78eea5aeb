/*
 * Integer constants for the cloud browser; DEFAULT_TYPE is drive type 0.
 */
package cn.norvavio.pdf.cloud;

public class CloudConstants {

    public static final int DEFAULT_TYPE = 0;

    public static final int MAX_LEVEL = 25;

}
