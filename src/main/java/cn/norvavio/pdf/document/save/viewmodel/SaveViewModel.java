/*
 * Holds the save screen's destination rows and its refresh click event. buildPathParams clears and
 * refills one shared list on each call, putting local destinations first and cloud ones after. The
 * rows for the app's cloud, Dropbox and OneDrive appear only when AccountPrefs reports them
 * enabled or linked. Refresh clicks from the layout are published through a LiveData that carries
 * no payload.
 */
package cn.norvavio.pdf.document.save.viewmodel;

import android.app.Application;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.common.data.AppContext;
import cn.norvavio.pdf.share.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SaveViewModel extends AndroidViewModel {
    /**
     * Reused across calls, so clearing it in buildPathParams also changes any list returned by an
     * earlier call.
     */
    private List<PathParam> pathParams = new ArrayList<>(9);
    private MutableLiveData<Void> refreshLiveData;
    private MutableLiveData<Void> confirmLiveData;
    private int selectedType = 1;

    public SaveViewModel(@NonNull Application application) {
        super(application);
        initLiveData();
    }

    private void initLiveData() {
        refreshLiveData = new MutableLiveData<>();
        confirmLiveData = new MutableLiveData<>();
    }

    public LiveData<Void> getRefreshLiveData() {
        return refreshLiveData;
    }

    public void onRefreshClick(View view) {
        // Void carries no data, so null is the only value; setValue must run on the main thread,
        // which is where a layout click handler runs.
        refreshLiveData.setValue(null);
    }

    /**
     * Yields at most nine rows, typed 4, 5, 6, 7, -1, 2, 0, 1, 3; with no external path and no
     * service linked, five rows remain (4, 5, 7, -1, 2).
     */
    public List<PathParam> buildPathParams() {
        pathParams.clear();
        // 本地存储路径
        pathParams.add(new PathParam(4));

        pathParams.add(new PathParam(R.drawable.pdf_folder_phone_icon,
                R.string.pdf_save_as_local_file_mobile,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                5));

        // Only the first external path is offered; a null or empty list leaves out the type 6 row.
        List<String> externalPaths = AppContext.getInstance().getExternalPaths();
        if (externalPaths != null && !externalPaths.isEmpty()) {
            pathParams.add(new PathParam(R.drawable.pdf_folder_external_icon,
                    R.string.pdf_save_as_local_file_external,
                    externalPaths.get(0),
                    6));
        }

        pathParams.add(new PathParam(R.drawable.pdf_folder_phone_icon,
                R.string.public_pdf_save_as_local_file_default,
                7));
        // Type -1 is the row LocalSavePathFragment uses to switch to SavePathFragment.
        pathParams.add(new PathParam(-1));

        // 云存储路径
        pathParams.add(new PathParam(R.drawable.google_drive,
                R.string.pdf_save_as_wps_cloud_google,
                2));

        if (AccountPrefs.getInstance().isFeatureEnabled()) {
            if (DeviceUtil.isSupported(AppContextHolder.getContext2())) {
                pathParams.add(new PathParam(R.drawable.wps_cloud_uplod_logo,
                        R.string.pdf_save_as_wps_cloud_file, 0));
            }
        }

        if (AccountPrefs.getInstance().hasDropBoxToken()) {
            pathParams.add(new PathParam(R.drawable.dropbox,
                    R.string.pdf_save_as_wps_cloud_drop, 1));
        }

        if (AccountPrefs.getInstance().isOneDrive()) {
            pathParams.add(new PathParam(R.drawable.one_drive,
                    R.string.pdf_save_as_wps_cloud_one, 3));
        }

        return pathParams;
    }

    public void setSelectedType(int newType) {
        selectedType = newType;
    }
}
