package cn.norvavio.pdf.viewer.save.cloud.task.check;

/**
 * The checks made in a cloud target before a copy is saved there. SaveAsConvertParams builds the
 * check of one folder: with a file name set on the built task, whether that name is taken.
 */
public final class CloudCheckTask {

    private CloudCheckTask() {
    }

    /** The settings of the check; build() hands them on as the task itself. */
    public static class SaveAsConvertParams extends SaveAsConvertTask<Boolean> {
        public SaveAsConvertTask build() {
            return this;
        }
    }
}
