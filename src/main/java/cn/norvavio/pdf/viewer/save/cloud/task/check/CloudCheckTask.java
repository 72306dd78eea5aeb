package cn.norvavio.pdf.viewer.save.cloud.task.check;

/**
 * The checks made in a cloud target before a copy is saved there. SaveAsConvertParams builds the
 * check of one folder: with a file name set on the built task, whether that name is taken.
 */
public final class CloudCheckTask {

    private CloudCheckTask() {
    }

    public static class SaveAsConvertParams {
        private int saveType;
        private long groupId;
        private long fileId;
        private String folderId;

        public void setSaveType(int saveType) {
            this.saveType = saveType;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public SaveAsConvertTask build() {
            SaveAsConvertTask task = new SaveAsConvertTask();
            task.setSaveType(saveType);
            task.setGroupId(groupId);
            task.setFileId(fileId);
            task.setFolderId(folderId);
            return task;
        }
    }
}
