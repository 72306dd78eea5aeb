/*
 * Backs the About screen: it holds the observable texts a layout binds to and handles the screen's
 * clicks. Most click handlers log an analytics event under "Center" and "about", then open either
 * a web page through openUrl or the store listing through openMarketPage. The privacy click shows
 * a nested dialog that reads and writes the data-collection setting and keeps AppSettings and the
 * tracker config in step.
 */
package cn.norvavio.pdf.user.about.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;
import cn.norvavio.pdf.share.database.settings.AppSettings;
import cn.norvavio.pdf.share.tracker.config.TrackerConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.about.model.AboutModel;
import cn.norvavio.pdf.user.about.model.AboutModelImpl;
import cn.norvavio.pdf.user.config.AppConfigHolder;

public class HomeAboutViewModel extends ActivityViewModel<BaseActivity> {

    public ObservableField<String> appName = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<String> versionText = new ObservableField<>();
    public ObservableField<String> summary = new ObservableField<>();
    public ObservableBoolean privacyAccepted = new ObservableBoolean(false);

    private AboutModel model;

    public HomeAboutViewModel(BaseActivity activity) {
        super(activity);
        model = new AboutModelImpl();

        // Starts true when either the region check or the locale check on the device passes.
        // Nothing in this class changes it afterwards.
        privacyAccepted.set(DeviceUtil.isPrivacyRegion(activity) || DeviceUtil.isPrivacyLocale(activity));
    }

    private void openMarketPage() {
        try {
            // Targets the Play Store app first. If no activity can handle that intent, the package
            // is cleared and the web listing for the same package name is used instead. Any
            // exception, such as no handler for either, is printed and swallowed.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                intent.setPackage(null);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            }
            // NEW_TASK starts the store in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCheckUpdateClick(View view) {
        Analytics.trackEventWithResource("Center", "about", R.string.als_about_check_update);
        openMarketPage();
    }

    public void onPrivacyClick(View view) {
        new DataCollectionDialog(view.getContext()).show();
    }

    public void onFacebookClick(View view) {
        Analytics.trackEventWithResource("Center", "about",
                R.string.als_about_facebook);
        openUrl("https://www.facebook.com/example-reader-page/");
    }

    /**
     * Unlike openMarketPage this has no catch, so if no installed app can view the URL, the
     * exception from startActivity reaches the caller.
     */
    public void openUrl(String url) {
        Intent urlIntent = new Intent();
        urlIntent.setAction("android.intent.action.VIEW");
        urlIntent.setData(Uri.parse(url));
        getActivity().startActivity(urlIntent);
    }

    public void onOpenSourceClick(View view) {
        Analytics.trackEventWithResource("Center", "about",
                R.string.als_about_open_source);
        // Passes the current summary text to openUrl as the address.
        openUrl(summary.get());
    }

    public void onFavorClick(View view) {
        Analytics.trackEventWithResource("Center", "about",
                R.string.als_about_favor);
        openMarketPage();
    }

    public void onTwitterClick(View view) {
        Analytics.trackEventWithResource("Center", "about",
                R.string.als_about_twitter);
        openUrl("https://mobile.twitter.com/ExampleReader");
    }

    public void onUserLicenseClick(View view) {
        Analytics.trackEventWithResource("Center", "about",
                R.string.als_about_user_license);
        // Passes the current versionText value to openUrl as the address.
        openUrl(versionText.get());
    }

    public void onPlaceholderClick(View view) {
    }

    public void onBackClick(View view) {
        getActivity().finish();
    }


    /**
     * Non-static so the privacy button can call the enclosing view model's openUrl.
     */
    class DataCollectionDialog extends AlertDialog {

        public DataCollectionDialog(Context context) {
            super(context);
            initContent(context);
        }

        private void initContent(Context context) {
            // Inflated with no parent because the view is handed to the dialog through setView at
            // the end of initContent.
            final View view = LayoutInflater.from(context).inflate(R.layout.activity_home_about_data_collection,
                    null);
            final CheckBox checkBox = view.findViewById(R.id.accept);
            // The box starts from the stored setting, so reopening the dialog shows the last
            // choice saved with OK.
            checkBox.setChecked(AppSettings.isDataCollectionEnabled(context));

            // The privacy URL is read from the app config when the button is clicked, not when the
            // dialog is built.
            view.findViewById(R.id.private_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppConfigHolder.config.getPrivacyUrl();
                    HomeAboutViewModel.this.openUrl(url);
                    dismiss();
                }
            });

            // Cancel closes without saving, so any change to the box is not stored.
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches write the same value to the stored setting and to the live
                    // tracker, which keeps the two in agreement.
                    if (checkBox.isChecked()) {
                        AppSettings.setDataCollection(v.getContext(), true);
                        TrackerConfig.instance.setCollectionEnabled(true);
                    } else {
                        AppSettings.setDataCollection(v.getContext(), false);
                        TrackerConfig.instance.setCollectionEnabled(false);
                    }
                    dismiss();
                }
            });

            setView(view);
        }

    }
}
