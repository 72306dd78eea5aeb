/*
 * Answers a storage-access request by running OfficeInstallChecker.check on the given activity and
 * turning its outcome into a Boolean: onFailure reports false and onSuccess reports true. Each
 * result is delivered only when a callback was passed. init does nothing, so requestSafAccess
 * needs no earlier setup call.
 */
package cn.norvavio.moffice.service;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import cn.norvavio.moffice.InstallCallback;
import cn.norvavio.moffice.OfficeInstallChecker;
import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.util.ResultCallback;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/mofficeasf/saf/service")
public class SAFConfigServiceImpl implements ISAFConfigService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void requestSafAccess(Activity activity, @Nullable final ResultCallback<Boolean> callback) {
        OfficeInstallChecker.check(activity, new InstallCallback() {
            @Override
            public void onFailure() {
                if (callback != null) callback.onResult(false);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onResult(true);
            }
        });
    }
}
