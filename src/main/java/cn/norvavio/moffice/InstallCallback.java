package cn.norvavio.moffice;

/**
 * Result of OfficeInstallChecker.check: whether the storage access the app works with is held.
 */
public interface InstallCallback {
    void onSuccess();

    void onFailure();
}
