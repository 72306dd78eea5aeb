/*
 * Backs a feedback screen that collects a problem type and a description and hands them to an
 * email app. The screen binds problemText, textCount and isTablet. submitFeedback validates the
 * input, builds a subject that carries device details, and lists the installed apps that answer a
 * mailto address in a chooser dialog. When the user picks one, it launches a send intent aimed at
 * that app. onBackClick and the two dialog methods decide whether leaving the screen needs a
 * confirmation.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventReporter;
import cn.norvavio.pdf.share.chooser.ShareChooserDialog;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.DialogBuilder;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.chooser.bean.ResolveItem;
import cn.norvavio.pdf.share.ui.widgets.chooser.util.ResolveInfoUtils;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.DeviceInfo;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackProblemVM extends BaseViewModel<BaseActivity> {

    /**
     * Two-way bound description text. submitFeedback reads it once per call and the send intent
     * uses that captured value, so edits made while the chooser is open are not sent.
     */
    public ObservableField<String> problemText = new ObservableField<>();
    public ObservableField<String> textCount = new ObservableField<>();
    /**
     * Set once in the constructor from the application context and not updated afterwards.
     */
    public ObservableField<Boolean> isTablet = new ObservableField<>();

    public FeedbackProblemVM(BaseActivity activity) {
        super(activity);
        isTablet.set(AppUtils.isTablet(BaseApplication.getInstance()));
        try {
            String verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the four general problem labels fresh from resources on each call, in display order.
     */
    public List<String> listProblemTypes(BaseActivity activity) {
        List<String> pList = new ArrayList<>();
        pList.add(activity.getResources().getString(R.string.home_feedback_function_suggest));
        pList.add(activity.getResources().getString(R.string.home_feedback_crashing));
        pList.add(activity.getResources().getString(R.string.home_feedback_question_recommendations));
        pList.add(activity.getResources().getString(R.string.home_feedback_question_type_other));
        return pList;
    }

    /**
     * Checks run in order and stop at the first failure with a toast. A type must be given, then
     * the description must be non-empty and at least 5 characters long, so "crash" passes while
     * "bug" is rejected.
     */
    public void submitFeedback(String type) {
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_not_type));
            return;
        }

        String content = problemText.get();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_not_null));
            return;
        } else if (problemText.get().length() < 5) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_text_count));
            return;
        }

        // The analytics event is sent once validation passes, before it is known whether any email
        // app is installed.
        EventReporter.reportEvent("Center", "feedback", R.string.als_wps_pdf_user_center_feedback_send);

        // Example: type "Crashing", model M, version 2.0, OS 13, a phone, language en, channel
        // "Undefine" and app name A give the subject "Crashing(M;v2.0;13;phone;en;null;A)". A
        // channel equal to "Undefine" is written as "null".
        String deviceInfo = String.format("(%s;v%s;%s;%s;%s;%s;%s)",
                DeviceInfo.getDeviceModel(), BaseApplication.getInstance().getVersionName(), DeviceInfo.getOsVersion(), DensityUtil.isPhone(BaseApplication.getInstance()) ? "phone" : "pad",
                DeviceInfo.getLanguage(), TextUtils.equals("Undefine", BaseApplication.getInstance().getChannel()) ? "null" : BaseApplication.getInstance().getChannel(), AppUtils.getAppName(BaseApplication.getInstance()));

        String subject = new StringBuffer().append(type).append(deviceInfo).toString();

        // The SENDTO intent with a mailto URI is only used as a probe: the activities that resolve
        // it are the apps offered in the chooser.
        Uri mailtoUri = Uri.parse("mailto:" + getActivity().getResources().getString(R.string.home_feedback_email_address));
        Intent intent = new Intent(Intent.ACTION_SENDTO, mailtoUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        // With no matching app the user gets a dialog instead of a chooser.
        if (activities.size() > 0) {
            ArrayList<ResolveItem> emailPackages = new ArrayList<>();
            ResolveInfoUtils.fillResolveItems(emailPackages, activities, getActivity().getPackageManager(), true);
            ShareChooserDialog shareChooserDialog = new ShareChooserDialog(getActivity(), emailPackages);
            shareChooserDialog.show();
            // The listener captures content and subject from this call. 1999 is the request code
            // given to startActivityForResult.
            shareChooserDialog.setOnItemSelectedListener(item -> getActivity().startActivityForResult(createEmailIntent(item, content, subject), 1999));
        } else {
            showMailNotFoundDialog();
        }

    }

    /**
     * Builds an ACTION_SEND intent pinned to the chosen app's component. It carries the feedback
     * address as the only recipient, the description as body and the subject line, and is wrapped
     * in a system chooser titled from resources.
     */
    private Intent createEmailIntent(ResolveItem item, String content, String subject) {
        String addressee = getActivity().getResources().getString(R.string.home_feedback_email_address);
        String[] address = {addressee};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setComponent(new ComponentName(item.getPackageName(), item.getClassName()));
        // The message/rfc822 type marks the payload as an email message.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return Intent.createChooser(emailIntent, getActivity().getResources().getString(R.string.home_feedback_select_email_app));
    }

    /**
     * Leaves straight away only when both the type and the description are empty. Any input at all
     * goes through showConfirmDialog so the user can stay.
     */
    public void onBackClick(String type) {
        String content = problemText.get();
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(content)) {
            getActivity().finish();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * The cancel listener is empty, and the back button finishes the activity, discarding what was
     * typed.
     */
    public void showConfirmDialog() {
        DialogBuilder.create(getActivity(), null,
                getActivity().getResources().getString(R.string.home_feedback_dialog_context_message), 0)
                .applyDefaultStyle()
                .setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.public_alert_disenable_color)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_cancel), (dialog, which) -> {
                })
                .setPositiveButton(getActivity().getResources().getString(R.string.public_back), (dialog, which) -> getActivity().finish()).show();

    }


    /**
     * Shown when no app resolves the mailto probe, with a single OK button whose listener is
     * empty.
     */
    public void showMailNotFoundDialog() {
        DialogBuilder.create(getActivity(), "",
                getActivity().getResources().getString(R.string.home_feedback_dialog_un_find_mail_message), 0)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }
}
