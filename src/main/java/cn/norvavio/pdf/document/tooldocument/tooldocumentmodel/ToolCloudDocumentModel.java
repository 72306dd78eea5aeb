/*
 * Backs a cloud document list screen: a pull-to-refresh gesture reaches swipeListener, which
 * forwards to whatever RefreshCallback was set, and the open button launches CloudFileLauncher for
 * the current activity.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import androidx.databinding.ObservableBoolean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.CloudFileLauncher;

public class ToolCloudDocumentModel extends BaseViewModel<BaseActivity> {
    public ObservableBoolean refreshing = new ObservableBoolean();
    public RefreshCallback callback;
    /**
     * A method reference to notifyRefresh, so setCallback may be called after the listener is
     * bound; with no callback a swipe does nothing, and refreshing is never reset by this class.
     */
    public SwipeRefreshLayout.OnRefreshListener swipeListener = this::notifyRefresh;

    public ToolCloudDocumentModel(BaseActivity activity) {
        super(activity);
    }

    private void notifyRefresh() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    public interface RefreshCallback {
        void onRefresh();
    }

    public void onOpenClick(View view) {
        CloudFileLauncher.launch(getActivity(), 10003);
    }
}
