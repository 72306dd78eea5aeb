/*
 * Defines source-only integer codes for login providers; AccountCloudHelper stores GOOGLE_DRIVE in
 * each account row it inserts.
 */
package cn.norvavio.pdf.share.database.items.account

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(LoginType.GOOGLE, LoginType.GOOGLE_DRIVE, LoginType.FACEBOOK)
annotation class LoginType {
    companion object {
        const val GOOGLE = 1001
        const val GOOGLE_DRIVE = 1002
        const val FACEBOOK = 1003
    }
}
