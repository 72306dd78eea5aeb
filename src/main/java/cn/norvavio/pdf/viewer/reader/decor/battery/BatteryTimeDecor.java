/*
 * Overlay that keeps battery and clock state current while it is shown: onShow creates or reuses a
 * BatteryTimeMonitor and registers it, onHide unregisters and discards it, and both ask the render
 * logic to redraw. Sizes for the battery glyph and the paints for fill, outline and text are
 * prepared once in the constructor from resources and screen density.
 */
package cn.norvavio.pdf.viewer.reader.decor.battery;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.base.ScreenInfo;
import cn.norvavio.moffice.pdf.core.text.TextConfig;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.DecorListener;
import cn.norvavio.pdf.viewer.reader.render.PageDecorator;

public class BatteryTimeDecor implements DecorListener {

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private PDFRenderView_Logic renderLogic;
    private BatteryTimeMonitor monitor;
    /**
     * Field initializers run before the constructor body, so these use the screen density at
     * construction time.
     */
    private float horizontalPadding = dp(20);
    private float textBaseline = dp(12);
    private int strokeWidth = 2;

    private int topHeight;
    private int topWidth;
    private int batteryWidth;
    private int batteryHeight;
    private int batteryPadding;

    public BatteryTimeDecor(PDFRenderView_Logic renderLogic) {
        this.renderLogic = renderLogic;
        initResources();
    }

    /**
     * Converts dp to pixels and adds 0.5 without truncating: density 2.0 gives dp(20) = 40.5 and
     * dp(12) = 24.5.
     */
    private static float dp(int value) {
        return ScreenInfo.getInstance().density * value + 0.5f;
    }

    private void initResources() {
        Resources resources = renderLogic.getResources();
        topHeight = resources.getDimensionPixelSize(R.dimen.public_battery_top_height);
        topWidth = resources.getDimensionPixelSize(R.dimen.public_battery_top_width);

        batteryHeight = resources.getDimensionPixelSize(R.dimen.public_battery_height);
        // Takes the stroke width off both edges: a 20 px dimension with stroke 2 is stored as 16
        // px.
        batteryHeight = batteryHeight - strokeWidth * 2;
        batteryWidth = resources.getDimensionPixelSize(R.dimen.public_battery_width);
        batteryPadding = resources.getDimensionPixelSize(R.dimen.public_battery_padding);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TextConfig.textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // Adds the text font's bottom extent to the 12 dp offset, so the baseline leaves room for
        // descenders.
        textBaseline += textPaint.getFontMetrics().bottom;
    }

    @Override
    public void draw(Canvas canvas, Rect loadArea) {
    }

    @Override
    public void onHide(PageDecorator pageDecorator) {
        // The monitor is dropped after unregistering, so the next onShow builds a new one.
        if (monitor != null) {
            monitor.unregister();
        }
        monitor = null;
        renderLogic.requestRender();
    }

    @Override
    public void onShow(PageDecorator pageDecorator) {
        // register does nothing on an already registered monitor, so repeated onShow calls
        // register the receivers once.
        if (monitor == null) {
            monitor = new BatteryTimeMonitor(renderLogic);
        }
        monitor.register();
        renderLogic.requestRender();
    }

}
