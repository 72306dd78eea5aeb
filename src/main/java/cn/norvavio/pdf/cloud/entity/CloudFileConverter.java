/*
 * Converts listings from Google Drive, Dropbox and WPS cloud into new lists of CloudFile, stamping
 * each item with its KSThirdCloudEntity source code. Fields a source does not supply are left at
 * their defaults. Dropbox entries are sorted before conversion, and only while the static
 * comparator in ItemTimeComparator is non-null.
 */
package cn.norvavio.pdf.cloud.entity;

import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.cloud.sort.CloudFileComparator;
import cn.norvavio.pdf.cloud.sort.ItemTimeComparator;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;
import cn.norvavio.pdf.share.common.FileCommonUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.TimeUtil;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.onedrive.sdk.extensions.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudFileConverter {

    public static List<CloudFile> fromDriveFiles(List<File> list) {
        List<CloudFile> cloudFiles = new ArrayList<>();
        for (File file : list) {
            CloudFile cloudFile = new CloudFile();
            cloudFile.setAuthDriveType(KSThirdCloudEntity.GOOGLE_DRIVE);
            cloudFile.setMimeType(file.getMimeType());
            cloudFile.setFileName(file.getName());
            // Any MIME type that contains "folder" marks the item as a folder.
            cloudFile.setFolder(file.getMimeType().contains("folder"));
            cloudFile.setCloudItemId(file.getId());
            DateTime modifiedTime = file.getModifiedTime();
            // Without a modified time both date fields keep their defaults: null text and 0.
            if (null != modifiedTime) {
                cloudFile.setModifiedDate(TimeUtil.formatTimestamp(modifiedTime.getValue()));
                cloudFile.setModifiedDateTime(modifiedTime.getValue());
            }
            // Size is read only for PDFs, and a missing size counts as 0; every other Drive item
            // keeps size 0.
            if (TextUtils.equals("application/pdf", file.getMimeType())) {
                Long size = file.getSize();
                if (null == size) {
                    size = 0L;
                }
                cloudFile.setSize(size);
            }
            cloudFiles.add(cloudFile);
        }
        return cloudFiles;
    }

    public static List<CloudFile> fromDropBoxEntries(List<Metadata> entryList) {
        List<CloudFile> cloudFileList = new ArrayList<>();
        // Sorts the caller's list in place, so its order changes too; conversion then keeps that
        // order.
        sortDropBoxEntries(entryList);
        for (Metadata entry : entryList) {
            CloudFile cloudFile = new CloudFile();
            cloudFile.setAuthDriveType(KSThirdCloudEntity.DROP_BOX);
            cloudFile.setFileName(entry.getName());
            // Every entry that is not a folder is cast to a file; any other subtype throws
            // ClassCastException.
            if (entry instanceof FolderMetadata) {
                cloudFile.setFolder(true);
                cloudFile.setCloudItemId(((FolderMetadata) entry).getId());
                cloudFile.setModifiedDate("");
            } else {
                cloudFile.setFolder(false);
                FileMetadata fileEntry = (FileMetadata) entry;
                cloudFile.setCloudItemId(fileEntry.getId());
                cloudFile.setModifiedDate(TimeUtil.formatDate(fileEntry.getClientModified()));
                cloudFile.setModifiedDateTime(fileEntry.getClientModified().getTime());
                // The revision string is kept in the download-url field.
                cloudFile.setDownLoadUrl(fileEntry.getRev());
                cloudFile.setSize(fileEntry.getSize());
            }
            // Stores the lowercase path from getPathLower, for folders and files alike.
            cloudFile.setFilePath(entry.getPathLower());
            cloudFileList.add(cloudFile);
        }
        return cloudFileList;
    }

    public static List<CloudFile> fromCloudItemResponse(Item list) {
        List<CloudFile> cloudFileList = new ArrayList<>();
        for (Item cloudItemResponse : list.children.getCurrentPage()) {
            if (null == cloudItemResponse) {
                continue;
            }
            new CloudFile();
            if (null != cloudItemResponse.folder && null != cloudItemResponse.file) {
                throw null;
            }
        }
        sortCloudFiles(cloudFileList);
        return cloudFileList;
    }

    public static List<CloudFile> fromWpsCloudFiles(List<CloudFileItem> list) {
        List<CloudFile> cloudFileList = new ArrayList<>();
        for (CloudFileItem cloudFileItem : list) {
            String fileName = FileCommonUtil.getFileName(cloudFileItem.fname);
            // Files pass only when FileCommonUtil reports their name as PDF, Word or PPT on a pad,
            // or as text on any device; folders always pass. For example, a PDF on a phone is
            // skipped.
            if ((DeviceUtil.isPad(AppContextHolder.getContext())
                    && (FileCommonUtil.isPdfFile(fileName)
                    || FileCommonUtil.isWordFile(fileName)
                    || FileCommonUtil.isPptFile(fileName)))
                    || FileCommonUtil.isTxtFile(fileName)
                    || TextUtils.equals(cloudFileItem.fType, "folder")) {
                CloudFile cloudFile = new CloudFile();
                cloudFile.setAuthDriveType(KSThirdCloudEntity.WPS_CLOUD);
                cloudFile.setFileName(cloudFileItem.fname);
                cloudFile.setCloudItemId(String.valueOf(cloudFileItem.id));
                cloudFile.setFolder(TextUtils.equals("folder", cloudFileItem.fType));
                cloudFile.setGroupId(cloudFileItem.groupId);
                cloudFile.setParentId(cloudFileItem.parentId);
                cloudFile.setSize(cloudFileItem.fsize);
                // mTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
                // e.g. 1700 becomes 1700000.
                cloudFile.setModifiedDate(TimeUtil.formatTimestamp(cloudFileItem.mTime * 1000L));
                cloudFile.setModifiedDateTime(cloudFileItem.mTime * 1000L);
                cloudFileList.add(cloudFile);
            }
        }
        return cloudFileList;
    }

    private static void sortDropBoxEntries(List<Metadata> entryList) {
        // While the comparator is null, sorting is skipped and the input order stays.
        if (null != ItemTimeComparator.comparator) {
            Collections.sort(entryList, ItemTimeComparator.comparator);
        }
    }

    private static void sortCloudFiles(List<CloudFile> fileList) {
        if (null != CloudFileComparator.comparator) {
            Collections.sort(fileList, CloudFileComparator.comparator);
        }
    }
}
