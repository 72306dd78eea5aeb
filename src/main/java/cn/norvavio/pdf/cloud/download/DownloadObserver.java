/*
 * Base Rx observer for downloads: it keeps the subscription's Disposable and the latest item,
 * whose size field counts the bytes received so far. Errors are only printed unless a subclass
 * overrides onError, and subclasses supply onComplete.
 */
package cn.norvavio.pdf.cloud.download;

import cn.norvavio.pdf.cloud.entity.CloudItemRecord;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownloadObserver implements Observer<CloudItemRecord> {
    protected Disposable disposable;
    protected CloudItemRecord item;

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onNext(CloudItemRecord item) {
        this.item = item;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
