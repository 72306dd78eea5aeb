/*
 * Chooses a file's icon by its path: an entry whose path contains the Google Drive cache directory
 * gets the Drive icon, and every other entry gets the local-file icon.
 */
package cn.norvavio.pdf.document.entites

import android.graphics.drawable.Drawable
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.share.config.AppPaths
import cn.norvavio.pdf.share.util.ResourceUtils

abstract class BaseFileEntry : FileNode {
    override fun getFileLogo(): Drawable? {
        return if (path.contains(AppPaths.CLOUD_GOOGLE_DRIVE_CACHE_DIR)) {
            ResourceUtils.getDrawable(R.drawable.google_drive_icon)
        } else {
            ResourceUtils.getDrawable(R.drawable.openfile_icon_local)
        }
    }
}
