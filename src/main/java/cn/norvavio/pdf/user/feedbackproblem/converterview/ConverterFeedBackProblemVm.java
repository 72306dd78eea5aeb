/*
 * Drives the converter feedback screen. It holds the bound text, the counter, the visibility flags
 * and an optional attachment, plus the submit and exit logic. submitFeedback validates the type,
 * attachment and text, with rules that differ for converter problem types. It then builds a
 * device-detail subject and a body that may carry the conversion method, and offers the installed
 * mailto apps in a chooser. The chosen app receives a send intent with the attachment's URI.
 * Leaving goes through a confirmation dialog whose back button calls into
 * BaseConverterFeedBackProblemActivity.
 */
package cn.norvavio.pdf.user.feedbackproblem.converterview;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.analytics.EventReporter;
import cn.norvavio.pdf.share.chooser.ShareChooserDialog;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.DialogBuilder;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.chooser.bean.ResolveItem;
import cn.norvavio.pdf.share.ui.widgets.chooser.util.FileProviderUtils;
import cn.norvavio.pdf.share.ui.widgets.chooser.util.ResolveInfoUtils;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.DeviceInfo;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.feedbackproblem.model.FeedbackAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConverterFeedBackProblemVm extends BaseViewModel<BaseActivity> {
    public ObservableField<String> problemText = new ObservableField<>();
    public ObservableField<String> textCount = new ObservableField<>();
    /**
     * isConverterApp and showTextLimit are both true only when the running package equals the
     * converter app's package name.
     */
    public ObservableBoolean isConverterApp = new ObservableBoolean();
    public ObservableBoolean showTextLimit = new ObservableBoolean();
    /**
     * The activity sets needsFile on every item click from isConverterProblem.
     */
    public ObservableBoolean needsFile = new ObservableBoolean();
    /**
     * Stays null until setFeedbackFile is called. While it is null, submitFeedback rejects
     * converter problem types.
     */
    private FeedbackAttachment feedbackFile;

    // 设置文件
    public void setFeedbackFile(FeedbackAttachment file) {
        this.feedbackFile = file;
    }

    public ConverterFeedBackProblemVm(BaseActivity activity) {
        super(activity);
        if (TextUtils.equals("com.ixveno.pdf.converter", BaseApplication.getInstance().getPackageName())) {
            isConverterApp.set(true);
            showTextLimit.set(true);
        } else {
            isConverterApp.set(false);
            showTextLimit.set(false);
        }
        try {
            String verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same four general labels as the general feedback view model. The activity uses them when
     * the package is not the converter app.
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
     * Matches the label against three converter problem resource strings. Because it compares
     * display text, it only recognises labels built from those same resources, and the shared
     * "other" label returns false.
     */
    public boolean isConverterProblem(String problem) {
        return TextUtils.equals(problem, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_not_effectively)) ||
                TextUtils.equals(problem, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_page_garbled)) ||
                TextUtils.equals(problem, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_missing_page));
    }

    /**
     * Rules in order: a type is required, and converter problems need an attachment but no text.
     * Other types need a description of at least 5 characters. Example: a missing-page problem
     * with a file and empty text passes, while a suggestion with "abc" is rejected.
     */
    public void submitFeedback(String type) {
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_not_type));
            return;
        }

        // 转换问题必须选择反馈文件
        if (isConverterProblem(type) && feedbackFile == null) {
            ToastUtil.showLongToast(getActivity(), getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_file_not_null));
            return;
        }


        String content = problemText.get();
        if (!isConverterProblem(type) && TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_not_null));
            return;
        }
        // For converter types any text is accepted, including empty text or 1 to 4 characters.
        if (!TextUtils.isEmpty(content) && problemText.get().length() < 5 && !isConverterProblem(type)) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_text_count));
            return;
        }

        EventReporter.reportEvent("Center", "feedback", R.string.als_wps_pdf_user_center_feedback_send);

        // Same subject format as the general screen, except that the last field is a fixed literal
        // instead of the app name.
        String deviceInfo = String.format("(%s;v%s;%s;%s;%s;%s;%s)",
                DeviceInfo.getDeviceModel(), BaseApplication.getInstance().getVersionName(), DeviceInfo.getOsVersion(), DensityUtil.isPhone(BaseApplication.getInstance()) ? "phone" : "pad",
                DeviceInfo.getLanguage(), TextUtils.equals("Undefine", BaseApplication.getInstance().getChannel()) ? "null" : BaseApplication.getInstance().getChannel(),
                "PDF Converter");

        String subject = new StringBuffer().append(type).append(deviceInfo).toString();

        String mailAddress = getActivity().getResources().getString(R.string.home_feedback_email_address);
        Uri spaceUri = Uri.parse("mailto:" + mailAddress);
        Intent intent = new Intent(Intent.ACTION_SENDTO, spaceUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            ArrayList<ResolveItem> emailPackages = new ArrayList<>();
            ResolveInfoUtils.fillResolveItems(emailPackages, activities, getActivity().getPackageManager(), true);
            ShareChooserDialog shareChooserDialog = new ShareChooserDialog(getActivity(), emailPackages);
            shareChooserDialog.show();
            // The body starts as the raw description, which may be empty or null for converter
            // types.
            String title = content;
            // 在反馈内容前拼接转换方式
            if (AppUtils.isMethodInfoEnabled(BaseApplication.getInstance())) {
                if (feedbackFile != null) {
                    title = String.format("(%s)%s", feedbackFile.getMethod(), TextUtils.isEmpty(content) ? "" : content);
                }
            }

            File file = null;
            // A File is built only for a non-empty path. Otherwise the email is sent without an
            // attachment.
            if (feedbackFile != null && !TextUtils.isEmpty(feedbackFile.getFilePath())) {
                // 不为空才有效
                file = new File(feedbackFile.getFilePath());
            }
            // Event 75 is tracked each time the chooser is shown, before any app is chosen.
            AnalyticsManager.getInstance().trackEvent(75);

            // title and file may be reassigned above, so these effectively final copies are what
            // the lambda can capture.
            String finalTitle = title;
            File finalFile = file;
            shareChooserDialog.setOnItemSelectedListener(item -> getActivity().startActivityForResult(createEmailIntent(item, finalTitle, subject,
                    spaceUri, finalFile, mailAddress), 1999));
        } else {
            showMailNotFoundDialog();
        }
    }

    /**
     * 这里会带入数据
     * @return 意图
     */
    private Intent createEmailIntent(ResolveItem item, String title, String subject, Uri spaceUri
            , File file, String mailAddress) {
        // ACTION_SEND keeps the mailto URI as data and is pinned to the chosen app. The
        // octet-stream type covers the optional attachment.
        Intent intent = new Intent(Intent.ACTION_SEND, spaceUri);
        intent.setType("application/octet-stream");
        intent.setComponent(new ComponentName(item.getPackageName(), item.getClassName()));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAddress});
        intent.putExtra(Intent.EXTRA_TEXT, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (file != null) {
            // The attachment goes in as the URI that FileProviderUtils builds for the file, under
            // EXTRA_STREAM.
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.getUriForFile(getActivity(), file));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return Intent.createChooser(intent, getActivity().getResources().getString(R.string.home_feedback_select_email_app));
    }

    /**
     * Tracks event 76, then asks the activity to finish or open the converter main screen. The
     * cast means this view model must belong to a BaseConverterFeedBackProblemActivity.
     */
    private void confirmAndExit() {
        // 日志上报
        AnalyticsManager.getInstance().trackEvent(76);
        ((BaseConverterFeedBackProblemActivity) getActivity()).finishOrOpenMain();
    }

    /**
     * The back button runs confirmAndExit rather than a plain finish, so a screen launched from
     * the converter main page returns there.
     */
    public void showConfirmDialog() {
        DialogBuilder.create(getActivity(), null, getActivity().getResources().getString(R.string.home_feedback_dialog_context_message), 0).applyDefaultStyle()
                .setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.public_alert_disenable_color)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_cancel), (dialog, which) -> {
                })
                .setPositiveButton(getActivity().getResources().getString(R.string.public_back), (dialog, which) -> confirmAndExit()).show();
    }


    public void showMailNotFoundDialog() {
        DialogBuilder.create(getActivity(), "", getActivity().getResources().getString(R.string.home_feedback_dialog_un_find_mail_message), 0)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }

    /**
     * 查询转换问题
     */
    public List<String> listConverterProblemTypes(BaseActivity activity) {
        // The first three labels are exactly the ones isConverterProblem recognises. The fourth is
        // the same "other" label as the general list.
        List<String> pList = new ArrayList<>();
        pList.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_not_effectively));
        pList.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_page_garbled));
        pList.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_missing_page));
        pList.add(activity.getResources().getString(R.string.home_feedback_question_type_other));
        return pList;
    }

    // 点击打开历史成功
    public void openSuccessFileActivity(View v) {
        // Opens the converter success-file screen through ARouter's navigation with request code
        // 16.
        ARouter.getInstance().build("/converter/feedback/ConverterSuccessFileActivity")
                .navigation(getActivity(), 16);
    }
}
