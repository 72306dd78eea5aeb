/*
 * A view model whose onPasswordClick leaves the password screen: it looks up the viewer's current
 * activity, does nothing if there is none, prepares that activity, and goes back with the
 * "setting_password" key.
 */
package cn.norvavio.pdf.viewer.reader.password;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ActivityUtil;
import cn.norvavio.pdf.viewer.main.ViewerManager;

public class PasswordViewModel extends AndroidViewModel {
    public PasswordViewModel(@NonNull Application application) {
        super(application);
    }

    public void onPasswordClick(View view) {
        BaseFragmentActivity baseFragmentActivity = ViewerManager.getInstance().getCurrentActivity();
        if (baseFragmentActivity == null) {
            return;
        }
        ActivityUtil.prepare(baseFragmentActivity);
        baseFragmentActivity.goBack("setting_password");
    }
}
