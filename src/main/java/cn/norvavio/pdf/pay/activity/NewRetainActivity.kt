/*
 * Shows a retention offer as a bottom sheet: a demo picked by the current scene (a video copied
 * from the assets, an image flipper or a Lottie animation), a rotating list of user comments,
 * price text, a 24-hour countdown and a shaking view. contentLayout binds the layout and runs the
 * setup in order: countdown, surface listener, scene, comments, price, shake. Video playback needs
 * both a Surface and a cached file stored in the TextureView tag, and playVideo is called when
 * either becomes ready. Comment flipping is a self-reposting 3000 ms loop gated by the playing
 * flag. finish reports RESULT_OK with an extra saying whether buy was tapped.
 */
package cn.norvavio.pdf.pay.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.util.FileUtil2
import cn.norvavio.base.util.Logger
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.binding.RetainBinding
import cn.norvavio.pdf.pay.utils.UserCommentBean
import cn.norvavio.pdf.pay.utils.UserCommentHelper
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.RetainUserCommentView
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.helper.file.FileNameHelper
import cn.norvavio.pdf.share.uikit.anim.AnimatorEndAdapter
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.MainHandler
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

@Route(path = "/pay/activity/new/retain")
class NewRetainActivity : BaseBottomSheetActivity() {
    companion object {
    }

    /**
     * Created by showVideo and released and nulled when the texture is destroyed; playVideo
     * returns early while it is null.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Wraps the TextureView's SurfaceTexture; set when the texture becomes available and cleared
     * when it is destroyed.
     */
    private var surface: Surface? = null
    /**
     * Gate for the flipNext loop: a flip already posted returns without reposting once this is
     * false.
     */
    private var playing: Boolean = false

    /**
     * Read from the intent in onCreate; when it is absent or of another type, bindPrice leaves the
     * price and buy texts as laid out.
     */
    private var priceBean: BaseBillingFragment.RetainLogicBean? = null
    private var animator: Animator? = null
    private var binding: RetainBinding? = null
    /**
     * Lottie image folder and animation file used by setupAnimations; the scan scene sets both
     * before the animation starts.
     */
    private var imageAssetsFolder = ""
    private var animFile = "scan.json"
    /**
     * Stays cancel unless the buy button sets it; finish turns it into the result extra.
     */
    private var resultAction: String = "const_result_cancel"

    /**
     * With noIntervalTime the first flip happens at once, otherwise after 3000 ms; passing false
     * only clears the flag, which ends the loop at its next tick.
     */
    private fun setFlipping(play: Boolean, noIntervalTime: Boolean) {
        playing = play
        if (play) {
            if (noIntervalTime) {
                flipNext()
            } else {
                MainHandler.getInstance().postDelayed({
                    flipNext()
                }, 3000L)
            }
        }
    }

