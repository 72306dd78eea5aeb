package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

/**
 * Told by {@link ExternalBackupDialog} which path to go on with: the copy when it was made, else
 * the original file.
 */
public interface BackupCallback {
    void onResult(String path);
}
