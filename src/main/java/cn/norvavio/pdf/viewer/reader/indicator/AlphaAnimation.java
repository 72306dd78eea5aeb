/*
 * Linear alpha fade from startAlpha to endAlpha. The caller supplies the clock to updateAlpha, and
 * reaching the end marks the animation ended, which notifies its listener.
 */
package cn.norvavio.pdf.viewer.reader.indicator;

public class AlphaAnimation extends TimedAnimation {
    private float endAlpha;
    private float startAlpha;

    public AlphaAnimation(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.transformation.setTransformationType(1);
    }

    @Override // cn.norvavio.pdf.viewer.reader.indicator.TimedAnimation
    public void finish() {
        this.transformation.setAlpha(this.endAlpha);
        super.finish();
    }

    public void updateAlpha(long now) {
        float p = ((float) (now - this.startTime)) * 1.0f;
        float p2 = this.duration;
        float t = p / p2;
        if (t >= 1.0f) {
            t = 1.0f;
        }
        // With start 1, end 0 and duration 500, a call 250 ms after startTime gives t 0.5 and
        // alpha 0.5.
        float alpha = this.startAlpha + ((this.endAlpha - this.startAlpha) * t);
        this.transformation.setAlpha(alpha);
        if (t == 1.0f) {
            setEnded(true);
        }
    }
}
