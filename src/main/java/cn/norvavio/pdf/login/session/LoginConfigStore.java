/*
 * Keeps the signed-in UserAccount in memory and mirrors it as JSON in a user_login_config file
 * under the app's files path. The first getInstance call creates the instance; its constructor
 * makes sure the file exists and loads any account saved there. saveUserAccount updates both cache
 * and file, clear empties the cache and deletes the file, and getUserAccount returns only the
 * cache without rereading the file.
 */
package cn.norvavio.pdf.login.session;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.JsonFileUtil;
import cn.norvavio.pdf.share.account.UserAccount;
import cn.norvavio.pdf.share.common.context.AppContext;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class LoginConfigStore {
    private final String configPath = "/user_login_config";
    private UserAccount cachedConfig;

    private boolean configExists() {
        return FileUtil2.exists(AppContext.getInstance().getStorage().getFilesPath() + configPath);
    }

    /**
     * Holder idiom: the instance, and with it the first file read, is created only on the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        private static final LoginConfigStore INSTANCE = new LoginConfigStore();
    }

    public static LoginConfigStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LoginConfigStore() {
        if(cachedConfig == null){
            synchronized (LoginConfigStore.class) {
                String filePath = ensureConfigFile();
                final UserAccount config =  JsonFileUtil.readObject(filePath, UserAccount.class);
                // Only a non-null result fills the cache; otherwise it stays null and
                // getUserAccount returns null.
                if(config != null){
                    cachedConfig = config;
                }
            }
        }
    }

    private String ensureConfigFile() {
        File dir = new File(AppContext.getInstance().getStorage().getFilesPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File config = new File(dir.getAbsolutePath() + configPath);
        // Missing parent directories are created above, then an absent file is created before its
        // path is returned.
        if (!config.exists()) {
            try {
                FileUtil2.createFile(config.getAbsolutePath(), false);
                return config.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return config.getAbsolutePath();
        }
    }

    public void clear() {
        // The cache is cleared even when no file exists.
        cachedConfig = null;
        if (configExists()) {
            new File(AppContext.getInstance().getStorage().getFilesPath() + configPath).delete();
        }
    }

    public UserAccount getUserAccount() {
        return cachedConfig;
    }

    public void saveUserAccount(UserAccount config) {
        if (config != null) {
            cachedConfig = config;
            // The whole file is rewritten with the Gson form of the account; a null account
            // changes neither cache nor file.
            FileUtil2.writeToFile(ensureConfigFile(), new Gson().toJson(config));
        }
    }
}
