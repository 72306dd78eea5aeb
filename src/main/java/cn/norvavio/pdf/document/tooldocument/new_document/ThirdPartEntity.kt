/*
 * Describes one picker choice: the app's package, its display label and icon, and the intent that
 * opens it. Its type chooses between the file-manager entry and a package launch.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.content.Intent
import android.graphics.drawable.Drawable

data class ThirdPartEntity(
    val type: Int, //0文件管理器入口 非0应用包名跳转
    val packageName: String? = null,
    var labelString: String? = null,
    var iconDrawable: Drawable? = null,
    var intent: Intent? = null
) {
    companion object {
        /**
         * 打开第三方APP
         */
        const val THIRD_PART_APP_TYPE_OTHER = 1

        /**
         * 文件管理器打开入口
         */
        const val THIRD_PART_APP_TYPE_MANAGER = 0
    }
}
