/*
 * Lists the cloud services not yet signed in and starts the sign-in for the one the user picks.
 * buildPathParams chooses the entries from AccountManager, ChooseCloudAdapter shows them, and
 * onPathSelected sends each type to its login helper. refreshPathList rebuilds the list after a
 * OneDrive login, on each q0 call and on every change of the shared status code, and calls
 * triggerSave once no entries remain. A click event from SavePathViewModel also triggers the save
 * directly.
 */
package cn.norvavio.pdf.document.save.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.cloud.auth.CloudStorageAuth;
import cn.norvavio.pdf.document.cloud.auth.DropboxAuth;
import cn.norvavio.pdf.document.databinding.SavePathFragmentBinding;
import cn.norvavio.pdf.document.save.adapter.ChooseCloudAdapter;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.document.save.adapter.SavePathAdapter;
import cn.norvavio.pdf.document.save.model.SavePathViewModel;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.cloud.CloudCallback;
import cn.norvavio.pdf.share.cloud.onedrive.OneDriveAuth;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCloudFragment extends BaseLiveFragment<SavePathFragmentBinding> implements
        SavePathAdapter.OnPathSelectedListener {
    private static final String TAG2 = ChooseCloudFragment.class.getSimpleName();

    private SavePathViewModel savePathViewModel;
    private ChooseCloudAdapter adapter;

    private DropboxAuth dropboxHelper;
    private CloudStorageAuth cloudStorageHelper;
    private OneDriveAuth oneDriveHelper;

    /**
     * The types set here are what onPathSelected switches on. With cloud disabled and Dropbox
     * signed in, for example, only OneDrive with type 3 is listed.
     */
    private List<PathParam> buildPathParams() {
        List<PathParam> params = new ArrayList<>(3);
        if (!AccountManager.getInstance().isWpsCloudLoggedIn()
                && AppUtils.isCloudEnabled(BaseApplication.getInstance())) {
            params.add(new PathParam(
                    R.drawable.wps_cloud_uplod_logo,
                    R.string.pdf_save_as_wps_cloud_file,
                    0));
        }
        if (!AccountManager.getInstance().isDropboxLoggedIn()) {
            params.add(new PathParam(
                    R.drawable.dropbox,
                    R.string.pdf_save_as_wps_cloud_drop,
                    1));
        }
        if (!AccountManager.getInstance().isOneDriveLoggedIn()) {
            params.add(new PathParam(
                    R.drawable.one_drive,
                    R.string.pdf_save_as_wps_cloud_one,
                    3));
        }
        return params;
    }

    private void initViewModel() {
        // Scoped to this fragment, unlike the SaveAsModel, which comes from getSaveAsModel.
        savePathViewModel =
                new ViewModelProvider(this).get(SavePathViewModel.class);
        getBinding().setViewModel(savePathViewModel);
        savePathViewModel.getClickEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                getSaveAsModel().triggerSave();
            }
        });
        // The status value itself is ignored, and any change just rebuilds the list.
        getSaveAsModel().getStatusCode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer v) {
                refreshPathList();
            }
        });
        Log.d(TAG2, "initParam: " + x().toString());
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = ((SavePathFragmentBinding) getBinding()).recyclerView;
        // The list is first built here; until this adapter exists, refreshPathList does nothing.
        adapter = new ChooseCloudAdapter(E());
        adapter.setPathParams(buildPathParams());
        adapter.setOnPathSelectedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(E()));
        recyclerView.setAdapter(adapter);
    }

    private void openDropbox() {
        // Helpers are made on first use and reused for later picks.
        if (dropboxHelper == null) {
            dropboxHelper = new DropboxAuth();
        }
        dropboxHelper.login(x());
    }

    private void openCloudStorage() {
        if (cloudStorageHelper == null) {
            cloudStorageHelper = new CloudStorageAuth();
            cloudStorageHelper.attach(x());
            // The listener is set once, together with the helper; its callbacks are empty, so a
            // result here does not rebuild the list.
            cloudStorageHelper.setListener(new CloudStorageAuth.AuthListener() {
                @Override
                public void onStart() {
                    //nothing
                }

                @Override
                public void onSuccess() {
                    //nothing
                }

                @Override
                public void onFailure() {
                    //nothing
                }

                @Override
                public void onCancel() {
                    //nothing
                }
            });
        }
        cloudStorageHelper.login(x());
    }

    private void openOneDrive() {
        if (oneDriveHelper == null) {
            oneDriveHelper = new OneDriveAuth();
        }
        // Of the three logins, only the OneDrive one rebuilds the list from a callback here.
        oneDriveHelper.login(x(),
                new CloudCallback<Void>(x()) {
                    @Override
                    public void success(Void aVoid) {
                        refreshPathList();
                    }
                });
    }

    private void refreshPathList() {
        if (adapter != null) {
            adapter.setPathParams(buildPathParams());
            adapter.notifyDataSetChanged();
            // An empty list means no service is left to sign in to, so the save goes ahead without
            // a choice.
            if (adapter.getItemCount() == 0)
                getSaveAsModel().triggerSave();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_save_path_layout;
    }

    @Override
    public void q0() {
        // Each q0 call rebuilds the list, so services signed in since the last build drop out.
        super.q0();
        refreshPathList();
    }

    @Override
    public void showContentView(@NonNull View view,
            @Nullable Bundle savedInstanceState) {
        // initViewModel runs first so the binding has its view model before the list is set up.
        initViewModel();
        initRecyclerView();
    }

    @Override
    public void onPathSelected(PathParam pathParam) {
        // Types match buildPathParams: 0 is the app's cloud, 1 is Dropbox and 3 is OneDrive.
        switch (pathParam.type) {
            case 1:
                openDropbox();
                break;
            case 2:
                openCloudStorage();
                break;
            case 0:
                // The app's own cloud needs its sign-in, as on the local save list.
                AppInfo.startLoginForResult(x(), 10003);
                break;
            case 3:
                openOneDrive();
                break;
        }
    }
}
