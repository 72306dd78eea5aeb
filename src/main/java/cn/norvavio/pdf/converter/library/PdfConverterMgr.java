/*
 * Process-wide singleton for the converter module. Static helpers pick the output folder under
 * public Downloads and a count limit from the app type. The instance holds the module build
 * config, which must be set with setAppModuleConfig before getAppModuleConfig is called. dispose
 * calls DocumentManager's disposeInternal and ConvertManager's cancelAll.
 */
package cn.norvavio.pdf.converter.library;

import android.os.Environment;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.config.ModuleBuildConfig;
import cn.norvavio.pdf.converter.library.document.cache.DocumentManager;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.util.DeviceUtil;

import java.io.File;

public class PdfConverterMgr {
    private static final boolean DEBUG = BaseConfig.DEBUG;
    private ModuleBuildConfig appModuleConfig = null;

    /**
     * Builds on getDownloadDir, so both folders are created on demand; an editor app gets
     * <Downloads>/pdf_editor/picture/, ending in the platform separator.
     */
    public static String getPicturePath() {
        File file = new File(getDownloadDir(), "picture");
        if (!FileUtil2.exists(file.getPath())) {
            file.mkdirs();
        }
        return file.getPath() + File.separator;
    }

    private static String getFolderName() {
        switch (DeviceUtil.getAppType(AppContextHolder.getContext2())) {
            case EDITOR:
                return "pdf_editor";
            default:
                return "pdf_converter";
        }
    }

    /**
     * Editor apps get 100; every other app type gets 10.
     */
    public static int getMaxCount() {
        switch (DeviceUtil.getAppType(AppContextHolder.getContext2())) {
            case EDITOR:
                return 100;
            default:
                return 10;
        }
    }

    /**
     * Uses pdf_editor for the editor app type and pdf_converter otherwise, creates the folder if
     * it is missing, and always ends the path with "/".
     */
    public static String getDownloadDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getFolderName());
        if (!FileUtil2.exists(file.getPath())) {
            file.mkdirs();
        }
        return file.getPath() + "/";
    }

    /**
     * InstanceHolder is loaded on the first call, so the single instance is created then and
     * reused afterwards.
     */
    public static PdfConverterMgr getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Documents are released before conversions are cancelled; appModuleConfig is left set.
     */
    public void dispose() {
        if (DEBUG) {
            Logger.debug("PDFConverterMgr", "disposeInternal ");
        }
        DocumentManager.getInstance().disposeInternal();
        ConvertManager.getInstance().cancelAll();
    }

    private static class InstanceHolder {
        private static final PdfConverterMgr INSTANCE = new PdfConverterMgr();
    }

    private PdfConverterMgr() {
    }

    public ModuleBuildConfig getAppModuleConfig() {
        LogUtil.assertNotNull("AppModuleBuildConfig is null", this.appModuleConfig);
        ModuleBuildConfig moduleBuildConfig = this.appModuleConfig;
        if (moduleBuildConfig != null) {
            return moduleBuildConfig;
        }
        // A config that was never set ends here, after the LogUtil assertion above.
        throw new IllegalStateException("please init AppModuleBuildConfig first");
    }

    public void setAppModuleConfig(ModuleBuildConfig moduleConfig) {
        this.appModuleConfig = moduleConfig;
        DocumentManager.getInstance();
    }

    public boolean isConvertible(String path) {
        // The billing check runs first and short-circuits, so the path is only validated when
        // Billing.shouldShowAds returns false.
        return !Billing.shouldShowAds() && ConverterLauncher.isValidPath(path);
    }
}
