/*
 * Finds document corners with an AiAgent SCAN_DETECT runner and straightens images through
 * Scanner. The runner is built lazily on the first detectCorners call and closed by release. After
 * release, the next call builds a new one.
 */
package cn.norvavio.pdf.picture.edge;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvavio.base.util.Logger;
import cn.norvavio.scan.Scanner;

import com.norvavio.ai.AiAgent;
import com.norvavio.ai.runner.Runner;
import com.norvavio.ai.runner.RunnerFactory;

public class AiAgentEdgeDetector extends EdgeDetector {
    public static final String TAG = "e";
    public Runner<Bitmap, float[]> runner;

    private Runner<Bitmap, float[]> getRunner() {
        if (runner != null) {
            return runner;
        }
        // A build failure is only printed, so runner stays null, detectCorners returns null, and
        // the next call tries again.
        try {
            runner = AiAgent.build(context, RunnerFactory.AiFunc.SCAN_DETECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runner;
    }

    @Override
    public void release() {
        if (runner != null) {
            runner.close();
            runner = null;
        }
    }

    @Override
    public float[] detectCorners(Context context, Bitmap bitmap) {
        Runner<Bitmap, float[]> runner = getRunner();
        if (runner == null) {
            return null;
        }
        float[] content = runner.syncProcess(bitmap);
        // Fewer than eight values cannot hold four x,y corners.
        if (content == null || content.length < 8) {
            return null;
        }
        // Example: on a 1000x800 bitmap, runner output 0.1, 0.25 becomes the pixel corner 100,
        // 200.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 归一化坐标换算为像素坐标：偶数位为 x，奇数位为 y
        for (int i = 0; i < content.length; i++) {
            if (i % 2 == 0) {
                content[i] *= width;
            } else {
                content[i] *= height;
            }
        }
        return content;
    }

    @Override
    public void setUp() {
        AiAgent.setDebugMode(true);
    }

    @Override
    public Bitmap correctPerspective(Context context, Bitmap file, float[] transformPoints) {
        for (float f : transformPoints) {
            Logger.debug(TAG, "transform point : " + f);
        }
        // The eight values go to Scanner.transform in the order detectCorners produces them.
        return Scanner.getInstance().transform(file, transformPoints[0], transformPoints[1], transformPoints[2],
                transformPoints[3], transformPoints[4], transformPoints[5], transformPoints[6], (int) transformPoints[7]);
    }
}
