package cn.norvavio.pdf.scanner;

import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.scanner.edit.ImageGalleryView;
import cn.norvavio.pdf.scanner.edit.task.ScanTaskManager;
import cn.norvavio.pdf.scanner.model.ScanShape;

/**
 * Page actions of the edit gallery: turning the page on show and rebuilding the pages after their
 * files changed.
 */
public class ImageGalleryUtil {
    private final ImageGalleryView gallery;

    public ImageGalleryUtil(ImageGalleryView gallery) {
        this.gallery = gallery;
    }

    /**
     * Turns the page on show a quarter turn clockwise and writes its edited file again; paging is
     * locked until that is done. The trailing add page has no picture and is left alone.
     */
    public void rotate() {
        EditImage bean = gallery.getCurrentShowScanBean();
        if (bean == null || bean.getOriginPath() == null) {
            return;
        }
        ScanShape shape = bean.getShape();
        shape.setRotation((shape.getRotation() + 90) % 360);
        ScanTaskManager.getInstance().refreshScanBean(bean, new ScanTaskManager.ScanProcessListener() {
            @Override
            public void onLoadStart() {
                gallery.setScrollable(false);
            }

            @Override
            public void onLoadFailed() {
                shape.setRotation((shape.getRotation() + 270) % 360);
                gallery.setScrollable(true);
            }

            @Override
            public void onFinish() {
                gallery.setScrollable(true);
                reset();
            }
        });
    }

    /**
     * Rebuilds every page, so each shows its edited file as it is now.
     */
    public void reset() {
        gallery.notifyPagerChanged();
    }
}
