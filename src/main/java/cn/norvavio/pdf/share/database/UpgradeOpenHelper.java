package cn.norvavio.pdf.share.database;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;

import com.norvavio.pdf.database.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's greenDAO database. Tables that a newer schema adds are created on upgrade; the
 * rows already kept stay.
 */
public final class UpgradeOpenHelper extends DaoMaster.OpenHelper {

    public static final String DATABASE_NAME = "pdf_converter.db";

    private static UpgradeOpenHelper instance;

    private UpgradeOpenHelper() {
        super(AppContextHolder.getContext(), DATABASE_NAME);
    }

    public static synchronized UpgradeOpenHelper instance() {
        if (instance == null) {
            instance = new UpgradeOpenHelper();
        }
        return instance;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.info("UpgradeOpenHelper", "upgrade database " + oldVersion + " -> " + newVersion);
        DaoMaster.createAllTables(db, true);
    }
}
