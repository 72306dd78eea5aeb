/*
 * Shows a short message as a toast-like Dialog pinned to the bottom of the activity at full width.
 * The content slides up over 300 ms and stays until about 2000 ms after show. It then slides down
 * and the dialog is dismissed. A static AtomicBoolean allows one such message at a time: show sets
 * it, and it is cleared when the dialog is dismissed or when the message turns out empty. Requests
 * made while it is set, or for a finishing or destroyed activity, are dropped rather than queued.
 */
package cn.norvavio.pdf.share.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.norvavio.pdf.share.R
import java.util.concurrent.atomic.AtomicBoolean

class ToastHelper {

    /**
     * Hook that adjusts the Dialog after its content is set but before show() applies its window
     * attributes.
     */
    interface DialogSetup {
        fun configure(dialog: Dialog)
    }

    /**
     * Carries the message; the time on screen comes from ToastDialog's own mDisplayDuration, and
     * toString prints duration under the label "continued".
     */
    private data class ToastBuilder(
            val message: String,
            private val duration: Long = 2000) {

        override fun toString(): String {
            return "Builder(message=$message, continued=$duration)"
        }
    }

    private class ToastDialog
    internal constructor(private val mActivity: Activity,
                         private val mBuilder: ToastBuilder,
                         private val mLayoutRes: Int = R.layout.toast_message_layout,
                         setup: DialogSetup? = null) {
        private val mDialog: Dialog = Dialog(mActivity, R.style.ToastDialog)
        private val mAnimDuration: Long = 300
        private val mDisplayDuration: Long = 2000
        private val mContent: View
        private val mMessageView: TextView

        init {
            mDialog.setContentView(mLayoutRes)
            // The layout must contain views with the ids content and message; if either is
            // missing, the constructor throws.
            mContent = mDialog.findViewById<View>(R.id.content)!!
            mMessageView = mDialog.findViewById<TextView>(R.id.message)!!
            // Runs after the views are found; any width, height, x, y or gravity set here is
            // overwritten in show().
            setup?.configure(mDialog)
        }

        fun show() {
            if (mBuilder.message.isNotEmpty()) {
                mMessageView.text = mBuilder.message
                mDialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
                mDialog.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
                mDialog.window?.attributes?.x = 0
                mDialog.window?.attributes?.y = 0
                mDialog.window?.attributes?.gravity = Gravity.BOTTOM
                mDialog.setCancelable(false)
                mDialog.setOnShowListener {
                    // Measured before layout so that measuredHeight is known and the slide can
                    // start one content height below the resting place. UNSPECIFIED passed as a
                    // whole spec means size 0 with no limit.
                    mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    ObjectAnimator.ofFloat(mContent, "translationY", mContent.measuredHeight.toFloat(), 0F)
                            .apply {
                                addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {}

                                    override fun onAnimationEnd(animation: Animator) {}

                                    override fun onAnimationCancel(animation: Animator) {}

                                    override fun onAnimationStart(animation: Animator) {
                                        // The content becomes visible only as the slide begins.
                                        mContent.visibility = View.VISIBLE
                                    }
                                })
                            }.setDuration(mAnimDuration).start()
                }
                mDialog.setOnDismissListener {
                    // Clears the gate on any dismissal, animated or not.
                    showing.set(false)
                }
                mDialog.show()
                // Counted from the show call, so the 300 ms slide-up is part of the 2000 ms.
                mMessageView.postDelayed({
                    dismissWithAnimation()
                }, mDisplayDuration)
            } else {
                // 不显示时也要释放标记，否则之后的提示都会被拦下
                showing.set(false)
            }
        }

        private fun dismissWithAnimation() {
            // Nothing to do if the dialog was already dismissed.
            if (!mDialog.isShowing) {
                return
            }
            // Slides the content down by its laid-out height, from its resting place to fully
            // below it.
            ObjectAnimator.ofFloat(mContent, "translationY", 0F, mContent.height.toFloat()).apply {
                duration = mAnimDuration
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Any exception from dismiss is swallowed.
                        try {
                            mDialog.dismiss()
                        } catch (e: Throwable) {
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }.start()
        }
    }

    companion object {
        /**
         * Shared by every activity and ToastDialog in the process; it is public, so other code can
         * read or reset it.
         */
        val showing: AtomicBoolean = AtomicBoolean(false)

        @JvmStatic
        fun show(activity: Activity, message: String) {
            // A message sent while another is showing is dropped, not queued.
            if (showing.get() || activity.isFinishing || activity.isDestroyed) {
                return
            }
            showing.set(true)
            ToastDialog(activity, ToastBuilder(message)).show()
        }
    }
}
