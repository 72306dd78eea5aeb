/*
 * Callback that receives a non-null value fetched for a cloud-control key.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import javax.annotation.Nonnull;

public interface CloudControlListener<T> {
    void onSuccess(@Nonnull T t);
}
