/*
 * Shows a dismissable banner at most once per process, while DocumentManager reports the document
 * as modified. showIfAllowed posts a delayed request to the main handler, replacing any earlier
 * one. The request builds a banner and shows it, which sets the static once-flag, schedules an
 * automatic fade-out 4 seconds later and wires the close button to fade out at once.
 */
package cn.norvavio.pdf.viewer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.BaseCloseButtonBinding;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.lang.ref.WeakReference;

public class RecoveryBanner extends AbstractBannerView implements Runnable {
    private static BannerRunnable pendingBanner;
    private static boolean shownOnce;
    private BaseCloseButtonBinding binding;

    public static boolean canShow() {
        return !shownOnce && DocumentManager.getInstance().isModified();
    }

    /**
     * The modified check happens when the request is posted, not when it runs. Removing the
     * earlier callback collapses rapid calls into one banner, shown 1000 ms after the last call.
     */
    public static void showIfAllowed(LinearLayout parent) {
        if (canShow()) {
            MainHandler.getInstance().removeCallbacks(pendingBanner);
            pendingBanner = new BannerRunnable(parent);
            MainHandler.getInstance().postDelayed(pendingBanner, 1000);
        }
    }

    public RecoveryBanner(LinearLayout parent) {
        super(parent);
    }

    @Override
    protected View createView(LayoutInflater inflater, LinearLayout parent) {
        // The view is inflated unattached; AbstractBannerView adds it to the parent.
        View view = inflater.inflate(R.layout.pdf_toolbar_recovery_layout, parent, false);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void showView() {
        super.showView();
        shownOnce = true;
        MainHandler.getInstance().postDelayed(this, 4000);
        // binding is already set here, because super.showView created this banner's view through
        // createView.
        binding.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOutAndRemove(true);
            }
        });
    }

    @Override
    public void run() {
        fadeOutAndRemove(true);
    }

    /**
     * Holds the parent weakly so a queued request does not keep the layout alive. It clears
     * pendingBanner only if no newer request has replaced it.
     */
    static class BannerRunnable implements Runnable {
        WeakReference<LinearLayout> parent;

        public BannerRunnable(LinearLayout parent) {
            this.parent = new WeakReference<>(parent);
        }

        @Override
        public void run() {
            if (pendingBanner == this) {
                pendingBanner = null;
            }
            if (this.parent == null || this.parent.get() == null) {
                return;
            }
            new RecoveryBanner(this.parent.get()).showView();
        }
    }
}
