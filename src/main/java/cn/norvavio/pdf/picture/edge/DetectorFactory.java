/*
 * Chooses the HiAI detector when isHiAiInstalled reports support and the AiAgent one otherwise.
 * Each createDetector call builds a new detector that is not yet set up, and logs the choice.
 */
package cn.norvavio.pdf.picture.edge;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;

public class DetectorFactory {
    public static final String TAG = "a";
    private EdgeDetector detector = null;

    public EdgeDetector createDetector() {
        boolean supportHiAi = HiAiEdgeDetector.isHiAiInstalled(AppContextHolder.getContext2());
        if (supportHiAi) {
            this.detector = new HiAiEdgeDetector();
        } else {
            this.detector = new AiAgentEdgeDetector();
        }
        Logger.debug(TAG, "support HIAI: " + supportHiAi);
        return this.detector;
    }
}