    /**
     * Proceeds only when binding, surface, cached file and player all exist, so whichever of the
     * surface or the file is ready last starts playback. The work is posted to the main looper
     * because the copy path calls this from a background thread.
     */
    private fun playVideo() {
        val binding = binding ?: return
        if (surface == null) return
        if (binding.videoTextureView.tag == null) return
        val player = mediaPlayer ?: return
        val activity = this
        Handler(Looper.getMainLooper()).post {
            try {
                // A player that is already running is left alone.
                if (player.isPlaying) return@post
                player.setDataSource((binding.videoTextureView.tag as? File)?.absolutePath ?: "")
                player.setSurface(surface)
                // The placeholder image stays until the first video frame renders, then playback
                // starts.
                player.setOnPreparedListener { mp ->
                    mp.setOnInfoListener { _, what, _ ->
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            binding.ivVideoPlaceHolder.visibility = View.GONE
                            true
                        } else {
                            false
                        }
                    }
                    if (!player.isPlaying) {
                        activity.startPlayer(player)
                    }
                }
                // At the end of the video the comments start flipping at once; 6000 ms later
                // flipping stops and the same player is started again, unless the activity is
                // finishing.
                player.setOnCompletionListener {
                    MainHandler.getInstance().postDelayed({
                        if (!activity.isFinishing) {
                            activity.setFlipping(false, false)
                            activity.startPlayer(player)
                        }
                    }, 6000L)
                    activity.setFlipping(true, true)
                }
                player.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When showPrice is set, the root is resized after layout to the full screen width and
     * 0.79444444 of the screen height, truncated: an 1800 px tall screen gives roughly 1430 px.
     */
    private fun bindPrice() {
        val binding = binding ?: return
        val bean = priceBean ?: return
        binding.tvPrice.visibility = if (bean.showPrice) {
            binding.root.post {
                binding.root.layoutParams?.apply {
                    this.width = DensityUtil.getScreenWidth(this@NewRetainActivity)
                    this.height = (DensityUtil.getScreenHeight(this@NewRetainActivity) * 0.79444444F).toInt()
                }
            }
            View.VISIBLE
        } else View.GONE
        binding.tvPrice.text = bean.priceText
        binding.tvBuy.text = bean.buyText
    }

    /**
     * Any Throwable from start is swallowed, such as an IllegalStateException when the delayed
     * replay runs on a player that has been released.
     */
    private fun startPlayer(mediaPlayer: MediaPlayer) {
        try {
            mediaPlayer.start()
        } catch (e: Throwable) {
        }
    }

    /**
     * The placeholder shows until the first frame; a fresh player is created before the file step
     * so playVideo finds one.
     */
    private fun showVideo(assetsPath: String, @DrawableRes placeHolder: Int) {
        val binding = binding ?: return
        binding.videoTextureView.visibility = View.VISIBLE
        binding.ivVideoPlaceHolder.visibility = View.VISIBLE
        binding.ivVideoPlaceHolder.setImageResource(placeHolder)
        mediaPlayer = MediaPlayer()
        prepareVideoFile(assetsPath)
    }

    /**
     * Adds one ImageView per resource; flipping itself is started by setupAnimations, which checks
     * this visibility.
     */
    private fun showImageFlipper(vararg resId: Int) {
        val binding = binding ?: return
        for (imageRes in resId) {
            val imageView = ImageView(this)
            imageView.setImageResource(imageRes)
            binding.imageFlipper.addView(imageView)
        }
        binding.imageFlipper.visibility = View.VISIBLE
        binding.imageFlipper.flipInterval = 6000
    }

    /**
     * Starts only what loadScene made visible: the Lottie view, via setAnimData, or the image
     * flipper.
     */
    private fun setupAnimations() {
        val binding = binding ?: return
        if (binding.lottieAnimView.visibility == View.VISIBLE) {
            val animationView = binding.lottieAnimView
            animationView.setImageAssetsFolder(imageAssetsFolder)
            animationView.setAnimation(animFile)
            animationView.playAnimation()
            // Same cycle as the video: comments flip at each end, and 6000 ms later flipping stops
            // and the animation plays again.
            animationView.addAnimatorListener(object : AnimatorEndAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    MainHandler.getInstance().postDelayed({
                        if (!isFinishing) {
                            setFlipping(false, false)
                            binding.lottieAnimView.playAnimation()
                        }
                    }, 6000L)
                    setFlipping(true, true)
                }
            }
            )
        }
        if (binding.imageFlipper.visibility == View.VISIBLE) {
            binding.imageFlipper.startFlipping()
        }
        var showVideoPlayHolder = binding.videoPlayHolder.visibility == View.VISIBLE
        showVideoPlayHolder = showVideoPlayHolder && binding.videoTextureView.visibility == View.VISIBLE
    }

    /**
     * Moves shakeView 15 px right, back, 15 px left and back every 800 ms, repeating until
     * onDestroy cancels it.
     */
    private fun startTranslateAnimation() {
        val binding = binding ?: return
        val animator = ObjectAnimator.ofFloat(binding.shakeView, "translationX", 0F, 15F, 0F, -15F, 0F)
        animator.duration = 800
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
        this.animator = animator
    }

    /**
     * An empty path closes the sheet. Otherwise the video is kept under externalCacheDir/.guide
     * with a name from FileNameHelper, and an existing copy is reused without copying again.
     */
    private fun prepareVideoFile(assetsPath: String) {
        val binding = binding ?: return
        if (TextUtils.isEmpty(assetsPath)) {
            Logger.debug(NewRetainActivity::class.java.simpleName, "asset path is null")
            finishIfAttached()
            return
        }
        val fileName = FileNameHelper.toFileName(assetsPath)
        val guideFileDir = File(externalCacheDir, ".guide")
        if (!guideFileDir.exists()) {
            guideFileDir.mkdirs()
        }
        val copyFile = File(guideFileDir, fileName)
        if (copyFile.exists()) {
            binding.videoTextureView.tag = copyFile
            playVideo()
        } else {
            val activity = this
            // Copy the bundled video out of the assets once, then play it from the cache
            BackgroundExecutor.execute {
                try {
                    val inputStream: InputStream = activity.assets.open(assetsPath)
                    val outputStream = FileOutputStream(copyFile)
                    FileUtil2.copy(inputStream, outputStream)
                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()
                    binding.videoTextureView.tag = copyFile
                    activity.playVideo()
                } catch (ex: Exception) {
                    Logger.error("GuideDialog", "", ex)
                }
            }
        }
    }

    /**
     * Shows the next comment and reposts itself every 3000 ms while playing is true.
     */
    private fun flipNext() {
        if (!playing) return
        binding?.commentFlipper?.showNext()
        MainHandler.getInstance().postDelayed(
            {
                flipNext()
            }, 3000L
        )
    }

