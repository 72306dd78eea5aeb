/*
 * Finds apps that can return a document through ACTION_GET_CONTENT, builds ThirdPartEntity entries
 * for them, launches the chosen one and turns its result into a Bundle. Each instance holds
 * entityMap, four preset cloud-storage entries whose intent, icon and label are filled in by
 * resolveEntity or queryThirdPartEntities once the package answers the query. Package lookups go
 * through PackageManager, and failures become null, empty or false. launchEntity starts the picker
 * via FileSelectorJumpActivity, and buildImportResultBundle reads the returned URI's first row,
 * checks the name's type and may copy the file into a private directory.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.FileUtil2
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.tooldocument.FileSelectorJumpActivity
import cn.norvavio.pdf.share.common.FileCommonUtil
import java.io.File

/**
 * 处理第三方APP相关所有逻辑
 */
class ThirdPartAppResolver {

    /**
     * 第三方APP样式列表
     */
    private var entityMap = hashMapOf<String, ThirdPartEntity>().apply {
        // Preset entries start with a string-resource title and a bundled drawable. These stay
        // until an intent is found for the package, and then the installed app's own icon and
        // label replace them; keys are package names.
        put(
            googlePackageName,
            ThirdPartEntity(
                ThirdPartEntity.THIRD_PART_APP_TYPE_OTHER,
                googlePackageName,
                AppContextHolder.getContext().getString(R.string.public_documents_google_drive_title),
                AppContextHolder.getContext().getDrawable(R.drawable.google_drive_icon)
            )
        )
        put(
            onePackageName,
            ThirdPartEntity(
                ThirdPartEntity.THIRD_PART_APP_TYPE_OTHER,
                onePackageName,
                AppContextHolder.getContext().getString(R.string.public_documents_one_drive_title),
                AppContextHolder.getContext().getDrawable(R.drawable.one_drive_icon)
            )
        )
        put(
            dropPackageName,
            ThirdPartEntity(
                ThirdPartEntity.THIRD_PART_APP_TYPE_OTHER,
                dropPackageName,
                AppContextHolder.getContext().getString(R.string.public_documents_drop_box_title),
                AppContextHolder.getContext().getDrawable(R.drawable.dropbox_icon)
            )
        )
        put(
            boxPackageName,
            ThirdPartEntity(
                ThirdPartEntity.THIRD_PART_APP_TYPE_OTHER,
                boxPackageName,
                AppContextHolder.getContext().getString(R.string.public_documents_box_title),
                AppContextHolder.getContext().getDrawable(R.drawable.box_icon)
            )
        )
    }

    /**
     * 获取第三方APP信息
     */
    fun resolveEntity(context: Context, packageName: String): Pair<ThirdPartEntity?, Boolean> {
        // Stays false unless an intent is created during this call. A later call for a package
        // that already has an intent returns the entity with false, and an unknown package returns
        // null with false.
        var isIntentAvailable = false
        return entityMap[packageName]?.apply {
            // The intent is cached on the entity, so the PackageManager query runs only until one
            // is found; a null result leaves it null and a later call tries again.
            if (intent == null) {
                intent = createPackageIntent(packageName)

                isIntentAvailable = this.intent != null
                if (isIntentAvailable) {
                    iconDrawable = loadAppIcon(context, packageName)
                    labelString = loadAppLabel(context, packageName)
                }
            }
        } to isIntentAvailable
    }

    /**
     * 查询能处理指定MimeType的其他第三方APP
     */
    fun queryThirdPartEntities(
        context: Context,
        mimeTypes: Array<String> = allMimeTypes,
        excludePackages: Array<String>? = null
    ): List<ThirdPartEntity> {
        // With no explicit list, the system document pickers and the other listed packages are
        // left out of both the query and the final list.
        val excludeSet: Array<String> = excludePackages ?: documentPickerPackages
        val packageIntentMap = queryPackageIntents(
            context, mimeTypes, excludeSet
        )
        val unknownEntityKeys = mutableListOf<ThirdPartEntity>()
        // Preset entries are updated in place and their packages removed from the query map, so
        // the list returned below holds only packages not in entityMap.
        entityMap.forEach {
            it.value.let { entity ->
                val packageName = entity.packageName
                if (packageName != null && packageIntentMap.containsKey(packageName)) {
                    entity.intent = packageIntentMap[packageName]
                    entity.iconDrawable = loadAppIcon(context, packageName)
                    entity.labelString = loadAppLabel(context, packageName)

                    packageIntentMap.remove(packageName)
                }
            }
        }

        // Each remaining package becomes an OTHER entry carrying the intent found for it; its
        // label and icon are filled in just below.
        unknownEntityKeys.addAll(
            packageIntentMap.map { (packageName, intent) ->
                ThirdPartEntity(
                    ThirdPartEntity.THIRD_PART_APP_TYPE_OTHER,
                    packageName,
                    null,
                    null,
                    intent
                )
            }
        )
        return unknownEntityKeys.apply { // 补全图标和名称
            // The icon may stay null and the label becomes empty when PackageManager cannot find
            // the package.
            forEach { entity ->
                val packageName = entity.packageName
                if (packageName != null) {
                    entity.iconDrawable = loadAppIcon(context, packageName)
                    entity.labelString = loadAppLabel(context, packageName)
                }
            }
        }.filter { !excludeSet.contains(it.packageName) }
    }

