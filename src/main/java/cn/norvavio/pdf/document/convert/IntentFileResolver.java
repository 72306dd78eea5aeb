/*
 * Turns the file an Activity was launched with into a local filesystem path. The public entry
 * points take the Uri from the launching Intent's data or its EXTRA_STREAM extra. File Uris yield
 * their path directly. Content Uris go through resolveContentUri, which tries provider- and
 * device-specific shortcuts to a real path and otherwise copies the stream into a per-call cache
 * folder via copyUriToTempFile. Each copy is hashed with SHA-1 as it is written and recorded in
 * StreamFileDao under the Uri string, so reopening the same Uri reuses the earlier export when the
 * hash matches. Launches with other actions carry the path as a string extra keyed by the package
 * name, and their source extra sends an analytics event.
 */
package cn.norvavio.pdf.document.convert;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import cn.norvavio.base.util.DigestUtil;
import cn.norvavio.base.util.FileNameUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.radar.FileTypeFilter;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.analytics.tracker.AnalyticsHelper;
import cn.norvavio.pdf.share.common.app.AppContext;
import cn.norvavio.pdf.share.compat.AndroidRCompat;
import cn.norvavio.pdf.share.constant.AppPaths;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.BroadcastHelper;
import cn.norvavio.pdf.share.util.EmuiUtils;
import cn.norvavio.pdf.share.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class IntentFileResolver {

    /**
     * Used by the debug and info log calls in this class; the error logs pass a separate tag.
     */
    private static final String TAG = "AndroidRCompat_SAF_TAG";

    /**
     * Returns "1" when the launch action is ACTION_MAIN, and also when there is no activity, which
     * counts as a main launch. Returns "2" for any other action, including a null action, because
     * ACTION_MAIN.equals(null) is false.
     */
    public static String checkStartAppRes(Activity activity) {
        String action = activity == null ? Intent.ACTION_MAIN : activity.getIntent().getAction();
        return Intent.ACTION_MAIN.equals(action) ? "1" : "2";
    }

    /**
     * Checked exception that carries a numeric reason code along with its message.
     * copyUriToTempFile raises it with CODE_NO_STORAGE_PERMISSION when the content provider throws
     * a SecurityException.
     */
    public static class PermissionException extends Exception {
        public static final int CODE_NO_STORAGE_PERMISSION = 1;

        private int code;

        public PermissionException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Copies istr into outFile in 8 KB chunks, feeding each chunk to a SHA-1 digest, and returns
     * the digest as a hex string. Returns null without writing when either stream argument is
     * null, or when SHA-1 is unavailable, since that lookup fails before the output file is
     * opened. An IOException from reading or writing propagates, but only after the finally block
     * runs; that block always closes the output stream and closes the input only when closeInput
     * is true.
     */
    private static String copyStreamToFile(Activity activity, InputStream istr, File outFile, boolean closeInput, long totalSize, boolean needLoading) throws IOException {
        String sha1 = null;
        if (istr == null || outFile == null) {
            return null;
        }

        FileOutputStream ostr = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            ostr = new FileOutputStream(outFile);
            byte[] buf = new byte[8192];
            long byteLen = 0;
            long progressLen = 0;
            // byteLen only holds read()'s int result, so each cast back to int is exact: read
            // never returns more than buf.length.
            while ((byteLen = istr.read(buf)) != -1) {
                ostr.write(buf, 0, (int) byteLen);
                digest.update(buf, 0, (int) byteLen);
                progressLen += byteLen;

                // 按已读字节占总大小的百分比发送进度广播
                float tempStep = progressLen * 1.0f / totalSize * 100;
                if (needLoading) {
                    // Math.floor gives a whole number, so this test holds for every finite step,
                    // and a progress broadcast goes out after each chunk read.
                    if (Math.floor(tempStep) % 1 == 0) {
                        Bundle budle = new Bundle();
                        budle.putInt("askw_broadcast_action_loading_progress_value", (int) tempStep);
                        BroadcastHelper.sendBroadcastWithExtras(activity,
                                "askw_broadcast_action_loading_progress",
                                budle);
                    }
                }
            }
            // Reached only after read returned -1, so the hash covers exactly the bytes written to
            // outFile.
            sha1 = DigestUtil.toHexString(digest.digest());
        } catch (NoSuchAlgorithmException ignored) {
            // 不支持SHA-1时不拷贝，返回null
        } finally {
            FileUtil2.closeOutput(ostr);
            if (closeInput) {
                FileUtil2.closeInput(istr);
            }
        }
        return sha1;
    }

    /**
     * Copies the content behind uri into a new folder, cacheDir + UUID + /authority/, and returns
     * the path of the exported copy. If StreamFileDao already holds a record for the Uri string,
     * the recorded path is returned. When that file still exists and the new copy has the same
     * SHA-1, the new copy is dropped; otherwise it is moved over the recorded path and the record
     * is updated. An unrecorded Uri gets a file named through resolveDisplayFileName and a new
     * record. Returns null on any failure other than a SecurityException.
     */
    private static String copyUriToTempFile(Intent intent, Uri uri, String mimeType, int permission, Activity activity) throws PermissionException {
        Context context = activity;
        String filePath = null;
        File parent;
        File outFile = null;
        ContentResolver resolver = context.getContentResolver();
        // A fresh UUID folder per call means two imports of files with the same display name land
        // in different folders.
        String tempDir = UUID.randomUUID().toString();
        String pkgName = uri.getAuthority();
        Logger.debug(TAG, String.format("csffwb uuid:%s, pkgName:%s", tempDir, pkgName));
        String cacheDir = null;
        // The cache root is the path manager's cache path when FileOpenHelper.isValidIntent
        // accepts the intent, and AppPaths.CACHE_DIR otherwise. The chosen string is concatenated
        // directly with the UUID; no separator is added between them.
        if (FileOpenHelper.isValidIntent(intent)) {
            cacheDir = AppContext.getInstance().getPathManager().getCachePath();
        } else {
            cacheDir = AppPaths.CACHE_DIR;
        }
        parent = new File(cacheDir + tempDir + File.separator + pkgName + File.separator);
        FileUtil2.makeDirs(parent.getAbsolutePath());
        try {
            outFile = File.createTempFile(".stream", ".tmp", parent);
            Logger.info(TAG, "csffwb tmpFile.getAbsolutePath():" + outFile.getAbsolutePath());
            long totalSize = 0;
            boolean showProgressBar = false;
            try {
                DocumentFile file = DocumentFile.fromSingleUri(activity, uri);
                // The size is read only to decide on the progress UI. A file of 10 MiB (10 * 1024
                // * 1024 = 10,485,760 bytes) or more gets the loading start, progress and end
                // broadcasts. A smaller file, or a size lookup that throws, leaves totalSize at 0
                // and showProgressBar false.
                if (file != null && file.length() >= 10 * 1024 * 1024) {
                    totalSize = file.length();
                    showProgressBar = true;
                }
            } catch (Exception exception) {
                // 获取不到文件大小时不显示进度
            }

            if (showProgressBar) {
                try {
                    BroadcastHelper.sendBroadcast(activity,
                            "askw_broadcast_action_loading_start");
                } catch (Exception exception) {

                }
            }

            InputStream istr = null;
            // openInputStream is tried first. If it throws, a read-only file descriptor is opened
            // instead and wrapped so that closing the stream also closes the descriptor. An
            // exception from that fallback goes to the outer catch.
            try {
                istr = resolver.openInputStream(uri);
            } catch (Exception exception) {
                ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(uri, "r");
                istr = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
            }

            // closeInput is true, so copyStreamToFile closes the stream opened here. A null sha1
            // does not stop the flow, but with a null hash an existing record can never count as
            // unchanged.
            String sha1 = copyStreamToFile(activity, istr, outFile, true, totalSize, showProgressBar);
            if (showProgressBar) {
                BroadcastHelper.sendBroadcast(activity,
                        "askw_broadcast_action_loading_end");
            }

            StreamFileDao dao = StreamFileDao.getInstance();
            // Records are keyed by the full Uri string, so the same document reached through a
            // different Uri gets its own copy and record.
            StreamFileRecord streamFile = dao.findByUri(uri.toString());
            // An existing record takes priority over naming: the recorded path is reused even if
            // the provider now reports a different display name.
            if (streamFile != null) {
                String exportPath = streamFile.getFilePath();
                boolean needRefresh = true;

                // The new copy is discarded only when the recorded file still exists and the
                // hashes match; the finally block then deletes the temp file. Example: reopening
                // unchanged bytes gives equal hashes, so no move happens and the same path is
                // returned.
                if (FileUtil2.exists(exportPath) && sha1 != null && sha1.equals(streamFile.getSha1())) {
                    needRefresh = false;
                }

                if (needRefresh) {
                    File exportFile = new File(exportPath);
                    // Moving the new copy over the recorded path refreshes the content while
                    // keeping the path that callers already have. The record's hash, permission
                    // and time field are then updated to match.
                    FileUtil2.moveFile(outFile, exportFile);
                    streamFile.setSha1(sha1);
                    streamFile.setFilePath(exportFile.getAbsolutePath());
                    streamFile.setPermission(permission);
                    streamFile.setModifyTime(AndroidRCompat.INSTANCE.getDocumentSize(context, uri));
                    dao.refresh(streamFile);
                    Logger.info(TAG, "csffwb streamFile != null" + outFile.getAbsolutePath());
                }
                Logger.info(TAG, "csffwb streamFile.getFilePath():" + streamFile.getFilePath());
                return streamFile.getFilePath();
            }

            // toSingleFileName reduces the resolved display name to a single path segment, so the
            // export is created directly inside the UUID folder.
            String fileName = toSingleFileName(resolveDisplayFileName(uri, mimeType, activity), mimeType);
            File exportFile = new File(outFile.getParentFile(), fileName);

            // The rename happens only if the path passes PathUtils.isValidPath and its canonical
            // form stays inside the temp folder. Otherwise filePath stays null, no record is
            // added, and the finally block deletes the temp copy.
            if (PathUtils.isValidPath(exportFile.getAbsolutePath())
                    && isInsideDir(outFile.getParentFile(), exportFile)) {
                outFile.renameTo(exportFile);
                streamFile = new StreamFileRecord(uri.toString(), sha1, exportFile.getAbsolutePath(), permission, AndroidRCompat.INSTANCE.getDocumentSize(context, uri));
                dao.add(streamFile);
                filePath = exportFile.getAbsolutePath();
            }

        } catch (Exception ioe) {
            // Only a SecurityException reaches the caller, as a PermissionException. IOExceptions
            // and any other failures are swallowed here, and the method returns null.
            if (ioe instanceof SecurityException) {
                throw new PermissionException(PermissionException.CODE_NO_STORAGE_PERMISSION, ioe.getMessage());
            }
        } finally {
            // After a successful rename or move nothing remains at outFile. This delete therefore
            // removes only a copy left behind on the unchanged-hash path or a failure path.
            if (outFile != null) {
                outFile.delete();
            }
            // The folder is removed only when it is empty, which means no export was kept in it.
            // With a non-empty authority, the whole UUID folder (parent's parent) is deleted.
            // Otherwise only parent is renamed with a _del suffix and then deleted.
            File[] parentFiles = parent.listFiles();
            if (parentFiles != null && parentFiles.length == 0) {
                if (TextUtils.isEmpty(pkgName)) {
                    File temp = new File(parent.getAbsolutePath() + "_del");
                    parent.renameTo(temp);
                    temp.delete();
                } else {
                    FileUtil2.deleteDirectory(parent.getParentFile());
                }
            }
        }
        return filePath;
    }

    /**
     * Keeps only the last path segment, so a name supplied by the provider cannot add directories.
     * Null, empty, "." and ".." fall back to "attachment" plus the MIME extension. Example:
     * "docs/../a.pdf" gives "a.pdf", and ".." with application/pdf gives "attachment.pdf".
     */
    private static String toSingleFileName(String name, String mimeType) {
        String baseName = name == null ? null : new File(name).getName();
        if (TextUtils.isEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) {
            return "attachment" + getExtensionForMimeType(mimeType);
        }
        return baseName;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first, and a
     * failure to canonicalise throws IOException. The trailing separator stops a sibling with a
     * longer name from matching. Example: for dir /c/abc, /c/abc/x is accepted but /c/abcd/x is
     * rejected.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Returns the Uri's path as it is when PathUtils.isValidPath accepts it, otherwise null; it
     * does not check that the file exists.
     */
    private static String getFilePathFromFileUri(Uri uri) {
        String path = uri.getPath();
        if (!PathUtils.isValidPath(path)) {
            return null;
        }
        return path;
    }

    private static Uri toFileUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Takes the Uri from the intent data, or, for ACTION_SEND with no data, from EXTRA_STREAM. A
     * failed cast of that extra is ignored and treated as no Uri. Returns null when no Uri is
     * found, otherwise whatever resolveFilePath returns.
     */
    public static String getFilePathFromIntent(Intent intent, Activity activity) {
        Uri uri = intent.getData();
        Logger.debug(TAG, String.format("gffu url:%s, mimeType：%s", uri, intent.getType()));
        if (uri == null) {
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    try {
                        uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                    } catch (Exception e) {
                        /* 解析EXTRA_STREAM出错 */
                    }
                }
            }
        }

        if (uri == null) {
            return null;
        }

        return resolveFilePath(intent, activity, uri);
    }

    /**
     * Dispatches on the scheme. Content Uris go through resolveContentUri; a PermissionException
     * from it is dropped here, so the caller simply sees null. File Uris yield their validated
     * path. Any other scheme, including http, https and a null scheme, returns null.
     */
    public static String resolveFilePath(Intent intent, Activity activity, Uri uri) {
        String filePath = null;

        String scheme = uri.getScheme();
        Logger.debug(TAG, "gffu scheme:" + scheme);
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            /* resolve content uri file */
            try {
                filePath = resolveContentUri(intent, uri, activity);
            } catch (PermissionException e) {
            }

        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            /* resolve file uri */
            filePath = getFilePathFromFileUri(uri);

        } else if ("http".equals(scheme)) {
            /* http server uri */
            filePath = null;
        } else if ("https".equals(scheme)) {
            /* 无法解析https服务器上的uri */

        }
        return filePath;
    }

    /**
     * Maps a MIME type to an extension with its leading dot by exact string match, and several
     * legacy or vendor types share one extension. Any other value, including null, gets ".file".
     * Example: "text/csv" gives ".csv", while "image/png" gives ".file".
     */
    public static String getExtensionForMimeType(String mimeType) {
        if ("text/plain".equals(mimeType)) {
            return ".txt";
        } else if ("application/log".equals(mimeType)) {
            return ".log";
        } else if ("text/html".equals(mimeType)
                || "application/xhtml+xml".equals(mimeType)) {
            return ".html";
        } else if ("text/x-mht".equals(mimeType)) {
            return ".mht";
        } else if ("application/rtf".equals(mimeType)) {
            return ".rtf";
        } else if ("application/pdf".equals(mimeType)) {
            return ".pdf";
        } else if ("application/vnd.ms-works".equals(mimeType)
                || "application/kswps".equals(mimeType)
                || "application/wps".equals(mimeType)) {
            return ".wps";
        } else if ("application/kset".equals(mimeType)
                || "application/et".equals(mimeType)) {
            return ".et";
        } else if ("application/ksdps".equals(mimeType)
                || "application/dps".equals(mimeType)) {
            return ".dps";
        } else if ("application/msexcel".equals(mimeType)
                || "application/vnd.ms-excel".equals(mimeType)) {
            return ".xls";
        } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
            return ".xlsx";
        } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.template".equals(mimeType)) {
            return ".xltx";
        } else if ("application/mspowerpoint".equals(mimeType)
                || "application/vnd.ms-powerpoint".equals(mimeType)) {
            return ".ppt";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
            return ".pptx";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.template".equals(mimeType)) {
            return ".potx";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.slideshow".equals(mimeType)) {
            return ".ppsx";
        } else if ("application/msword".equals(mimeType)
                || "application/vnd.ms-word".equals(mimeType)) {
            return ".doc";
        } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)) {
            return ".docx";
        } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.template".equals(mimeType)) {
            return ".dotx";
        } else if ("text/comma-separated-values".equals(mimeType)
                || "text/csv".equals(mimeType)) {
            return ".csv";
        } else {
            return ".file";
        }
    }

    /**
     * VIEW and SEND launches have the path resolved from the intent's Uri, which may copy content
     * into the cache. Any other launch must carry a non-empty "source" extra. A listed source
     * value sends its analytics event, and the path is then read from the string extra keyed by
     * this app's package name. Without a source extra, this returns null.
     */
    public static String getIntentFilePath(Activity activity) { // 若Intent里的Uri解析不出来返回null
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        String action = intent.getAction();

        String intentFilePath = null;
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
            intentFilePath = IntentFileResolver.getFilePathFromIntent(intent, activity);
        } else {
            String source = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(source)) {
                if (source.equals("tools")) {
                    AnalyticsHelper.getTracker().track(117);
                } else if (source.equals("doc1")) {
                    AnalyticsHelper.getTracker().track(118);
                } else if (source.equals("doc2")) {
                    AnalyticsHelper.getTracker().track(119);
                } else if (source.equals("docactive")) {
                    AnalyticsHelper.getTracker().track(260);
                } else if (source.equals("toolsactive")) {
                    AnalyticsHelper.getTracker().track(261);
                }
                String extraFilePath = intent.getStringExtra(activity.getPackageName());
                if (!TextUtils.isEmpty(extraFilePath)) {
                    intentFilePath = extraFilePath;
                }
            }
        }
        return intentFilePath;
    }

    /**
     * Reports where a VIEW or SEND Uri came from. A content Uri gives its host (the authority),
     * and a file Uri gives the literal "file". Every other scheme returns null, as do a missing
     * Uri, a missing intent or activity, and any other action.
     */
    @Nullable
    public static String getUriSourceType(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
            Uri uri = intent.getData();

            if (uri == null) {
                if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                    }
                }
            }

            if (uri == null) {
                return null;
            }

            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                return uri.getHost();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                return uri.getScheme();
            } else if ("http".equals(scheme)) {
                return null;
            } else if ("https".equals(scheme)) {
                return null;
            }
        }
        return null;
    }

    /**
     * Performs the same Uri lookup as getFilePathFromIntent but does not resolve it: the intent
     * data first, then EXTRA_STREAM for ACTION_SEND, with a cast failure treated as null.
     */
    public static Uri getIntentUri(Intent intent, Activity activity) {
        Uri uri = intent.getData();
        Logger.debug(TAG, String.format("gffu url:%s, mimeType：%s", uri, intent.getType()));
        if (uri == null) {
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    try {
                        uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                    } catch (Exception e) {
                        /* 解析EXTRA_STREAM出错 */
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Tries to map a content Uri to a real file path before falling back to a copy, in this order.
     * First, a direct copy when FileOpenHelper.needsStoragePermission() is true. Next, an
     * external-volume path for non-read-only grants when both device checks pass. Then path
     * rewriting for a fixed list of provider authorities, followed by MediaStore _data lookups for
     * the "0@media" and "media" authorities, and finally copyUriToTempFile.
     */
    private static String resolveContentUri(Intent intent, Uri uri, Activity activity) throws PermissionException {
        String filePath = null;
        String mimeType = intent.getType();
        // The permission is derived from the grant flags on the intent. It is stored in each
        // StreamFileRecord and decides whether the external-volume shortcut is tried.
        int permission = StreamFileRecord.convertPermission(intent.getFlags());

        /* 针对一些特定app提供的URI特殊处理 */

        /* 判读是否是android R及以上 */
        if (FileOpenHelper.needsStoragePermission()) {
            Logger.info(TAG, "hfsf DeviceUtil.isAndroidR()");
            return copyUriToTempFile(intent, uri, mimeType, permission, activity);
        } else if (permission != StreamFileRecord.PERMISSION_READ && EmuiUtils.isEmui() && AppUtils.isSpecialRom()) {
            filePath = ExternalVolumeParser.resolveExternalVolumePath(intent);
            Logger.info(TAG, "hfsf isHuaweiEMUI() filePath:" + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                String sha1 = DigestUtil.sha1String(filePath);
                StreamFileRecord streamFile = new StreamFileRecord(uri.toString(), sha1, filePath, permission, new File(filePath).lastModified());
                StreamFileDao dao = StreamFileDao.getInstance();
                dao.add(streamFile);
                Logger.info(TAG, "hfsf return filePath:" + filePath);
                return filePath;
            }
        }
        // For these authorities, and only when AppUtils.isSpecialRom() is true, the Uri path
        // encodes a real location. Example: /external_files/Download/a.pdf becomes <external
        // storage>/Download/a.pdf, and /file/sdcard/a.pdf becomes /sdcard/a.pdf. A mapped path is
        // used only if the file exists; otherwise the later checks run.
        if ("com.android.fileexplorer.fileprovider".equals(uri.getAuthority())
                || "com.android.fileexplorer.myprovider".equals(uri.getAuthority())
                || "com.asus.filemanager.OpenFileProvider".equals(uri.getAuthority())
                || "com.tencent.mobileqq.fileprovider".equals(uri.getAuthority())
                || "com.mi.android.globalFileexplorer.myprovider".equals(uri.getAuthority())) {
            if (AppUtils.isSpecialRom()) {
                String uriPath = uri.getPath();
                Logger.info(TAG, "hfsf " + "com.android.fileexplorer.fileprovider" + " uriPath：" + uriPath);
                if (uriPath.startsWith("/external_files")) {
                    Logger.info(TAG, "hfsf " + "uriPath.startsWith(external_files)");
                    File file = new File(Environment.getExternalStorageDirectory(), uriPath.replace("/external_files", ""));
                    if (file.exists()) {
                        // Each shortcut from here on that finds an existing file also replaces the
                        // intent data with a file Uri, so later reads of this intent see the real
                        // file instead of the content Uri.
                        intent.setData(toFileUri(file));
                        Logger.info(TAG, "hfsf " + "second if /external_files return filePath:" + file.getAbsolutePath());
                        return file.getAbsolutePath();
                    }
                } else if (uriPath.startsWith("/file")) {
                    Logger.info(TAG, "hfsf " + "uriPath.startsWith(file)");
                    File file = new File(uriPath.replace("/file", ""));
                    if (file.exists()) {
                        intent.setData(toFileUri(file));
                        Logger.info(TAG, "hfsf " + "second if /file return filePath:" + file.getAbsolutePath());
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        // For this authority, a path starting with /name has that prefix removed to form an
        // absolute path, which is used only if the file exists.
        if ("com.xiaomi.shop.mishop.self.fileprovider".equals(uri.getAuthority()) && AppUtils.isSpecialRom()) {
            String uriPath = uri.getPath();
            Logger.info(TAG, "hfsf " + "com.xiaomi.shop.mishop.self.fileprovider" + " uriPath:" + uriPath);
            if (uriPath.startsWith("/name")) {
                File file = new File(uriPath.replace("/name", ""));
                Logger.info(TAG, "hfsf " + "com.xiaomi.shop.mishop.self.fileprovider" + " uriPath.startsWith(name)");
                if (file.exists()) {
                    intent.setData(toFileUri(file));
                    Logger.info(TAG, "hfsf " + "third if /name return filePath:" + file.getAbsolutePath());
                    return file.getAbsolutePath();
                }
            }
        }

        // For "0@media" on special ROMs, the _data column of a single-row result is read as a path
        // and used if that file exists. Query failures are logged, and the method then falls
        // through to copying.
        if ("0@media".equals(uri.getAuthority())) {
            if (AppUtils.isSpecialRom()) {
                try {
                    Logger.info(TAG, "hfsf " + uri.getAuthority());
                    Cursor cursor = activity.getContentResolver()
                            .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null && cursor.getCount() == 1) {
                        if (cursor.moveToFirst()) {
                            String path = cursor.getString(0);
                            Logger.info(TAG, "hfsf " + uri.getAuthority() + " path:" + path);
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                Logger.info(TAG, "hfsf " + uri.getAuthority() + " !TextUtils.isEmpty(path)");
                                if (file.exists()) {
                                    intent.setData(toFileUri(file));
                                    Logger.info(TAG, "hfsf " + "fourth if return filePath:" + file.getAbsolutePath());
                                    return file.getAbsolutePath();
                                }
                            }
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                    Logger.error("OfficeFileParser", "hfsf exception", ex);
                }
            }
        } else if ("media".equals(uri.getAuthority())) {
            // The "media" authority is resolved the same way, but only when both device checks on
            // this line hold. The file must also have a non-empty extension, so a media path
            // without an extension still goes to the copy.
            if (AppUtils.isSamsungDevice() && EmuiUtils.isEmui()) {
                try {
                    Cursor cursor = activity.getContentResolver()
                            .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null && cursor.getCount() == 1) {
                        if (cursor.moveToFirst()) {
                            String mediaStorePath = cursor.getString(0);
                            if (!TextUtils.isEmpty(mediaStorePath)) {
                                File samsungFile = new File(mediaStorePath);
                                if (samsungFile.exists() && !TextUtils.isEmpty(FileNameUtil.getExtension(samsungFile.getName()))) {
                                    intent.setData(toFileUri(samsungFile));
                                    return samsungFile.getAbsolutePath();
                                }
                            }
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                    Logger.error("OfficeFileParser", "handle samsung s8 media file error.", ex);
                }
            }
        }

        // Reached whenever no shortcut produced an existing file. A PermissionException from the
        // copy propagates to the caller.
        filePath = copyUriToTempFile(intent, uri, mimeType, permission, activity);

        return filePath;
    }

    /**
     * Reports whether the launch carries a file without resolving it. Returns true for VIEW or
     * SEND with a Uri in the data or EXTRA_STREAM. For other actions, returns true when both a
     * non-empty source extra and a non-empty path extra keyed by the package name are present. The
     * source extra sends the same analytics events as getIntentFilePath.
     */
    public static Boolean hasExternalIntentData(Activity activity) // 是否有外部intent数据
    {
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
            Uri uri = IntentFileResolver.getIntentUri(intent, activity);
            if (uri != null) {
                return true;
            }
        } else {
            String source = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(source)) {
                if (source.equals("tools")) {
                    AnalyticsHelper.getTracker().track(117);
                } else if (source.equals("doc1")) {
                    AnalyticsHelper.getTracker().track(118);
                } else if (source.equals("doc2")) {
                    AnalyticsHelper.getTracker().track(119);
                } else if (source.equals("docactive")) {
                    AnalyticsHelper.getTracker().track(260);
                } else if (source.equals("toolsactive")) {
                    AnalyticsHelper.getTracker().track(261);
                }
                String intentFilePath = intent.getStringExtra(activity.getPackageName());
                if (!TextUtils.isEmpty(intentFilePath)) {

                    return true;
                }

            }

        }
        return false;
    }

    /**
     * 优先级：
     * 1 file scheme 时取 uri.getPath 的文件名
     * 2 MediaStore.MediaColumns.DISPLAY_NAME
     * 3 file_name 列
     * 4 MediaStore._data
     * 5 uri.getPath 的文件名
     * 6 "attachment" + extension
     */
    private static String resolveDisplayFileName(Uri uri, String mimeType, Activity activity) {
        // A file Uri skips every provider query.
        if ("file".equals(uri.getScheme())) {
            return FileNameUtil.getBaseName(uri.getPath());
        }

        String displayName = queryDisplayName(uri, mimeType, activity);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }

        String fileName = queryFileNameFromColumns(uri, activity);
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }

        // Last Uri-based attempt: the path's base name is used only when the path also has an
        // extension, so a path without one falls through to the MIME fallback.
        String name = null;
        if (TextUtils.isEmpty(name)) {
            String path = uri.getPath();
            String baseName = FileNameUtil.getBaseName(path);
            String extension = FileNameUtil.getExtensionWithDot(path);
            if (!TextUtils.isEmpty(baseName) && !TextUtils.isEmpty(extension)) {
                name = baseName;
            }
        }

        if (TextUtils.isEmpty(name)) {
            name = "attachment" + getExtensionForMimeType(mimeType);
        }

        return name;
    }

    /**
     * Queries only DISPLAY_NAME and accepts a result only from a single-row cursor. A name with a
     * base, an extension and a type FileTypeFilter supports is returned trimmed. A name with no
     * extension, or of a type FileTypeFilter does not know, gets the MIME extension appended;
     * example: "report" with application/pdf gives "report.pdf". Any other name, such as a known
     * but unsupported type, yields null, and query errors are logged and also give null.
     */
    private static String queryDisplayName(Uri uri, String mimeType, Activity activity) {
        String name = null;
        Cursor cursor = null;
        ContentResolver resolver = activity.getContentResolver();
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        String tempName = cursor.getString(nameIndex);
                        if (!TextUtils.isEmpty(tempName)) {
                            String baseName = FileNameUtil.getBaseName(tempName);
                            String extension = FileNameUtil.getExtensionWithDot(tempName);
                            if (!TextUtils.isEmpty(baseName)
                                    && !TextUtils.isEmpty(extension)
                                    && new FileTypeFilter().isSupportedType(tempName)) {
                                name = tempName.trim();
                            } else if (TextUtils.isEmpty(extension)
                                    || !new FileTypeFilter().isKnownType(tempName)) {
                                name = tempName + getExtensionForMimeType(mimeType);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("OfficeFileParser", "query display name error.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Queries every column and uses only a single-row result. A non-empty "file_name" value is
     * preferred as it is; failing that, the last segment of the _data path is used. Example: _data
     * "/storage/Download/a.docx" gives "a.docx". Missing columns, other row counts and query
     * errors give null.
     */
    private static String queryFileNameFromColumns(Uri uri, Activity activity) {
        String filePath = null;
        Cursor cursor = null;
        ContentResolver resolver = activity.getContentResolver();
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    String dataColumn = MediaStore.MediaColumns.DATA;
                    String fileNameColumn = "file_name";
                    if (TextUtils.isEmpty(filePath)) {
                        int fileNameIndex = cursor.getColumnIndex(fileNameColumn);
                        if (fileNameIndex != -1) {
                            String fileName = cursor.getString(fileNameIndex);
                            if (!TextUtils.isEmpty(fileName)) {
                                filePath = fileName;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(filePath)) {
                        int dataIndex = cursor.getColumnIndex(dataColumn);
                        if (dataIndex != -1) {
                            String path = cursor.getString(dataIndex);
                            if (!TextUtils.isEmpty(path)) {
                                filePath = new File(path).getName();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("OfficeFileParser", "getPath error.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }
}