    /**
     * Finishes only when the bottom sheet behavior exists; otherwise the call does nothing.
     */
    private fun finishIfAttached() {
        if (bottomSheetBehavior != null) {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_retain_layout

    /**
     * Making the Lottie view visible is what lets setupAnimations load and play animFile.
     */
    fun setAnimData(animData: String) {
        animFile = animData
        binding?.lottieAnimView?.visibility = View.VISIBLE
    }

    /**
     * Adds one comment view per built comment; each view gets its bean just before its first draw
     * through the listener below.
     */
    private fun addUserComments() {
        val binding = binding ?: return
        val userComments = UserCommentHelper.buildUserComments()
        for (userComment in userComments) {
            val retainUserCommentView = RetainUserCommentView(this)
            retainUserCommentView.viewTreeObserver.addOnPreDrawListener(
                RetainCommentPreDrawListener(
                    retainUserCommentView,
                    userComment
                )
            )
            binding.commentFlipper.addView(retainUserCommentView)
        }
    }

    private class RetainCommentPreDrawListener(
        private val view: RetainUserCommentView,
        private val bean: UserCommentBean
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Removes itself first so the bean is assigned only once; returning true lets the draw
         * proceed.
         */
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            view.userCommentBean = bean
            return true
        }
    }

    /**
     * The offer lasts 24 hours from the stored countdown time: stored 2 hours ago gives 86,400,000
     * − 7,200,000 = 79,200,000 ms left; at or past 24 hours the timer is hidden.
     */
    private fun setupCountDown() {
        val binding = binding ?: return
        binding.cdTimeView.setTextSize(24F)
        binding.cdTimeView.setTextColor(Color.parseColor("#F7002B"))
        val leftTime = 24 * 60 * 60 * 1000 - (System.currentTimeMillis() - TempPreferences.getSubscribeCountdownTime())
        if (leftTime > 0) {
            binding.cdTimeView.visibility = View.VISIBLE
            binding.cdTimeView.createTimer(leftTime)
            binding.cdTimeView.start()
        } else {
            binding.cdTimeView.visibility = View.GONE
        }
    }

    /**
     * An empty scene returns before setupAnimations; an unknown scene shows no media but still
     * runs it.
     */
    private fun loadScene() {
        val scene = UserCommentHelper.currentScene()
        if (scene.isEmpty()) {
            return
        }
        when (scene) {
            "fillform" -> {
                showVideo("video/fill.mp4", R.drawable.guide_dialog_fill_place_holder_img)
            }
            "convert" -> {
                showImageFlipper(
                    R.drawable.convert_starpage_excel,
                    R.drawable.convert_starpage_word,
                    R.drawable.convert_starpage_ppt
                )
                // The image scene has no end event, so the comment loop starts here after 3000 ms.
                setFlipping(true, false)
            }
            "scan" -> {
                imageAssetsFolder = "scan_images"
                setAnimData("scan.json")
            }
            "annotate" -> {
                showVideo("video/annotate.mp4", R.drawable.guide_dialog_annotate_place_holder_img)
            }
            "edit" -> {
                showVideo("video/edit.mp4", R.drawable.guide_dialog_edit_place_holder_img)
            }
            "sign" -> {
                showVideo("video/sign.mp4", R.drawable.guide_dialog_sign_place_holder_img)
            }
        }
        setupAnimations()
    }

    override fun getPortraitHeight(): Int = resources.displayMetrics.heightPixels

    override fun getBackgroundRes(): Int = R.drawable.translate_bg

    /**
     * The surface listener is set before loadScene so playback starts whichever of the surface or
     * the copied file arrives last.
     */
    override fun contentLayout(view: View?) {
        view ?: return
        val binding = DataBindingUtil.bind<RetainBinding>(view)
        this.binding = binding
        if (binding == null) return
        TempPreferences.setRetainDialogShownForAccount(false)
        binding.closeView.setOnClickListener {
            finishIfAttached()
        }
        binding.tvBuy.setOnClickListener {
            resultAction = "const_result_buy"
            finishIfAttached()
        }
        binding.roundContainer.setCornerRadius(DensityUtil.dpToPx(this, 8f))
        setupCountDown()
        binding.videoTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(texture)
                playVideo()
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            }

            // Stops and releases the player and nulls it so later playVideo calls return early;
            // returning true lets the TextureView release the texture.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                surface = null
                mediaPlayer?.apply {
                    if (this.isPlaying) {
                        stop()
                    }
                    release()
                }
                mediaPlayer = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
            }
        }
        loadScene()
        addUserComments()
        bindPrice()
        startTranslateAnimation()
    }

    /**
     * Stops the countdown first; both results use RESULT_OK, so the caller tells them apart by the
     * extra's key.
     */
    override fun finish() {
        binding?.cdTimeView?.cancel()
        when (resultAction) {
            "const_result_buy" -> {
                val resultIntent = Intent()
                resultIntent.putExtra("const_result_buy", "CONST_RESULT_BUY")
                setResult(Activity.RESULT_OK, resultIntent)
            }
            "const_result_cancel" -> {
                val resultIntent = Intent()
                resultIntent.putExtra("const_result_cancel", "CONST_RESULT_CANCEL")
                setResult(Activity.RESULT_OK, resultIntent)
            }
        }

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the bean is set before the layout is bound.
        priceBean = intent?.getSerializableExtra("retain_dialog_show_price_bean") as? BaseBillingFragment.RetainLogicBean
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_bottom_enter, -1)

        setFinishOnTouchOutside(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }

    /**
     * Together with the disabled hiding and the blocked back key, the sheet closes only through
     * the close or buy buttons, or when the video path is empty.
     */
    override fun isTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun isHideable(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // Block the system back key
    }
}
