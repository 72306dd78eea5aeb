/*
 * Plain holder pairing an account type code with its user name and access token.
 */
package cn.norvavio.pdf.cloud.entity;

public class CloudAccountInfo {
    public int type;
    public String userName;
    public String accessToken;
}
