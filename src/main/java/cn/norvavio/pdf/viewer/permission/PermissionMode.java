package cn.norvavio.pdf.viewer.permission;

import android.text.TextUtils;

import cn.norvavio.pdf.viewer.document.DocumentManager;

/**
 * How the open document was unlocked: "none" (no password given), "reading" (the open password,
 * without full permission) or "editing" (a password that gives full permission).
 */
public final class PermissionMode {

    private PermissionMode() {
    }

    public static String getMode() {
        DocumentManager manager = DocumentManager.getInstance();
        if (TextUtils.isEmpty(manager.getPassword())) {
            return "none";
        }
        return manager.getPermissionChecker().hasAllPermissions() ? "editing" : "reading";
    }
}
