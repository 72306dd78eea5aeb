/*
 * String constants naming four third-party sign-in types. With SOURCE retention, the annotation
 * itself is dropped at compile time.
 */
package cn.norvavio.pdf.login.accountConfig.response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 单点登录第三方类型，
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KSThirdType {
    String FACEBOOK_TYPE = "facebook";
    String GOOGLE_TYPE = "google";
    String TWITTER_TYPE = "twitter";
    String DROPBOX_TYPE = "dropbox";
}
