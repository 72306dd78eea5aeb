/*
 * Defines the callbacks that report a conversion task's lifecycle, and the value objects those
 * callbacks receive. onStart receives the Converter that started, onUpdate receives
 * ConvertProgress snapshots, and the run ends with onComplete and a ConvertResult, or with onError
 * and an ErrorCode value. Both value types are filled through their nested builders, which write
 * the private fields directly. ConvertProgressBuilder also turns a task state number into one of
 * the phase constants that phaseName can print.
 */
package cn.norvavio.pdf.converter.library.common.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface ConvertListener {

    void onPreStart();

    /**
     * 队列任务启动监听
     */
    void onStart(Converter converter);

    /**
     * 转换过程监听
     */
    void onUpdate(@Nullable ConvertProgress progress);

    /**
     * 任务完成监听
     */
    void onComplete(ConvertResult result);

    /**
     * 转换失败监听
     */
    void onError(@ErrorCode int errorCode);

    /**
     * No-op implementation of every callback, so a listener can extend it and override only the
     * events it needs.
     */
    class ConvertListenerAdapter implements ConvertListener {

        @Override
        public void onPreStart() {
        }

        @Override
        public void onStart(Converter converter) {

        }

        @Override
        public void onUpdate(ConvertProgress progress) {

        }

        @Override
        public void onComplete(ConvertResult result) {

        }

        @Override
        public void onError(int errorCode) {

        }
    }

    /**
     * Read-only snapshot of a progress value and a phase constant; only its constructors and its
     * builder set the fields.
     */
    class ConvertProgress {

        /**
         * A ConvertProgress made with the no-arg constructor reports -1. ConvertProgressBuilder
         * starts at 0, so a built instance reports -1 only if setProgress(-1) was called.
         */
        private int progress = -1;
        // 未知阶段
        private int phase = -2147483644;

        public ConvertProgress() {
        }

        public int getPhase() {
            return phase;
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public @NonNull
        String toString() {
            // The phase is printed through phaseName, so the default phase, or any value outside
            // the four named ones, shows as CONVERT_PHASE_UNKNOWN.
            return " progress = " + progress + " , phase = " + phaseName(phase);
        }

        /**
         * Stores the phase as given, without the task-state translation that
         * ConvertProgressBuilder.setPhase applies, so callers must pass one of the phase constants
         * themselves.
         */
        public ConvertProgress(int progress, int phase) {
            this.phase = phase;
            this.progress = progress;
        }


        public static class ConvertProgressBuilder {
            private int progress = 0;
            private int phase = -2147483644;

            public ConvertProgressBuilder() {
            }

            /**
             * Copies the builder's current values into a new instance, so the builder can be
             * reused and later setter calls do not change results already built.
             */
            public ConvertProgress build() {
                ConvertProgress result = new ConvertProgress();
                result.progress = progress;
                result.phase = phase;
                return result;
            }

            /**
             * 根据任务状态设置转换阶段：上传、转换、下载，其余视为结束
             */
            public ConvertProgressBuilder setPhase(int phase) {
                // Task states are mapped in pairs. For example, setPhase(3) stores -2147483642,
                // which phaseName prints as CONVERT_PHASE_CONVERTING, while an unlisted state such
                // as 0 or 7 falls to the end phase -2147483640.
                switch (phase) {
                    case 1:
                    case 2:
                        this.phase = -2147483643;
                        break;

                    case 3:
                    case 4:
                        this.phase = -2147483642;
                        break;

                    case 5:
                    case 6:
                        this.phase = -2147483641;
                        break;

                    default:
                        this.phase = -2147483640;
                        break;
                }

                return this;
            }

            public ConvertProgressBuilder setProgress(int progress) {
                this.progress = progress;
                return this;
            }

        }

        /**
         * Only these four values have names; anything else, including the initial -2147483644,
         * yields the unknown label.
         */
        private String phaseName(int phase) {
            switch (phase) {
                case -2147483640:
                    return "CONVERT_PHASE_END";

                case -2147483643:
                    return "CONVERT_PHASE_UPLOAD";

                case -2147483641:
                    return "CONVERT_PHASE_DOWNLOAD";

                case -2147483642:
                    return "CONVERT_PHASE_CONVERTING";

                default:
                    return "CONVERT_PHASE_UNKNOWN";
            }
        }
    }

    /**
     * Outcome of a finished conversion; each field keeps its null or empty default unless the
     * matching ConvertResultBuilder setter was called before build.
     */
    class ConvertResult {
        private File srcFile = null;
        private File targetFile = null;
        private List<File> files = null;
        private String fileName = "";
        private String deviceId = "";
        private String userId = "";
        private ConverterItem item = null;

        public String getDeviceId() {
            return deviceId;
        }

        public String getFileName() {
            return fileName;
        }

        public ConverterItem getItem() {
            return item;
        }

        public File getSrcFile() {
            return srcFile;
        }

        public File getTargetFile() {
            return targetFile;
        }

        public List<File> getFiles() {
            return files;
        }

        public String getUserId() {
            return userId;
        }

        @Override
        public String toString() {
            return "ConvertResult : srcFilePath = " + srcFile.getPath()
                    + " , targetFile = " + targetFile.getPath()
                    + " , deviceId = " + deviceId
                    + " , userId = " + userId
                    + " , param = " + item;
        }

        public static class ConvertResultBuilder {
            private File srcFile = null;
            private File targetFile = null;
            private List<File> files = null;
            private String fileName = "";
            private String deviceId = "";
            private String userId = "";
            private ConverterItem item = null;

            public ConvertResultBuilder() {
            }

            public ConvertResult build() {
                ConvertResult result = new ConvertResult();
                result.srcFile = srcFile;
                result.targetFile = targetFile;
                result.files = files;
                result.deviceId = deviceId;
                result.userId = userId;
                result.item = item;
                result.fileName = fileName;
                return result;
            }

            public ConvertResultBuilder setDeviceId(String deviceId) {
                this.deviceId = deviceId;
                return this;
            }

            public ConvertResultBuilder setFileName(String fileName) {
                this.fileName = fileName;
                return this;
            }

            public ConvertResultBuilder setItem(ConverterItem item) {
                this.item = item;
                return this;
            }

            public ConvertResultBuilder setSrcFile(File srcFile) {
                this.srcFile = srcFile;
                return this;
            }

            public ConvertResultBuilder setTargetFile(File targetFile) {
                this.targetFile = targetFile;
                return this;

            }

            /**
             * Copies the list into a new ArrayList, so later edits to the caller's list do not
             * reach the result. files must not be null, because size() is called on it.
             */
            public ConvertResultBuilder setFiles(List<File> files) {
                LogUtil.d(files);
                this.files = new ArrayList<>(files.size());
                this.files.addAll(files);
                return this;
            }

            public ConvertResultBuilder setUserId(String userId) {
                this.userId = userId;
                return this;
            }
        }
    }
}
