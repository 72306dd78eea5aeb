package cn.norvavio.pdf.viewer.save;

/**
 * Where and under which name the save-as screen writes its copy. saveType is the target: 5000 the
 * app's own cloud (groupId, fileId), 5001 Dropbox, 5002 Google Drive, 5003 OneDrive (each in
 * cloudFolderId), 5004 a local folder (localDirPath). dirName is the target folder as shown.
 */
public class SaveAsParams {
    public int saveType;
    public String dirName;
    public String localDirPath;
    public long groupId;
    public long fileId;
    public String cloudFolderId;
    public String token;
    public String sourcePath;
    public String fileName;
    public String overridePath;
    public boolean optionChecked;
    public boolean readOnly;
}
