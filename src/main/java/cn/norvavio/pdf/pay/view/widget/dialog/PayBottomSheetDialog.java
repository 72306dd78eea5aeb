/*
 * Shows the two payment buttons in a bottom sheet that opens fully expanded and cannot be swiped
 * away. onCreateView inflates the layout and wires both buttons to onClick; onStart then
 * configures the sheet through its BottomSheetBehavior.
 */
package cn.norvavio.pdf.pay.view.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with two payment choices. Any click is reported to the optional listener and then
 * reaches dismiss().
 */
public class PayBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private View contentView;

    private BottomSheetBehavior<View> behavior;

    /**
     * Read at click time, so setting it any time before the user taps takes effect.
     */
    private PayOptionListener listener;

    private void bindClickListeners() {
        contentView.findViewById(R.id.tv_pay_tm).setOnClickListener(this);
        contentView.findViewById(R.id.tv_google).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Without a fragment manager, neither dismissAllowingStateLoss() nor the superclass
        // dismiss() is called.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
            super.dismiss();
        }
    }

    public void setListener(PayOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // With no listener set, a click still reaches dismiss(). Ids other than the two buttons also
        // reach it.
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.tv_google) {
                listener.onGooglePayClick();
            } else if (id == R.id.tv_pay_tm) {
                listener.onTmPayClick();
            }
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.payment_dialog_bottom_layout, container, false);
        // The fragment instance is kept across configuration changes, so the listener field
        // survives a rotation.
        setRetainInstance(true);

        bindClickListeners();

        return contentView;
    }

    @Override
    public void onStart() {
        // The content view's parent is the sheet container the behavior is attached to; it is only
        // attached after onCreateView returns, which is why this runs in onStart.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
        ((View) this.contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        behavior.setSkipCollapsed(true);
        // measure(0, 0) passes UNSPECIFIED for both sides, giving the layout's natural height,
        // which becomes the peek height.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());

        super.onStart();
    }
}
