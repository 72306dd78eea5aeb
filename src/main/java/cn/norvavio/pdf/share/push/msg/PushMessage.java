/*
 * Lets each push message report its kind as an int type code.
 */
package cn.norvavio.pdf.share.push.msg;

public interface PushMessage {
    int getType();
}
