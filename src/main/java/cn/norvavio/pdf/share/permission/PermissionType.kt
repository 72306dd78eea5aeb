/*
 * Holds the two permissionType string values; the annotation is kept in source only.
 */
package cn.norvavio.pdf.share.permission

@Retention(AnnotationRetention.SOURCE)
annotation class PermissionType {
    companion object {
        const val NOTIFY = "notify"
        const val ALL_FILE = "allfile"
    }
}