    companion object {
        fun getGoogleDrivePackage(): String = googlePackageName

        fun getOneDrivePackage(): String = onePackageName

        fun getDropboxPackage(): String = dropPackageName

        fun getBoxPackage(): String = boxPackageName

        /**
         * True only for a non-empty name that PackageManager knows; any lookup error, such as a
         * package that is not installed, gives false.
         */
        private fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
            if (packageName.isNotEmpty() && context.packageManager.getPackageInfo(packageName, 0) != null) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }

        /**
         * 获取Intent用于跳转第三方APP
         */
        private fun createPackageIntent(
            packageName: String,
            mimeTypes: Array<String> = getAllMimeTypes()
        ): Intent? {
            val packageManager = AppContextHolder.getContext().packageManager
            val baseIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                setPackage(packageName)
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
            // A query failure is logged and treated like no match. The first activity belonging to
            // the package is taken, and if there is none the method returns null.
            val resolvedActivity = baseIntent.let {
                try {
                    packageManager.queryIntentActivities(it, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }?.find { it.activityInfo.packageName == packageName } ?: return null
            // Naming the activity makes the intent explicit, so launching it opens that activity
            // directly.
            baseIntent.setClassName(packageName, resolvedActivity.activityInfo.name)

            return baseIntent
        }

        private fun queryPackageIntents(
            context: Context,
            mimeTypes: Array<String>,
            excludePackages: Array<String>?
        ): HashMap<String, Intent> {
            val excludeSet: Array<String> =
                excludePackages ?: documentPickerPackages

            return hashMapOf<String, Intent>().apply {
                val pm = context.packageManager
                // 按MimeType逐个查询，同一package以最后一次结果为准
                mimeTypes.forEach { mimeType ->
                    val newIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = mimeType
                    }
                    val resolvedPackages = pm.queryIntentActivities(newIntent, 0)
                    for (resolveInfo in resolvedPackages.iterator()) {
                        val packageName = resolveInfo.activityInfo.packageName
                        if (!excludeSet.contains(packageName)) {
                            this[packageName] = Intent(Intent.ACTION_GET_CONTENT).apply {
                                setClassName(packageName, resolveInfo.activityInfo.name)
                                addCategory(Intent.CATEGORY_OPENABLE)
                                this.type = mimeType
                            }
                        }
                    }
                }
            }
        }

        /**
         * 判断文件是否为可解析的文档
         */
        fun isSupportedDocument(fileName: String?): Boolean = (
                !fileName.isNullOrEmpty()
                        && (FileCommonUtil.isPdf(fileName)
                        || FileCommonUtil.isWord(fileName)
                        || FileCommonUtil.isExcel(fileName)
                        || FileCommonUtil.isPowerPoint(fileName)
                        || FileCommonUtil.isImage(fileName)))

        fun getAllMimeTypes() = allMimeTypes


        /**
         * 获取第三方APP图标
         */
        fun loadAppIcon(context: Context, packageName: String): Drawable? = try {
            // Returns null instead of throwing when the package cannot be resolved.
            context.packageManager.getApplicationIcon(packageName)
        } catch (e: Exception) {
            null
        }

        /**
         * 获取第三方APP名称
         */
        fun loadAppLabel(context: Context, packageName: String): String = try {
            // Any failure, including an unknown package, yields an empty label.
            val pm = context.packageManager
            val applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            pm.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            ""
        }

        /**
         * 打开第三方APP
         */
        fun launchEntity(
            activity: Activity,
            entity: ThirdPartEntity,
            mimeTypes: Array<String>?,
            trackBundle: Bundle?,
            requestCode: Int
        ): Int {
            // The MANAGER type always builds a generic picker intent with the caller's MIME types,
            // so it skips the package checks and always returns 0.
            val intent = if (entity.type == ThirdPartEntity.THIRD_PART_APP_TYPE_MANAGER) {
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    setType("*/*")
                    putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        mimeTypes
                    )
                }
            } else {
                // Result codes are 0 launched, 1 package not installed, 2 no package name and 3 no
                // stored intent. Code 3 covers, for example, an OTHER entity that neither
                // resolveEntity nor queryThirdPartEntities ever resolved.
                val packageName = entity.packageName
                if (packageName.isNullOrEmpty()) {
                    return 2
                }
                if (!isPackageInstalled(activity, packageName)) {
                    return 1
                }

                entity.intent
            }

