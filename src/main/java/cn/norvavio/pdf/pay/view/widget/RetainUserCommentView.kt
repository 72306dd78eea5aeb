/*
 * Renders one user testimonial card. The constructor inflates the layout and keeps its data
 * binding. Each assignment of userCommentBean pushes the bean into that binding: it fills the
 * avatar, name, job, comment and two colored tags, rebuilds a row of five star icons, and passes
 * the avatar drawable to FileShareUtil.loadImage with a 30 dp size.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.binding.RetainUserCommentBinding
import cn.norvavio.pdf.pay.utils.UserCommentBean
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.FileShareUtil
import cn.norvavio.pdf.share.util.ResourceUtils

class RetainUserCommentView : FrameLayout {
    private var binding: RetainUserCommentBinding? = null
    var userCommentBean: UserCommentBean? = null
        set(value) {
            field = value

            // Every assignment rebinds at once. Assigning null stores null but leaves whatever the
            // card showed before untouched, because bindComment returns early.
            bindComment(value)
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        configView()
    }

    private fun configView() {
        // The layout is inflated with no parent and then added with match-parent width and
        // wrap-content height. If inflation gives null, binding stays null and later bindComment
        // calls do nothing.
        val bindingView = inflate(context, R.layout.view_retain_user_comment_layout, null)
        bindingView?.let {
            addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }

    private fun addStarViews() {
        // Clearing the row first keeps the count at exactly five stars when a bean is assigned
        // more than once.
        binding?.llStars?.let { layout ->
            layout.removeAllViews()
            // Each star is a 12 dp square, converted to pixels for the current screen density.
            val size = DensityUtil.dp2px(layout.context, 12f)
            (1..5).forEach {
                ImageView(layout.context).run {
                    setImageResource(R.drawable.dialog_icon_star_select)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    layout.addView(this, size, size)
                }
            }
        }
    }

    private fun bindComment(comment: UserCommentBean?) {
        binding?.let { binding ->
            if (comment == null) return
            binding.ivAvatar.setImageResource(comment.head)
            binding.tvName.text = comment.name
            binding.tvJob.text = comment.job
            binding.tvComment.text = comment.comment
            // Each tag color is applied only when that tag's background is a GradientDrawable.
            // Otherwise the tint is skipped without error and the text is still set.
            binding.tvFirstTag.text = comment.tag1
            (binding.tvFirstTag.background as? GradientDrawable)?.setColor(comment.color1)
            binding.tvSecondTag.text = comment.tag2
            (binding.tvSecondTag.background as? GradientDrawable)?.setColor(comment.color2)

            addStarViews()

            // The avatar load runs after the stars are built and only if a context is available.
            // It reuses the same resource id already set directly on ivAvatar above.
            val context = this.context ?: return
            FileShareUtil.loadImage(context, ResourceUtils.getDrawable(comment.head),
                    binding.ivAvatar, FileShareUtil.defaultOptions(), DensityUtil.dp2px(context, 30f))
        }
    }
}
