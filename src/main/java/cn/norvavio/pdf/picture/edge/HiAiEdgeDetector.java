/*
 * Uses the HiAI vision service for corner detection, perspective correction and optional
 * super-resolution. setUp binds the service asynchronously, and the callback sets ready. Until the
 * service connects, or after it disconnects, detectCorners and correctPerspective return null.
 * correctPerspective refines the image with DocRefine using four corners, then passes the result
 * through enhanceBitmap.
 */
package cn.norvavio.pdf.picture.edge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.BaseApplication;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.image.docrefine.DocRefine;
import com.huawei.hiai.vision.image.sr.ImageSuperResolution;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;

public class HiAiEdgeDetector extends EdgeDetector {
    public static final String TAG = "d";

    /**
     * Returns true only if the HiAI package is installed and either the app reports a CN build
     * from its package or the package's version code is at least 900000000. A missing package is
     * caught and gives false.
     */
    public static boolean isHiAiInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hiai", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "packageInfo.versionCode : " + (packageInfo == null ? " null " : packageInfo.versionCode));
        boolean bIsHiAiInstalled = packageInfo != null &&
                (((BaseApplication) AppContextHolder.getContext2()).isCNVersionFromPackage()
                        || packageInfo.versionCode >= 900000000);
        return bIsHiAiInstalled;
    }

    @Override
    public void release() {
        if (ready) {
            VisionBase.destroy();
        }
    }

    @Override
    public float[] detectCorners(Context context, Bitmap originBitmap) {
        if (!ready) {
            return null;
        }

        // 准备输入数据
        Frame input = new Frame();
        input.setBitmap(originBitmap);
        // 进行离线模型推理
        DocRefine client = new DocRefine(this.context);
        DocCoordinates result = client.docDetect(input, null);
        if (result == null) {
            return null;
        }
        // The result points are flattened as x,y pairs: top left, top right, bottom right, bottom left.
        Point p1 = result.getTopLeftCoordinate();
        Point p2 = result.getTopRightCoordinate();
        Point p3 = result.getBottomRightCoordinate();
        Point p4 = result.getBottomLeftCoordinate();
        return new float[]{p1.x, p1.y, p2.x, p2.y, p3.x, p3.y, p4.x, p4.y};
    }

    @Override
    public void setUp() {
        // Readiness is set in the callback, so calls made right after setUp can still see ready as
        // false and return null.
        VisionBase.init(context, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                Logger.debug(TAG, "onServiceConnect");
                ready = true;
            }

            @Override
            public void onServiceDisconnect() {
                Logger.debug(TAG, "onServiceDisconnect");
                ready = false;
            }
        });
    }

    @Override
    public Bitmap correctPerspective(Context context, Bitmap bitmap, float[] transformPoints) {
        if (!ready) {
            return null;
        }

        // 准备输入数据
        Frame input = new Frame();
        input.setBitmap(bitmap);
        // 开启离线模型推理
        DocRefine client = new DocRefine(this.context);
        // Corners are truncated to int pixels and taken in the same top-left, top-right,
        // bottom-right, bottom-left order that detectCorners returns.
        DocCoordinates points = new DocCoordinates(new Point((int) transformPoints[0], (int) transformPoints[1]),
                new Point((int) transformPoints[2], (int) transformPoints[3]),
                new Point((int) transformPoints[4], (int) transformPoints[5]),
                new Point((int) transformPoints[6], (int) transformPoints[7]));
        ImageResult output = client.docRefine(input, points, null);
        if (output == null) {
            return null;
        }
        Bitmap outputBitmap = output.getBitmap();
        // A null bitmap from DocRefine gives null from enhanceBitmap.
        return enhanceBitmap(context, outputBitmap);
    }

    /**
     * Returns null for a null or recycled bitmap. Otherwise it returns the super-resolved bitmap,
     * or the input when the service gives nothing or throws.
     */
    private static Bitmap enhanceBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // Example: 1000x1300 is 1,300,000 pixels, which reaches the limit, so the bitmap is
        // returned without enhancement; 1000x1299 is enhanced.
        if (bitmap.getWidth() * bitmap.getHeight() >= 1300000) {
            // 像素过多时不做增强处理
            return bitmap;
        }

        try {
            // 设置输入数据
            Frame input = new Frame();
            input.setBitmap(bitmap);
            // 进行帧的增强处理
            ImageSuperResolution client = new ImageSuperResolution(context);
            ImageResult output = client.doSuperResolution(input, null);
            if (output != null) {
                // 获取得到增强后的Bitmap
                Bitmap outputBitmap = output.getBitmap();
                if (outputBitmap != null) {
                    return outputBitmap;
                }
            }
        } catch (Exception ignore) {
        }
        return bitmap;
    }
}