            trackBundle?.let {
                intent?.putExtras(it)
            }
            if (intent != null) {
                FileSelectorJumpActivity.launch(activity, intent, requestCode)
                return 0
            } else {
                return 3
            }
        }

        fun buildImportResultBundle(
            context: Context,
            resultCode: Int,
            requestIntent: Intent?,
            resultIntent: Intent?
        ): Bundle {
            // Each early return hands back whatever was stored so far. A cancelled or empty result
            // gives an empty bundle, and only the URI is kept when no row is found or the name is
            // unsupported.
            val bundle = Bundle()
            val uri = resultIntent?.data
            if (resultCode != Activity.RESULT_OK || resultIntent == null || uri == null) {
                return bundle
            }

            bundle.putParcelable("rbkd_dkekf", uri)

            // Only the first row of the content query is read, as values looked up by column name.
            val rows = ContentUriHelper.queryRows(context, uri)
            val fileNameResult = rows?.getOrNull(0)
            if (fileNameResult.isNullOrEmpty()) {
                return bundle
            }

            var displayName = fileNameResult[OpenableColumns.DISPLAY_NAME]
            // Falls back to the MediaStore title when the display name is missing or empty.
            if (displayName.isNullOrEmpty()) {
                displayName = fileNameResult[MediaStore.MediaColumns.TITLE]
            }
            val realName = displayName
            // The type check and the image/document label below run on what FileUtil2.getExtension
            // returns for the name, not on the full name.
            val fileName = FileUtil2.getExtension(realName)

            if (!isSupportedDocument(fileName)) {
                return bundle
            }

            bundle.putString("rbkpn_efes", realName)
            bundle.putString(
                "rbkm_dkef",
                if (FileCommonUtil.isImage(fileName)) "image" else "document"
            )

            val sizeResult = fileNameResult[OpenableColumns.SIZE]
            // A missing or non-numeric size is stored as 0.
            val fileSize = sizeResult?.toLongOrNull() ?: 0L
            bundle.putLong("rbkfs_dkef", fileSize)

            if (requestIntent != null) {
                val privateDirPath = requestIntent.getStringExtra("ibkcp_adf")
                val autoImportFile =
                    requestIntent.getBooleanExtra("ibkac_dkef", false)
                // Copying happens only when the request asked for it and both the file name and
                // the private directory path are known.
                if (autoImportFile && !realName.isNullOrEmpty() && !privateDirPath.isNullOrEmpty()) {
                    val outFile = File(privateDirPath, realName)
                    // A name whose canonical path leaves the directory, such as ../x.pdf, is not
                    // copied, and the path and flag keys are not set.
                    if (isInsideDirectory(File(privateDirPath), outFile)) {
                        val outFilePath = outFile.absolutePath
                        ContentUriHelper.copyUriToFile(context, uri, outFilePath)
                        bundle.putString("rbktp_dfdf", outFilePath)
                        bundle.putBoolean("rbkfic_dkef", true)
                    }
                }
            }
            return bundle
        }

        /**
         * Compares canonical paths with a trailing separator. Directory /data/p with file
         * /data/p/a.pdf passes, and /data/p2/a.pdf fails because /data/p2 does not start with
         * /data/p/. The directory itself also fails, and an I/O error gives false.
         */
        private fun isInsideDirectory(dir: File, file: File): Boolean = try {
            val basePath = dir.canonicalPath
            val targetPath = file.canonicalPath
            targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
        } catch (e: Exception) {
            false
        }

        private val googlePackageName = "com.google.android.apps.docs"
        private val dropPackageName = "com.dropbox.android"
        private val onePackageName = "com.microsoft.skydrive"
        private val boxPackageName = "com.box.android"

        private val pdfMimeTypes = arrayOf(
            "application/pdf"
        )
        private val wordMimeTypes = arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        )
        private val excelMimeTypes = arrayOf(
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        )
        private val powerPointMimeTypes = arrayOf(
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        )
        private val imageMimeTypes = arrayOf(
            "image/jpeg", "image/png"
        )

        /**
         * The order matters for queryPackageIntents, where later types win; this array is also the
         * default for queryThirdPartEntities and createPackageIntent.
         */
        private val allMimeTypes = pdfMimeTypes +
                wordMimeTypes +
                excelMimeTypes +
                powerPointMimeTypes +
                imageMimeTypes

        /**
         * Default exclusion list for queryThirdPartEntities and queryPackageIntents.
         */
        private val documentPickerPackages = arrayOf(
            "com.android.documentsui",
            "com.google.android.documentsui",
            "com.intsig.camscanner", "com.android.browser"
        )
    }
}
