package cn.norvavio.pdf.cloud.download;

import cn.norvavio.pdf.cloud.entity.CloudItemRecord;

import f.a.i_2;
import f.a.o.b_2;

/**
 * Base observer: keeps the disposable and the latest item; errors are only printed.
 */
public class DownloadObserver implements i_2<CloudItemRecord> {
    protected b_2 disposable;
    protected CloudItemRecord item;

    @Override
    public void onSubscribe(b_2 disposable) {
        this.disposable = disposable;
    }

    public void onNext(CloudItemRecord item) {
        this.item = item;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
