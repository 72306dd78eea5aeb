/*
 * Source-retained annotation whose int constants name the two message types, push and more.
 */
package cn.norvavio.pdf.share.push.msg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MessageType {
    int MESSAGE_TYPE_PUSH = 1;
    int MESSAGE_TYPE_MORE = 2;
}
