package cn.norvavio.pdf.share.database;

import com.norvavio.pdf.database.AccountCloudItemDao;
import com.norvavio.pdf.database.ConverterItemDao;
import com.norvavio.pdf.database.DaoMaster;
import com.norvavio.pdf.database.DaoSession;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;
import com.norvavio.pdf.database.LabelTmpItemDao;
import com.norvavio.pdf.database.UserInfoItemDao;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The open database: its DAOs, and one background thread on which the database tasks run in the
 * order they are submitted.
 */
public final class DatabaseSession {

    private final DaoMaster master;
    private final DaoSession daoSession;
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(r -> new Thread(r, "database"));

    public DatabaseSession(DaoMaster master) {
        this.master = master;
        this.daoSession = master.newSession();
    }

    /**
     * The app's session (opening the database on first use), or null when it can't be opened.
     */
    public static DatabaseSession getInstance(android.content.Context context) {
        PropertyStore.init(context != null ? context : cn.norvavio.base.AppContextHolder.getContext());
        return PropertyStore.getInstance().getSession();
    }

    /** Runs the task on the database thread; its result comes back on the main thread. */
    public void execute(DatabaseTask<?> task) {
        submit(task);
    }

    /** Forgets the entities cached by this session, so the next reads come from the tables. */
    public void clear() {
        daoSession.clear();
    }

    public ConverterItemDao getConverterDao() {
        return getConverterItemDao();
    }

    public boolean isOpen() {
        return !executor.isShutdown() && master.getDatabase().getRawDatabase() instanceof android.database.sqlite.SQLiteDatabase
                && ((android.database.sqlite.SQLiteDatabase) master.getDatabase().getRawDatabase()).isOpen();
    }

    /** Runs the task on the database thread; tasks submitted after close() are dropped. */
    public void submit(DatabaseTask<?> task) {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(() -> task.execute(new WeakReference<>(PropertyStore.getInstance())));
    }

    /**
     * Closes the database after the tasks already submitted, then tells the callback on the
     * database thread.
     */
    public void close(DatabaseTask.ResultCallback<Boolean> callback) {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(() -> {
            daoSession.clear();
            master.getDatabase().close();
            if (callback != null) {
                callback.onResult(true);
            }
        });
        executor.shutdown();
    }

    public AccountCloudItemDao getAccountCloudItemDao() {
        return daoSession.getAccountCloudItemDao();
    }

    public ConverterItemDao getConverterItemDao() {
        return daoSession.getConverterItemDao();
    }

    public LabelFileItemDao getLabelFileItemDao() {
        return daoSession.getLabelFileItemDao();
    }

    public LabelTagItemDao getLabelTagItemDao() {
        return daoSession.getLabelTagItemDao();
    }

    public LabelTmpItemDao getLabelTmpItemDao() {
        return daoSession.getLabelTmpItemDao();
    }

    public UserInfoItemDao getUserInfoItemDao() {
        return daoSession.getUserInfoItemDao();
    }
}
