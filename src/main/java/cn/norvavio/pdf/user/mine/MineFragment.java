/*
 * Hosts the "mine" page: it builds a MineViewModel in bindData, shows the signed-in user's name
 * and avatar, and routes profile clicks to either sign-in or the user info page. The user record
 * is read from local storage on every resume, or fetched over the network by UserInfoTask when
 * absent. onActivityResult reacts to sign-in, sign-out and share results by their request and
 * result codes. A local broadcast carrying an icon path reloads the avatar, and the receiver
 * registered in bindData is unregistered in onDestroy alongside clearing the view model.
 */
package cn.norvavio.pdf.user.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.network.netUtils.NetTaskExecutor;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.user.UserInfoManager;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.FileShareUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.MineFragmentBinding;
import com.alibaba.android.arouter.launcher.ARouter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * see MineFragmentBinding, MineViewModel
 */
final public class MineFragment extends DataBindingFragment<MineFragmentBinding> implements MineViewModel.ProfileListener {
    /**
     * Set by registerReceiver during bindData; onDestroy unregisters it through
     * localBroadcastManager, so both must have been set by then.
     */
    IconReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    private MineViewModel viewModel;

    private void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        receiver = new IconReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pdf.wps.local_broadcast");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Called by MineViewModel.onUserInfoClick through the listener set in bindData.
     */
    @Override
    public void onProfileClick() {
        openLoginOrProfile();
    }

    /**
     * Without a session (the wps sid that sign-in keeps), this shows the signed-out name and the
     * default avatar. With one, it shows the stored user record looked up by user id. If none is
     * stored, the record is fetched over the network by session and saved, and the UI is updated
     * from the save callback.
     */
    public void refreshUserInfo() {
        if (TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid())) {
            viewModel.isLoggedIn.set(false);
            viewModel.nickname.set(getActivity().getResources().getString(R.string.home_account_user_sign_status));
            FileShareUtil.loadResource(getActivity(), R.drawable.default_header, binding.avatarImage, FileShareUtil.defaultOptions());
        } else {
            final String email = AccountPrefs.getInstance().getUserId();
            UserInfoManager.getInstance().queryUserInfo(new DatabaseTask.ResultCallback<UserInfoItem>() {
                @Override
                public void onResult(UserInfoItem userInfoItem) {
                    if (userInfoItem != null) {
                        viewModel.isLoggedIn.set(true);
                        viewModel.nickname.set(userInfoItem.getNickName());
                        FileShareUtil.loadUrl(getActivity(), userInfoItem.getPic(), binding.avatarImage, FileShareUtil.defaultOptions().placeholder(R.drawable.default_header));
                    } else {
                        NetTaskExecutor.execute(new UserInfoTask(AccountPrefs.getInstance().getWpsSid()), new Void[0]);
                    }
                }
            }, email);
        }
    }

    /**
     * Request code 10002 leads to a user info fetch in onActivityResult when the result is 10006,
     * and 10005 resets the shown name and avatar when the profile page returns 10007. The reported
     * click id, 17 or 18, tells the two paths apart.
     */
    public void openLoginOrProfile() {
        if (TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid())) {
            AnalyticsReporter.getInstance().reportClick(17);
            AppInfo.startLogin(getActivity(), 10002);
        } else {
            AnalyticsReporter.getInstance().reportClick(18);
            ARouter.getInstance().build("/user/login/UserInfoActivity").navigation(getActivity(), 10005);
        }
    }

    @Override
    protected void bindData(View parent, Bundle savedInstanceState, Object configuration) {
        // onResume and onActivityResult use viewModel, so it is created first here; bindEvents and
        // loadData have empty bodies in MineViewModel.
        viewModel = new MineViewModel((BaseActivity) getActivity());
        binding.setViewModel(viewModel);
        viewModel.setProfileListener(this);
        registerReceiver();
        viewModel.bindEvents();
        viewModel.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_converter_mine_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1999:
                // 分享到其他应用的结果回调，不检查分享结果
                ToastUtil.showMessageRes(BaseApplication.getInstance(), R.string.public_recommend_friend_success);
                break;
            case 10005:
                if (resultCode == 10007 && binding != null) { //未登录状态
                    viewModel.nickname.set(getResources().getString(R.string.home_account_user_sign_status));
                    binding.avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_header));
                }
                break;
            case 10002:
                if (resultCode == 10006 && viewModel != null) {
                    NetTaskExecutor.execute(new UserInfoTask(AccountPrefs.getInstance().getWpsSid()), new Void[0]);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != viewModel) {
            // Clearing the model also removes a share dialog post that may still be queued on the
            // main handler.
            viewModel.onCleared();
        }
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so a sign-in, sign-out or membership change made on
        // another page shows up on return.
        refreshUserInfo();
        viewModel.refreshMemberInfo();
    }

    class IconReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The avatar is reloaded from the broadcast's icon_path extra with refreshOptions
            // rather than defaultOptions.
            String uri = intent.getStringExtra("icon_path");
            FileShareUtil.loadUrl(getContext(), uri, binding.avatarImage, FileShareUtil.refreshOptions());
        }
    }

    /**
     * Callers construct this with the session (wps sid), and that is what fetchUserInfo receives.
     */
    private class UserInfoTask extends AsyncTask<Void, Void, UserInfoItem> {
        private String session;

        public UserInfoTask(String session) {
            this.session = session;
        }

        @Override
        protected UserInfoItem doInBackground(Void... voids) {
            // Runs on a worker thread, so the network fetch stays off the main thread.
            return UserInfoManager.getInstance().fetchUserInfo(session);
        }

        @Override
        protected void onPostExecute(UserInfoItem userInfoItem) {
            // Back on the main thread the fetched record is saved; the callback updates the name
            // only while the binding exists, and the image load also needs a live, non-finishing
            // activity.
            UserInfoManager.getInstance().insertOrLoadUserInfo(userInfoItem, new DatabaseTask.ResultCallback<UserInfoItem>() {
                @Override
                public void onResult(UserInfoItem userInfoItem) {
                    if (userInfoItem != null && binding != null) {
                        viewModel.nickname.set(userInfoItem.getNickName());
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            FileShareUtil.loadUrl(getContext(), userInfoItem.getPic(), binding.avatarImage, FileShareUtil.defaultOptions().placeholder(R.drawable.default_header));
                        }

                    }
                }
            });
        }
    }

}
