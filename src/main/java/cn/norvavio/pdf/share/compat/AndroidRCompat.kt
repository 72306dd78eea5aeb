/*
 * Wraps platform calls that depend on the Android version or on content URIs: decoding an image
 * from a URI, saving it both to a path and to the media store, reading a document's length, and
 * checking the storage mode. saveImage builds on decodeBitmap, so any URI that fails to decode
 * also affects the save. A separate helper builds a white shadow drawable from dp values, and two
 * string sets tag URI kinds.
 */
package cn.norvavio.pdf.share.compat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.annotation.StringDef
import androidx.documentfile.provider.DocumentFile

import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowDrawable
import cn.norvavio.pdf.share.util.BitmapFileUtil
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.ResourceUtils

import java.io.File
import java.io.IOException
import java.util.UUID

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object AndroidRCompat {

    @JvmStatic
    fun decodeBitmap(context: Context?, uri: Uri?): Bitmap? {
        // Returns null when either argument is null, when the resolver gives no descriptor, when
        // opening or decoding throws, or when BitmapFactory cannot decode the stream.
        if (context == null) return null
        if (uri == null) return null
        return try {
            val fd = context.contentResolver.openFileDescriptor(uri, "r")
                ?: return null
            val bmp = BitmapFactory.decodeFileDescriptor(fd.fileDescriptor)
            fd.close()
            bmp
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun createShadowDrawable(left: Float, right: Float, top: Float, bottom: Float, resId: Int): Drawable {
        val context = AppContextHolder.getContext2()
        // The four dp arguments are used by position, not by name. left becomes the corner radius
        // on both axes, and right and top become the horizontal and vertical padding on each side.
        // bottom becomes the shadow radius, truncated to whole pixels. For example, if toPxFloat
        // turns 2.7 into 5.4, the shadow radius is 5.
        val radius = DensityUtil.toPxFloat(context, left)
        val xOffset = DensityUtil.toPxFloat(context, right)
        val yOffset = DensityUtil.toPxFloat(context, top)
        val shadowWidth = DensityUtil.toPxFloat(context, bottom)

        val builder = ShadowBuilder()
                .setShadowColor(ResourceUtils.getColor(resId))
                .setShadowPadding(RectF(xOffset, yOffset, xOffset, yOffset))
                .setShadowRadius(shadowWidth.toInt())
                .setShadowSide(4369)

        return ShadowDrawable(builder, Color.WHITE, radius, radius)
    }

    @JvmStatic
    fun isAndroidROrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun saveImage(context: Context, outPath: String, uri: Uri?): Boolean {
        // Starts true and turns false only when the media store returns no URI or an IOException
        // is thrown.
        var saved = true

        val newFile = File(outPath)
        if (newFile.parentFile?.exists() == false) {
            newFile.parentFile?.mkdir()
        }
        if (newFile.exists()) {
            newFile.delete()
        }
        try {
            val title = UUID.randomUUID().toString() + ".jpg"
            val bmp = decodeBitmap(context, uri)
            BitmapFileUtil.saveBitmap(bmp, outPath)
            // The same bitmap is inserted into the media store under a random .jpg title. A null
            // or empty result marks the save as failed, even if the file at outPath was already
            // written.
            val inserted = MediaStore.Images.Media.insertImage(context.contentResolver, bmp, title, null)
            if (inserted.isNullOrEmpty()) {
                saved = false
            }
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)))
        } catch (e: IOException) {
            e.printStackTrace()
            saved = false
        }
        return saved
    }

    /**
     * Returns -1 when the context or uri is null (the !! throws and is caught here) or when
     * anything else fails.
     */
    fun getDocumentSize(context: Context?, uri: Uri?): Long {
        try {
            val file = DocumentFile.fromSingleUri(context!!, uri!!)
            return file?.length() ?: -1
        } catch (e: Exception) {
        }
        return -1
    }

    fun isStorageLegacy():Boolean {
        // Devices below Q have no scoped storage, so legacy mode is reported as true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            Environment.isExternalStorageLegacy()
        else true
    }

    /**
     * Both annotations are source-only constant sets for lint checks on string parameters and add
     * nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(UriType.EXTERNAL, UriType.INTERNAL, UriType.MOVE)
    annotation class UriType {
        companion object {
            const val EXTERNAL = "external"
            const val INTERNAL = "internal"
            const val MOVE = "move"
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(UriResType.IMAGE, UriResType.AUDIO, UriResType.VIDEO, UriResType.FILE, UriResType.DOWNLOADS)
    annotation class UriResType {
        companion object {
            const val IMAGE = "image"
            const val AUDIO = "audio"
            const val VIDEO = "video"
            const val FILE = "file"
            const val DOWNLOADS = "downloads"
        }
    }
}
