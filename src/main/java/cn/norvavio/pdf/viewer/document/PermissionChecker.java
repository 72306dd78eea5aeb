/*
 * Gates actions on the permission flags of the current PDF, which it holds through a soft
 * reference set by DocumentManager. Each allowBit method asks the document about one flag, and
 * hasAllPermissions requires the document to be opened as owner. checkPermission calls the
 * caller's callback at once with null when the flag is granted; otherwise it opens a password
 * dialog, authenticates the entry, and on success calls back with the password, records it through
 * DocumentManager.updatePath and runs any pending action. Without a document, or once it has been
 * collected, every check is false and checkPermission does nothing.
 */
package cn.norvavio.pdf.viewer.document;

import android.content.Context;
import android.widget.Toast;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.Preconditions2;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.hyperlink.password.PasswordDialogHelper;

import java.lang.ref.SoftReference;

public final class PermissionChecker {
    PermissionChecker() {
    }

    /**
     * Maps a flag value to its check; permFlagAll is routed to the owner check and unknown values
     * deny.
     */
    private boolean hasPermission(int permBit) {
        switch (permBit) {
            case permFlag4:
                return allowBit4();
            case permFlag8:
                return allowBit8();
            case permFlag16:
                return allowBit16();
            case permFlag32:
                return allowBit32();
            case permFlag256:
                return allowBit256();
            case permFlag512:
                return allowBit512();
            case permFlag1024:
                return allowBit1024();
            case permFlag2048:
                return allowBit2048();
            case permFlagAll:
                return hasAllPermissions();
            default:
                return false;
        }
    }

    /**
     * False after reset, before setDocument, or once the collector has cleared the soft reference.
     */
    private boolean hasDocument() {
        return documentRef != null && documentRef.get() != null;
    }

    /**
     * Does nothing without a document, leaving the callback uncalled.
     */
    private void checkPermission(Context context, PasswordCallback callback, final int permBit, final boolean defaultTab) {
        final PasswordCallback inner = Preconditions2.checkNotNull(callback, "Permission confirm can't be null");
        if (!hasDocument()) {
            return;
        }

        if (!hasPermission(permBit)) {
            PasswordDialogHelper.PasswordCallback helperCallback = new PasswordDialogHelper.PasswordCallback() {
                @Override
                public void onPasswordEntered(final String pwd) {
                    boolean accepted = false;
                    try {
                        // Read again at entry time, since the reference may have been cleared
                        // while the dialog was open.
                        PDFDocument doc = documentRef != null ? documentRef.get() : null;
                        if (doc == null) {
                            PasswordDialogHelper.dismiss();
                            return;
                        }
                        boolean match = doc.authenticate(pwd);
                        // Authentication alone is not enough: the flag is checked again, so a
                        // password that opens the file but still lacks the flag gets the error
                        // toast without the dialog being dismissed.
                        if (match && hasPermission(permBit)) {
                            accepted = true;
                            PasswordDialogHelper.dismiss();
                            inner.onPasswordEntered(pwd);
                            DocumentManager mgr =
                                    DocumentManager.getInstance();
                            // Passed with isPwd true, so DocumentManager stores it as its
                            // password.
                            mgr.updatePath(pwd, true);
                            if (null != pendingAction) {
                                pendingAction.run();
                                pendingAction = null;
                            }
                        } else {
                            // Posted to the main handler so the toast is shown on the main thread.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, R.string.pdf_crypt_pwd_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Once accepted, the caller has already been told of success, so a later
                        // failure shows no error toast.
                        if (accepted) {
                            return;
                        }
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.pdf_crypt_pwd_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                    PasswordDialogHelper.dismiss();
                }
            };
            // defaultTab is passed through to the dialog; both public entry points pass true.
            PasswordDialogHelper.open(context, helperCallback, false, defaultTab);
        } else {
            inner.onPasswordEntered(null);
        }
    }

    public boolean allowBit4() {
        return hasDocument() && documentRef.get().hasPermission(permFlag4);
    }

    public boolean allowBit8() {
        return hasDocument() && documentRef.get().hasPermission(permFlag8);
    }

    public boolean allowBit16() {
        return hasDocument() && documentRef.get().hasPermission(permFlag16);
    }

    public boolean allowBit32() {
        return hasDocument() && documentRef.get().hasPermission(permFlag32);
    }

    public boolean allowBit512() {
        return hasDocument() && documentRef.get().hasPermission(permFlag512);
    }

    public boolean allowBit256() {
        return hasDocument() && documentRef.get().hasPermission(permFlag256);
    }

    public boolean allowBit2048() {
        return hasDocument() && documentRef.get().hasPermission(permFlag2048);
    }

    public boolean allowBit1024() {
        return hasDocument() && documentRef.get().hasPermission(permFlag1024);
    }

    /**
     * Called from DocumentManager.onDetach; afterwards every check returns false until setDocument
     * is called again.
     */
    protected void reset() {
        if (documentRef != null) {
            documentRef.clear();
        }
        documentRef = null;
        pendingAction = null;
    }

    public void requireAllPermissions(Context context, PasswordCallback callback) {
        checkPermission(context, callback, permFlagAll, true);
    }

    public void requirePermission8(Context context, PasswordCallback callback) {
        checkPermission(context, callback, permFlag8, true);
    }

    protected void setDocument(PDFDocument document) {
        // A soft reference, so the checker does not keep the document alive by itself.
        documentRef = new SoftReference<PDFDocument>(document);
    }

    public boolean hasAllPermissions() {
        return hasDocument() && documentRef.get().isOwner();
    }

    /**
     * Single-bit values passed to the document's hasPermission; each allowBit method tests one of
     * them.
     */
    private final int permFlag4 = 0x4;
    private final int permFlag8 = 0x8;
    private final int permFlag16 = 0x10;
    private final int permFlag32 = 0x20;
    private final int permFlag256 = 0x100;
    private final int permFlag512 = 0x200;
    private final int permFlag1024 = 0x400;
    private final int permFlag2048 = 0x800;
    /**
     * Not a single bit; used only as a switch key that routes to the owner check.
     */
    private final int permFlagAll = 0x1FFF;

    private SoftReference<PDFDocument> documentRef;
    /**
     * Run once after a successful password entry, then cleared; reset also clears it.
     */
    private Runnable pendingAction;

    /**
     * Receives the password that unlocked the action, or null when the permission was already
     * granted.
     */
    public interface PasswordCallback {
        void onPasswordEntered(String password);
    }
}
