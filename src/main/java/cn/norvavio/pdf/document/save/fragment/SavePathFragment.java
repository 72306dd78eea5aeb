/*
 * Lists the cloud services whose rows SaveViewModel.buildPathParams leaves out: the app's cloud
 * when its feature flag is off, Dropbox without a token, and OneDrive when it is not linked.
 * Tapping a row starts that service's sign-in. The list is rebuilt on resume, on a OneDrive
 * success and on any save type event, and once it is empty SaveAsViewModel is asked to go back.
 * The fragment-scoped SaveViewModel supplies only the binding and the refresh event, which also
 * triggers back.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.cloud.auth.DropboxAuthHelper;
import cn.norvavio.pdf.document.cloud.auth.SignInManager;
import cn.norvavio.pdf.document.databinding.PdfFragmentSavePathLayoutBinding;
import cn.norvavio.pdf.document.save.adapter.CloudGrantPathAdapter;
import cn.norvavio.pdf.document.save.adapter.PathAdapter;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.document.save.viewmodel.SaveViewModel;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.ErrorDialogCallback;
import cn.norvavio.pdf.share.cloud.auth.OneDriveAuth;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 另存为界面中云服务授权列表的界面
 */

public class SavePathFragment extends AbstractSaveFragment<PdfFragmentSavePathLayoutBinding>
        implements PathAdapter.OnPathClickListener {

    private static final String TAG3 = SavePathFragment.class.getSimpleName();
    /**
     * Set in onViewCreated; refreshAdapter does nothing while it is still null.
     */
    private CloudGrantPathAdapter adapter;
    private SaveViewModel viewModel;
    /**
     * Stops the refresh observer, which is bound to the fragment lifecycle, from being added again
     * when the view is recreated; the save type observer is bound to the view and needs no such
     * guard.
     */
    private boolean refreshObserved;

    /**
     * Each sign-in helper is made on first use and kept for the fragment's life, so repeated taps
     * reuse one instance.
     */
    private DropboxAuthHelper dropboxHelper;
    private SignInManager cloudHelper;
    private OneDriveAuth googleDriveHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = getBinding().recyclerView;
        adapter = new CloudGrantPathAdapter(getContext());
        adapter.setPathList(buildPathParams());
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void startDropboxLogin() {
        if (dropboxHelper == null) {
            dropboxHelper = new DropboxAuthHelper();
        }
        dropboxHelper.startAuth(getActivity());
    }

    /**
     * The SignInManager is initialised and given a listener only when first created. All of its
     * callbacks are empty, so any change shows up only when onResume or a save type event calls
     * refreshAdapter.
     */
    private void startGoogleDriveLogin() {
        if (cloudHelper == null) {
            cloudHelper = new SignInManager();
            cloudHelper.init(getActivity());
            cloudHelper.addListener(new SignInManager.Listener() {
                @Override
                public void onGoogleSignedIn() {
                }

                @Override
                public void onGoogleAccountDisconnected() {
                }

                @Override
                public void onGoogleSignOut() {
                }

                @Override
                public void onDriveLinked() {

                }
            });
        }
        cloudHelper.signIn(getActivity());
    }

    private void startOneDriveLogin() {
        if (googleDriveHelper == null) {
            googleDriveHelper = new OneDriveAuth();
        }
        // OneDrive alone refreshes from its own success callback; failures go to
        // ErrorDialogCallback, which is built with the activity.
        googleDriveHelper.signIn(getActivity(), new ErrorDialogCallback<Void>(getActivity()) {
            @Override
            public void success(Void credential) {
                refreshAdapter();
            }
        });
    }

    /**
     * Rebuilds the rows from the current account state and goes back once nothing is left. For
     * example, with the app's cloud flag on, a Dropbox token present and OneDrive linked,
     * buildPathParams returns no rows, the count is 0 and triggerBack runs.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setPathList(buildPathParams());
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() == 0) {
                getSaveViewModel().triggerBack();
            }
        }
    }

    private List<PathParam> buildPathParams() {
        // Capacity 3 matches the most rows the checks below can add.
        List<PathParam> pathParams = new ArrayList<>(3);

        if (!AccountPrefs.getInstance().isFeatureEnabled()) {
            // The app's cloud row also needs DeviceUtil.isSupported, as in SaveViewModel, so on an
            // unsupported device it appears in neither list.
            if (DeviceUtil.isSupported(AppContextHolder.getContext2())) {
                pathParams.add(new PathParam(R.drawable.wps_cloud_uplod_logo,
                        R.string.pdf_save_as_wps_cloud_file, 0));
            }
        }

        if (!AccountPrefs.getInstance().hasDropBoxToken()) {
            pathParams.add(new PathParam(R.drawable.dropbox,
                    R.string.pdf_save_as_wps_cloud_drop, 1));
        }

        // add one drive
        if (!AccountPrefs.getInstance().isOneDrive()) {
            pathParams.add(new PathParam(R.drawable.one_drive,
                    R.string.pdf_save_as_wps_cloud_one, 3));
        }

        return pathParams;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Unlike LocalSavePathFragment, the list is built once here and later only refreshed, not
        // rebuilt, on resume.
        observeViewModel();
        setupRecyclerView();
    }

    private void observeViewModel() {
        // Scoped to this fragment, unlike LocalSavePathFragment's activity-scoped instance, so
        // refresh clicks here reach only this fragment's observer.
        viewModel = new ViewModelProvider(this).get(SaveViewModel.class);
        getBinding().setViewModel(viewModel);

        // 刷新事件
        if (!refreshObserved) {
            refreshObserved = true;
            viewModel.getRefreshLiveData().observe(this, new Observer<Void>() {
                @Override
                public void onChanged(@Nullable Void aVoid) {
                    getSaveViewModel().triggerBack();
                }
            });
        }

        // 保存类型事件到来时刷新列表
        getSaveViewModel().getSaveTypeEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Any save type value refreshes the list, whereas LocalSavePathFragment acts only
                // on 10003.
                refreshAdapter();
            }
        });
    }

    @Override
    public void onPathClick(PathParam pathParam) {
        // Type values match those assigned in buildPathParams: 0 is the app's cloud, 1 is Dropbox
        // and 3 is OneDrive. Any other type does nothing.
        switch (pathParam.type) {
            case 0:
                // The app's own cloud needs its sign-in; SaveAsActivity passes a finished one on
                // as a save type event, which refreshes this list.
                AppInfo.startLoginForResult(getActivity(), 10003);
                break;
            case 1:
                startDropboxLogin();
                break;
            case 2:
                startGoogleDriveLogin();
                break;
            case 3:
                startOneDriveLogin();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sign-ins that leave for another screen, such as Dropbox or the app's own login, are
        // picked up when the fragment resumes.
        refreshAdapter();
    }
}
