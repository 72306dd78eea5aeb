/*
 * Builds the list of save destinations for a save-as screen and exposes a click event to
 * observers. loadPathParams refills one shared list in a fixed order: a header entry, device
 * storage, the first external storage path when one exists, and a default entry. It then adds a
 * second header, followed by cloud entries that depend on account state.
 */
package cn.norvavio.pdf.document.save.model;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.os.Environment;
import androidx.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.common.storage.StorageVolumeManager;
import cn.norvavio.pdf.share.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SavePathViewModel extends AndroidViewModel {

    /**
     * Observers see this only as LiveData through getClickEvent, and onClick is what feeds it.
     */
    private k<Void> clickEvent;

    /**
     * Every loadPathParams call reuses this list, and a capacity of 9 equals the largest number of
     * entries that method can add.
     */
    private List<PathParam> pathParams = new ArrayList<>(9);


    public SavePathViewModel(@NonNull Application application) {
        super(application);
        initClickEvent();
    }


    private void initClickEvent() {
        this.clickEvent = new k<>();
        new k<>();
    }

    public void onPathSelected(int index) {
    }

    public void onClick(View view) {
        this.clickEvent.a((Void) null);
    }

    public LiveData<Void> getClickEvent() {
        return this.clickEvent;
    }


    /**
     * The same list object is returned each time after being cleared, so a list returned earlier
     * changes too. Google Drive is always added, while the other cloud entries need login plus
     * cloud availability, a linked Dropbox, or a linked OneDrive. With no external storage and no
     * cloud account the list holds 6 entries, and with every condition met it holds 9.
     */
    public List<PathParam> loadPathParams() {
        pathParams.clear();
        PathParam title1 = new PathParam(4);
        pathParams.add(title1);
        PathParam item1 = new PathParam(R.drawable.pdf_folder_phone_icon,
                R.string.pdf_save_as_local_file_mobile,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                5);
        pathParams.add(item1);
        // Only the first path is used, and a null or empty list skips the external entry.
        List<String> externalStorageList = StorageVolumeManager.getInstance().getExternalPaths();
        if (externalStorageList != null && !externalStorageList.isEmpty()) {
            PathParam item2 = new PathParam(R.drawable.pdf_folder_external_icon,
                    R.string.pdf_save_as_local_file_external, externalStorageList.get(0),
                    6);
            pathParams.add(item2);
        }
        PathParam item3 = new PathParam(R.drawable.pdf_folder_phone_icon,
                R.string.public_pdf_save_as_local_file_default,
                7);
        pathParams.add(item3);
        PathParam title2 = new PathParam(-1);
        pathParams.add(title2);
        PathParam item4 = new PathParam(R.drawable.google_drive,
                R.string.pdf_save_as_wps_cloud_google,
                2);
        pathParams.add(item4);
        if (AccountManager.getInstance().isLoggedIn() && AppUtils.isCloudAvailable(BaseApplication.getInstance())) {
            PathParam item5 = new PathParam(R.drawable.wps_cloud_uplod_logo,
                    R.string.pdf_save_as_wps_cloud_file,
                    0);
            pathParams.add(item5);
        }
        if (AccountManager.getInstance().isDropboxLinked()) {
            PathParam item6 = new PathParam(R.drawable.dropbox,
                    R.string.pdf_save_as_wps_cloud_drop,
                    1);
            pathParams.add(item6);
        }
        if (AccountManager.getInstance().isOneDriveLinked()) {
            PathParam item7 = new PathParam(R.drawable.one_drive,
                    R.string.pdf_save_as_wps_cloud_one,
                    3);
            pathParams.add(item7);
        }

        return pathParams;
    }


}
