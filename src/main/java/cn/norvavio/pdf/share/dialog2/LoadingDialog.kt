/*
 * Shows a progress panel in a dialog that the user cannot cancel. The bar starts at zero, and
 * updateProgress moves the bar and sets the percent label together.
 */
package cn.norvavio.pdf.share.dialog2

import android.app.Activity
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.binding.ProgressPanelBinding

class LoadingDialog(activity: Activity) : BaseBindingDialog<ProgressPanelBinding>(
        activity, R.style.LoadingDialogStyle) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_loading_layout
    }

    override fun initViews() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.progressBar.progress = 0
    }
    
    /**
     * The label is set only here, so it stays as the layout gives it until the first update. For
     * example, 42 shows "42%" and moves the bar to 42.
     */
    fun updateProgress(progress: Int) {
        binding.progressText.text = "${progress}%"
        binding.progressBar.progress = progress
    }
}
