/*
 * Keeps up to eight loaded pages of one document in a LinkedHashMap keyed by page number, loading
 * a page on its first request and telling listeners its bounds. When the map is full, the
 * oldest-inserted pages that the subclass does not ask to keep are recycled. The map is guarded by
 * lock, and getCachedPage also holds the object's monitor. release clears the listeners and
 * closes: it sets closing so no new pages load, stops rendering on every cached page on a
 * background thread, then clears the map and closes the document.
 */
package cn.norvavio.moffice.pdf.core.shared.page;

import android.graphics.RectF;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.shared.PageOwner;
import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFRuntime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单个文档的缓存机制
 * 可缓存的页面最多只有 {@link PageCache#MAX_CACHE_NUM} 页
 * 超过最大缓存页面时，会选择前面不属于子类指定不能回收的那些页面进行回收
 */
public abstract class PageCache {

    /**
     * 最大缓存的页面数
     */
    private static final int MAX_CACHE_NUM = 8;

    private static final String TAG = null;

    private PDFDocument document;

    private Map<Integer, PDFPage> pages = new LinkedHashMap<>();

    private PageOwner service;

    /**
     * Volatile so that getCachedPage running on another thread sees the close at once.
     */
    private volatile boolean closing;

    private Object lock = new Object();

    public interface PageLoadListener {
        void onPageLoaded(int pageNum, RectF bound);
    }

    private ArrayList<PageLoadListener> listeners = new ArrayList<>();

    /**
     * 获取缓存页面
     *
     * @param pagenum 页码
     */
    protected synchronized PDFPage getCachedPage(int pagenum) {
        if (pagenum < 1 || pagenum > getPageCount()) {
            return null;
        }
        //正在关闭文档时，将不再加载新的page, 否则可能会造成关闭文档的延时
        if (closing || PDFRuntime.getInstance().getTaskQueue().isEmpty()) {
            return null;
        }
        synchronized (lock) {
            PDFPage page = pages.get(pagenum);
            if (page == null) {
                // A page that fails to load is null and is not cached, so the next request tries
                // again.
                page = loadPage(pagenum);
                cachePage(page);
            }
            return page;
        }
    }

    /**
     * Listeners hear about every load that does not throw. A missing page reports the document's
     * default page rectangle and returns null. An exception is logged and gives null without
     * notifying anyone.
     */
    private PDFPage loadPage(int pageNum) {
        if (document == null) {
            return null;
        }
        service = null;
        try {
            PDFPage page = document.getPage(pageNum);
            RectF bounds = new RectF();
            if (page == null) {
                document.getDefaultPageRect(bounds);
            } else {
                page.copyBoundsTo(bounds);
            }
            notifyPageLoaded(pageNum, bounds);
            return page;
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return null;
    }

    /**
     * 缓存page
     *
     * @param page page实例
     */
    private void cachePage(PDFPage page) {
        if (page != null) {
            // Eviction walks pages in insertion order. With pages 1 to 8 cached and page 1 kept,
            // page 2 is recycled and removed, the size falls to 7 and the walk stops. If every
            // page is kept, nothing is removed and the map grows past eight.
            if (pages.size() >= MAX_CACHE_NUM) {
                for (Iterator<java.util.Map.Entry<Integer, PDFPage>> it = pages.entrySet().iterator(); it.hasNext(); ) {
                    if (pages.size() >= MAX_CACHE_NUM) {
                        java.util.Map.Entry<Integer, PDFPage> pageInfo = it.next();
                        PDFPage tmp = pageInfo.getValue();
                        if (!shouldKeep(tmp)) {
                            tmp.recycle();
                            it.remove();
                        }
                    } else {
                        break;
                    }
                }
            }
            pages.put(page.getPageNumber(), page);
        }
    }

    /**
     * Sets closing before anything else so getCachedPage refuses new loads. The runtime's
     * beginClose is paired with endClose in the done callback, which also empties the map and
     * closes the document away from the calling thread.
     */
    private void close() {
        closing = true;
        if (document == null) {
            return;
        }
        final PDFRuntime runtime = PDFRuntime.getInstance();
        runtime.beginClose();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                stopWorkingBlocked(new DoneCallback() {
                    @Override
                    public void onDone() {
                        PDFRuntime.getInstance().endClose();

                        synchronized (lock) {
                            pages.clear();
                        }

                        document.close();
                    }
                });
            }
        });
    }

    /**
     * Pages for which this returns true are never recycled by cachePage.
     */
    protected abstract boolean shouldKeep(PDFPage page);

    public void setDocument(PDFDocument document) {
        this.document = document;
    }

    private void notifyPageLoaded(int pageNum, RectF bound) {
        for (PageLoadListener l : listeners) {
            l.onPageLoaded(pageNum, bound);
        }
    }

    private int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public void removeListener(PageLoadListener l) {
        listeners.remove(l);
    }

    public void addListener(PageLoadListener l) {
        listeners.add(l);
    }

    /**
     * 此方法主要用于关闭文档
     */
    public void stopWorkingBlocked(DoneCallback callback) {
        // Takes a snapshot of the cached pages under lock and stops rendering on each one outside
        // the lock, in insertion order, each with an empty callback. The given callback runs
        // afterwards; if anything throws, the error is logged and the callback is skipped.
        try {
            PDFPage[] pageArr;
            synchronized (lock) {
                pageArr = pages.values().toArray(new PDFPage[0]);
            }
            int size = pageArr.length;
            if (size > 0) {
                long time = System.currentTimeMillis();
                //以插入页面的顺序来取消
                for (int i = 0; i < size; i++) {
                    pageArr[i].stopRendering(new DoneCallback() {
                        @Override
                        public void onDone() {
                        }
                    });
                }

                // In debug builds, logs the time spent and any page that is still busy afterwards.
                if (BaseConfig.DEBUG) {
                    long usetime = System.currentTimeMillis() - time;
                    Logger.debug(TAG, "stopWorkingBlocked use time : " + usetime);
                    for (int i = 0; i < size; i++) {
                        if (pageArr[i].isBusy()) {
                            Logger.debug(TAG, "stopWorkingBlocked error , page " + pageArr[i].getPageNumber() + " isWorking !!!");
                        }
                    }
                }
            }
            if (callback != null) {
                callback.onDone();
            }
        } catch (Exception ex) {
            if (BaseConfig.DEBUG) {
                Logger.error(TAG, "stopWorkingBlocked error ", ex);
            }
            LogUtil.printStack();
        }
    }

    /**
     * Clears the listeners and then begins the asynchronous close; the document is closed later on
     * a background thread, not by the time this returns.
     */
    protected void release() {
        listeners.clear();
        close();
    }
}
