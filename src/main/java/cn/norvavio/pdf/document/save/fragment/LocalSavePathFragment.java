/*
 * Shows the local and cloud save destinations from SaveViewModel.buildPathParams and routes each
 * tapped row by its type. Local rows open DirDocumentActivity, and cloud rows go through ARouter
 * to the cloud drive screen with a request code. The app's own cloud first needs a sign-in, and
 * type -1 swaps to SavePathFragment through SaveAsViewModel. SaveViewModel is activity-scoped and
 * the list is rebuilt on every resume. A save type event of 10003 that arrives while resumed
 * reopens the cloud drive after login.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.PdfFragmentSavePathLayoutBinding;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.save.SaveStorageUtils;
import cn.norvavio.pdf.document.save.activity.DirDocumentActivity;
import cn.norvavio.pdf.document.save.adapter.PathAdapter;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.document.save.viewmodel.SaveViewModel;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.storage.AppPaths;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.NetworkUtils;

/**
 * save界面本地另存为界面
 */

public class LocalSavePathFragment extends AbstractSaveFragment<PdfFragmentSavePathLayoutBinding>
        implements PathAdapter.OnPathClickListener {

    private static final String TAG4 = LocalSavePathFragment.class.getSimpleName();
    /**
     * Null until the first onResume, which is why the save type observer checks it; replaced by a
     * new adapter on each resume.
     */
    private PathAdapter adapter;
    /**
     * Set in observeViewModel from onViewCreated, which runs before the onResume that makes
     * setupRecyclerView read it.
     */
    private SaveViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    /**
     * Builds a fresh adapter from the current path list each time, so changes to storage or
     * sign-in since the last resume show up; buildPathParams clears and refills the view model's
     * own list before returning it.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = getBinding().recyclerView;
        adapter = new PathAdapter(getContext());
        adapter.setPathList(viewModel.buildPathParams());
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registering observers here also sets viewModel, which the later onResume needs for the
        // list.
        observeViewModel();
    }

    /**
     * Starts the routed cloud directory screen for a result under requestCode. With checkNetwork
     * set, a false result from NetworkUtils.checkNetwork stops the navigation. The extras carry
     * this class name as file_full_path, the row's label as save_as_dir_name, a directory-only
     * flag and cloudType.
     */
    private void openCloudDirectory(String routerPath, boolean checkNetwork, int requestCode, @StringRes int nameRes, int cloudType) {
        if (checkNetwork) {
            if (!NetworkUtils.checkNetwork(getContext(), true)) {
                return;
            }
        }
        ARouter.getInstance().build(routerPath)
                .withString("file_full_path", LocalSavePathFragment.class.getName())
                .withString("save_as_dir_name", getString(nameRes))
                .withBoolean("file_only_dir", true)
                .withInt("cloud_type", cloudType)
                .navigation(getActivity(), requestCode);
    }

    private void observeViewModel() {
        // Scoped to the activity rather than this fragment, so the same instance outlives fragment
        // swaps and is shared with any fragment of that activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(SaveViewModel.class);
        getBinding().setViewModel(viewModel);

        // 刷新事件
        viewModel.getRefreshLiveData().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // A refresh click from the layout becomes a back request on SaveAsViewModel rather
                // than a reload of this list.
                getSaveViewModel().triggerBack();
            }
        });

        // 登陆后需要刷新列表，进入云服务
        getSaveViewModel().getSaveTypeEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer type) {
                // The observer is bound to the fragment's lifecycle, not the view's, so it can
                // outlive the view; onDestroyView removes it, and this check ignores events while
                // the fragment is not resumed.
                if (isResumed()) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // 10003 matches the request code passed to AppInfo.startLoginForResult in case
                    // 0, so after that login the flow goes on to the app's cloud drive with the
                    // same request code 5000 and cloud type 0.
                    if (type != null && type == 10003) {
                        openCloudDirectory("/cloud/document/CloudDriveActivity",
                                false, 5000, R.string.pdf_save_as_wps_cloud_file, 0);
                    }
                }
            }
        });
        Logger.debug(TAG4, "initParam: " + getActivity().toString());
    }

    @Override
    public void onPathClick(PathParam pathParam) {
        // Types match SaveViewModel.buildPathParams: 5 phone storage, 6 external card, 7 default
        // folder, -1 the switch to SavePathFragment, 0 the app's cloud, 2 Google Drive, 1 Dropbox,
        // 3 OneDrive; type 4 and any other value do nothing.
        switch (pathParam.type) {
            case 6:
                String sdcardPath = ExternalFileOpener.getSdcardRoot(getContext());
                // The permission screen opens only when no SD card root is found on Lollipop or
                // later; otherwise the directory screen opens with a null path.
                if (sdcardPath == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ExternalPermissionActivity.start(getContext());
                } else {
                    DirDocumentActivity.start(getActivity(),
                            getString(R.string.home_sdcard), null,
                            getString(R.string.pdf_save_as_local_file_external));
                }
                break;
            case 5:
                // Phone storage starts browsing at the external storage root.
                DirDocumentActivity.start(getActivity(),
                        "Phone",
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        getString(R.string.pdf_save_as_local_file_mobile));
                break;
            case 7:
                DirDocumentActivity.start(getActivity(),
                        getString(R.string.public_pdf_save_as_local_file_default),
                        AppPaths.defaultSaveDir,
                        getString(R.string.public_pdf_save_as_local_file_default));
                break;
            case 0:
                // Without a sign-in, login starts under code 10003 and the method stops; the save
                // type observer continues to the cloud drive when that event comes back.
                if (!SaveStorageUtils.isSignedIn()) {
                    AppInfo.startLoginForResult(getActivity(), 10003);
                    return;
                }
                openCloudDirectory("/cloud/document/CloudDriveActivity",
                        false, 5000,
                        pathParam.nameRes, 0);
                break;
            case -1:
                // Skipped when detached, because getSaveViewModel would then hand back a fresh
                // view model that is shared with nothing.
                if (getActivity() != null) {
                    getSaveViewModel().setFragment(SavePathFragment.class);
                }
                break;
            case 2:
                // Remote drives check the network first, and each has its own request code and
                // cloud type: Google Drive 5002/1, Dropbox 5001/3, OneDrive 5003/2. The app's
                // cloud uses 5000/0 with no network check.
                openCloudDirectory("/cloud/document/CloudDriveActivity",
                        true, 5002,
                        pathParam.nameRes, 1);
                break;
            case 1:
                openCloudDirectory("/cloud/document/CloudDriveActivity",
                        true, 5001,
                        pathParam.nameRes, 3);
                break;
            case 3:
                openCloudDirectory("/cloud/document/CloudDriveActivity",
                        true, 5003,
                        pathParam.nameRes, 2);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the fragment-lifecycle observer added in observeViewModel, so a view that is
        // recreated later does not register a second one beside it.
        getSaveViewModel().getSaveTypeEvent().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up paths and accounts that changed while the fragment
        // was away, such as after DirDocumentActivity or a sign-in returns.
        setupRecyclerView();
    }
}
