/*
 * Runs the save-as screen. It shows LocalSavePathFragment in the fragment container, then swaps
 * fragments or goes back when SaveAsViewModel emits events. Results from activities started for a
 * result come back through onActivityResult, which either records a save type on the view model or
 * copies the returned intent to this activity's caller and finishes. Each onResume checks for a
 * Dropbox OAuth token and stores it in AccountPrefs when one is present.
 */
package cn.norvavio.pdf.document.save;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.save.fragment.LocalSavePathFragment;
import cn.norvavio.pdf.document.save.viewmodel.SaveViewModel;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveHelper;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

@Route(path = "/document/save/SaveAsActivity")
public class SaveAsActivity extends BaseActivity {

    /**
     * Obtained through ViewModelProvider(this), so every lookup with this activity as the owner
     * returns this same instance.
     */
    private SaveAsViewModel viewModel;

    @Override
    protected void initLayout() {
        setContentView(R.layout.pdf_activity_save_as);
    }

    @Override
    protected void initData() {
        // The observers are set up before the first fragment is added, so viewModel is already
        // assigned when that fragment is attached.
        initObservers();
        addFragment(R.id.fragment, instantiateFragment(LocalSavePathFragment.class));
    }

    private void initObservers() {
        viewModel = new ViewModelProvider(this).get(SaveAsViewModel.class);

        // The back event carries no value; triggerBack's setValue(null) still notifies observers,
        // so each trigger runs onBackPressed.
        viewModel.getBackEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                onBackPressed();
            }
        });

        // The emitted value is a raw Class, passed straight to showFragment.
        viewModel.getFragmentEvent().observe(this, new Observer<Class>() {
            @Override
            public void onChanged(@Nullable Class clazz) {
                showFragment(clazz);
            }
        });

        SaveViewModel saveViewModel = new ViewModelProvider(this).get(SaveViewModel.class);
        // When the caller supplied no save_as_from_key extra, the selected type defaults to 1.
        saveViewModel.setSelectedType(getIntent().getIntExtra("save_as_from_key", 1));
    }

    public <T extends Fragment> void showFragment(Class<T> clazz) {
        // A fragment of this class that findFragment already knows is reused; a new instance is
        // built only when it returns null.
        Fragment fragment = findFragment(clazz);
        if (fragment == null) {
            fragment = instantiateFragment(clazz);
        }
        replaceFragmentWithAnimation(R.id.fragment, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code chooses the branch. For sign-in (1001) and for 10003, the request code
        // itself is stored as the save type.
        switch (requestCode) {
            case 1001:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // Drive is set up and the email saved only when the sign-in succeeded and returned
                // an account; a failed or cancelled sign-in leaves everything unchanged.
                if (result != null && result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    if (account != null) {
                        GoogleDriveHelper.getInstance().initDrive(account);
                        AccountPrefs.getInstance().setGoogleAccount(account.getEmail());
                        viewModel.setSaveType(requestCode);
                    }
                }
                break;
            case 10003:
                // Request 10003 counts only when its result code is 10006; RESULT_OK and any other
                // result are ignored.
                if (resultCode == 10006) {
                    viewModel.setSaveType(requestCode);
                }
                break;
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
                if (resultCode == Activity.RESULT_OK) {
                    // Copies the returned extras and tags them with the request code under both
                    // keys. For example, a folder chosen in DirDocumentActivity (request 5004)
                    // goes back with file_save_type = 5004, file_save_as_extra = 5004, and its
                    // local_select_dir_path and save_as_dir_name extras.
                    Intent resultData = new Intent(data);
                    resultData.putExtra("file_save_type", requestCode);
                    resultData.putExtra("file_save_as_extra", requestCode);
                    setResult(Activity.RESULT_OK, resultData);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a token is picked up when the user returns from Dropbox
        // authorization; a null or empty token leaves the prefs untouched.
        String dropBoxToken = com.dropbox.core.android.Auth.getOAuth2Token();
        if (!TextUtils.isEmpty(dropBoxToken)) {
            AccountPrefs.getInstance().setDropBoxUser(dropBoxToken);
        }
    }

}
