package cn.norvavio.pdf.share;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.analytics.ChannelHelper;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;

import com.alibaba.android.arouter.core.RouteTables;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's base Application: sets up the context holder and the router, then runs initialize(),
 * which the app overrides to set up its modules.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The context holder is set as soon as the app has a context, so the app's own onCreate can
     * use it before this class's setup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContextHolder.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(this);
        RouteTables.load();
        ARouter.init(this);
        initialize();
    }

    /** Sets up the share layer: remote config first, since the other parts read it. */
    public void initialize() {
        CloudControlManager.getInstance().init(this);
    }

    public int getVersionCode() {
        return AppContextHolder.getVersionCode();
    }

    public String getVersionName() {
        return AppContextHolder.getVersionName();
    }

    /**
     * The distribution channel, "Undefine" when the package carries none.
     */
    public String getChannel() {
        return ChannelHelper.getChannel("Undefine");
    }

    /**
     * The Chinese-market build is told apart by its package name.
     */
    public boolean isCNVersionFromPackage() {
        return getPackageName().endsWith(".cn");
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences("base_application", Context.MODE_PRIVATE);
    }
}
