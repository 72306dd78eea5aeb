package cn.norvavio.pdf.pay.view.widget

import android.graphics.drawable.Drawable
import cn.norvavio.pdf.pay.binding.CarouselItemBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Hands the outcome of one banner page's image load to the carousel; the image view itself is
 * filled by Glide (the loaded image, or the page's default on failure).
 */
class BannerRequestListener(
    private val binding: CarouselItemBinding,
    private val listener: IImageLoadListener
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
    ): Boolean {
        listener.onFail(binding.image.drawable)
        return false
    }

    override fun onResourceReady(
        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        listener.onSuccess(resource)
        return false
    }
}
