/*
 * Shows a countdown as [dd:]hh:mm:ss in an inflated TextView, driven by an inner CountDownTimer.
 * Callers call createTimer and then start. cancel stops and discards the ticker, which lets the
 * next createTimer take effect. Each tick redraws the text and, if a listener is set, reports the
 * seconds; minute, hour and day callbacks fire only on ticks where the lower units read 59, 59:59
 * and 23:59:59.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import cn.norvavio.pdf.pay.R

class CountDownView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var ticker: CountDownTicker? = null

    private var listener: OnTimeChangeListener? = null
    /**
     * Guards start and cancel, so start runs the ticker once and cancel acts only after start.
     */
    private var isRun = false
    private var timeText: TextView? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_count_down_layout, this)
        timeText = findViewById(R.id.time)
    }

    var onTimeChangeListener: OnTimeChangeListener?
        get() = listener
        set(listener) {
            this.listener = listener
        }

    /**
     * Does nothing unless start has run, so a ticker that was created but never started stays in
     * place and keeps blocking createTimer.
     */
    fun cancel() {
        if (isRun) {
            ticker?.cancel()
            this.ticker = null
            isRun = false
        }
    }

    /**
     * Ignored while a ticker exists, so a new duration needs cancel first.
     */
    fun createTimer(millisInFuture: Long, countDownInterval: Long = 1000) {
        if (ticker == null) {
            this.ticker = CountDownTicker(millisInFuture, countDownInterval)
        }
    }

    fun start() {
        if (!isRun) {
            ticker?.start()
            isRun = true
        }
    }

    fun setTextColor(@ColorInt colorInt: Int) {
        timeText?.setTextColor(colorInt)
    }

    fun setTextSize(sizeDp: Float) {
        // TextView's textSize setter takes the value in sp.
        timeText?.textSize = sizeDp
    }

    fun setTextTypeFace(type: Int) {
        // type is a Typeface style constant such as Typeface.BOLD, applied to the default
        // typeface.
        timeText?.setTypeface(Typeface.DEFAULT, type)
    }

    inner class CountDownTicker(millisInFuture: Long, interval: Long) : CountDownTimer(millisInFuture, interval) {

        /**
         * Pads single digits with a zero: 7 gives "07", 12 stays "12". Values of three or more
         * digits, such as many days, keep every digit.
         */
        private fun formatTime(l: Long): String {
            val timeText = l.toString()
            return when {
                timeText.length == 1 -> "0$timeText"
                else -> timeText
            }
        }

        override fun onFinish() {
            if (listener != null) {
                listener!!.onFinish()
            }
            // Inside the inner class this resolves to the timer's own CountDownTimer.cancel, not
            // the view's cancel, so isRun and ticker keep their values.
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds are truncated, so 1999 ms shows 01. For example, 90061000 ms is 90061
            // s, which is 1 day, 1 hour, 1 minute and 1 second, and renders " 01:01:01:01 ".
            val interval = (millisUntilFinished / 1000)
            val second = interval % 60
            val minute = interval / 60 % 60
            val hour = interval / 60 / 60 % 24
            val day = interval / 60 / 60 / 24
            val secondA = formatTime(second)
            val minuteA = formatTime(minute)
            val hourA = formatTime(hour)
            val dayA = if (day == 0L) "" else  formatTime(day) + ":"
            timeText?.text = " " + dayA + hourA + ":" + minuteA + ":" + secondA + " "
            if (listener != null) {
                listener!!.onSecondChanged(second)
                if (second == 59L) {
                    listener!!.onMinuteChanged(minute)
                }
                if (minute == 59L && second == 59L) {
                    listener!!.onHourChanged(hour)
                }
                if (hour == 23L && minute == 59L && second == 59L) {
                    listener!!.onDayChanged(day)
                }
            }
        }
    }

    interface OnTimeChangeListener {
        fun onHourChanged(hour: Long)
        fun onMinuteChanged(minute: Long)
        fun onSecondChanged(second: Long)
        fun onDayChanged(day: Long)
        fun onFinish()
    }
}
