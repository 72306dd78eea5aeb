package cn.norvavio.pdf.login.view.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.login.signin.LoginResult;

/**
 * The Google Drive sign-in of the cloud screen: ThirdPartyLoginViewModel's Drive path (its Google
 * and Facebook clicks, one LoginManager at a time) under the names the cloud screen reads.
 */
public class LoginViewModel extends ThirdPartyLoginViewModel {

    /**
     * Null until the first Google click, which the toggle treats the same as true.
     */
    public final MutableLiveData<Boolean> progress = loadingState;

    public final MutableLiveData<Pair<String, String>> loginSuccess = successResult;

    public final MutableLiveData<LoginResult> loginError = errorResult;

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void loginGoogle(Activity activity) {
        // The activity must be a FragmentActivity, or this cast throws.
        onGoogleDriveClick((FragmentActivity) activity);
    }

    public boolean isLoginRequest(int requestCode) {
        return handlesRequest(requestCode);
    }

    public void release() {
        cancelLogin();
    }
}
