package cn.norvavio.pdf.share.permission;

/**
 * The outcome of a permission request made through PermissionsActivity. Only onGranted must be
 * handled; the others do nothing unless overridden.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    /** Some permission was refused. */
    public void onDenied() {
    }

    /** The user closed the rationale or settings prompt. */
    public void onCancel() {
    }

    /** Same moment as onCancel, for callers that handle it under this name. */
    public void onCancelled() {
    }

    /** Some permission was refused with "don't ask again". */
    public void onNeverAskAgain() {
    }
}
