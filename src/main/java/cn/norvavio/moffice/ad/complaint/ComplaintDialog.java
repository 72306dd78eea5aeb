/*
 * Shows a dialog listing complaint reasons as radio buttons; when the last reason is picked, typed
 * text is also required. On submit it fills the given AdComplaintModel, reports it through
 * KsoAdReport, and records the ad's cid in ComplaintShield with the current time. The views are
 * only looked up in onCreate, so the update and submit methods depend on the dialog having been
 * shown first. The submit button is only dimmed, never disabled, so submitComplaint checks the
 * same rules again before acting.
 */
package cn.norvavio.moffice.ad.complaint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.util.AppGlobal;
import com.mopub.nativeads.KsoAdReport;
import com.norvavio.overseaad.R;

import java.util.List;

/**
 * 广告投诉弹窗
 */
public class ComplaintDialog extends Dialog {

    /**
     * Maps each generated RadioButton id to the reason code that is reported; addOptions fills it.
     */
    private final SparseArray<String> reasonTexts = new SparseArray<>();
    @Nullable
    private final ComplaintListener listener;
    @Nullable
    private final AdComplaintModel complaintModel;
    /**
     * Stays -1 until addOptions runs. -1 is also RadioGroup's value for "nothing checked".
     */
    private int lastOptionId = -1;
    private RadioGroup reasonGroup;
    private EditText problemInput;
    private TextView lengthText;
    private Button submitButton;

    public ComplaintDialog(@NonNull Context context, @Nullable AdComplaintModel adComplaintModel,
                           @Nullable ComplaintListener listener) {
        super(context);
        this.complaintModel = adComplaintModel;
        this.listener = listener;
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Checks run in order: first that a reason is chosen, then that text is present when the last
     * option is chosen. Only then does it show success, report, notify and dismiss. dismiss() does
     * not fire the cancel listener, so a submit never also calls onCancel.
     */
    private void submitComplaint() {
        int checkedId = reasonGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            // 提示选择原因
            Toast.makeText(AppGlobal.getContext(), R.string.ad_complaint_choose_reason,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimming makes a comment of only spaces count as empty.
        String comment = problemInput.getText().toString().trim();
        RadioButton button = reasonGroup.findViewById(checkedId);
        if (button != null && button.getId() == lastOptionId && TextUtils.isEmpty(comment)) {
            // 提示输入文字
            Toast.makeText(AppGlobal.getContext(), R.string.ad_complaint_problem_hint,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 提示提交成功
        Toast.makeText(AppGlobal.getContext(), R.string.ad_complaint_submit_success,
                Toast.LENGTH_SHORT).show();
        // With no model nothing is reported or recorded, but the listener is still told of the
        // commit.
        if (complaintModel != null) {
            complaintModel.reason = reasonTexts.get(checkedId);
            complaintModel.comment = comment;
            KsoAdReport.reportAdComplaint(complaintModel);
            // 记录广告id
            ComplaintShield.recordShield(complaintModel.cid, System.currentTimeMillis());
        }
        if (listener != null) {
            listener.onCommit();
        }
        dismiss();
    }

    /**
     * The view is inflated with the group as parent for layout params but not attached, so
     * addOptions can add it. Each button gets a fresh generated id, which the RadioGroup uses to
     * track the checked button and reasonTexts uses as its key.
     */
    private RadioButton createOptionView(int titleRes) {
        RadioButton radioButton = (RadioButton) LayoutInflater.from(AppGlobal.getContext())
                .inflate(R.layout.public_ad_complaint_option_item, reasonGroup, false);
        radioButton.setText(AppGlobal.getContext().getString(titleRes));
        radioButton.setId(View.generateViewId());
        return radioButton;
    }

    /**
     * The ids come from option order, so the last entry in ComplaintOption's list is the one that
     * needs text. A second call would add duplicate buttons, so it runs once from onCreate.
     */
    private void addOptions() {
        List<ComplaintOption> options = ComplaintOption.getOptions();
        int size = options.size();
        for (int i = 0; i < size; i++) {
            ComplaintOption option = options.get(i);
            RadioButton button = createOptionView(option.titleRes);
            reasonGroup.addView(button);
            reasonTexts.put(button.getId(), option.reasonCode);
            if (i == size - 1) {
                // 最后一项需要填写文字
                lastOptionId = button.getId();
            }
        }
    }

    public static void showComplaint(@NonNull Context context,
                                     @Nullable AdComplaintModel model,
                                     @Nullable ComplaintListener listener) {
        ComplaintDialog dialog = new ComplaintDialog(context, model, listener);
        dialog.show();
    }

    /**
     * Follows the same rules as submitComplaint but only sets alpha. It sets 0.5 when nothing is
     * checked or when the last option is checked with blank text, and 1.0 otherwise.
     */
    protected void updateSubmitState() {
        int checkedId = reasonGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            submitButton.setAlpha(0.5f);
            return;
        }
        RadioButton button = reasonGroup.findViewById(checkedId);
        if (button != null && button.getId() != lastOptionId) {
            submitButton.setAlpha(1.0f);
        } else {
            String problem = problemInput.getText().toString().trim();
            if (TextUtils.isEmpty(problem)) {
                submitButton.setAlpha(0.5f);
            } else {
                submitButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Counts raw, untrimmed characters against a fixed 100, e.g. 12 characters show "12/100".
     * Nothing in this method stops input past 100.
     */
    protected void updateTextLength() {
        int length = problemInput.getText().length();
        String lengthStr = length + "/" + 100;
        lengthText.setText(lengthStr);
    }

    /**
     * The default back handling cancels the dialog, which reaches notifyCancel through the cancel
     * listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_oversea_ad_complaint_view);
        setTitle(getContext().getString(R.string.ad_complaint_title));
        reasonGroup = findViewById(R.id.rg_options);
        problemInput = findViewById(R.id.et_problem);
        lengthText = findViewById(R.id.tv_text_length);
        submitButton = findViewById(R.id.btn_summit);
        addOptions();
        // Runs once before any listener is set, so the counter shows "0/100" and the button starts
        // dimmed.
        updateTextLength();
        updateSubmitState();
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radio, int checkedId) {
                updateSubmitState();
            }
        });
        problemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence string, int start, int before, int count) {
                // Both the counter and the button state depend on the text, so both refresh on
                // every edit.
                updateTextLength();
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint();
            }
        });
        // Fires when the dialog is cancelled, for example by back, but not after a submit, which
        // calls dismiss.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyCancel();
            }
        });
    }

    public interface ComplaintListener {
        /**
         * 提交
         */
        void onCommit();

        /**
         * 取消
         */
        void onCancel();
    }
}
