/*
 * A dismissible banner that inflates the password-setting layout into the LinearLayout it is
 * given, and create slides it in as soon as it is built. Its close button slides it out and
 * removes it at once, and isItemVisible follows those two transitions.
 */
package cn.norvavio.pdf.viewer.reader.password;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.PdfSettingPasswordLayoutBinding;
import cn.norvavio.pdf.viewer.ui.AbstractBannerView;

public class PasswordSettingItem extends AbstractBannerView implements View.OnClickListener {
    /**
     * Set true after the slide-in starts and false before the slide-out begins.
     */
    private boolean isItemVisible;

    private PdfSettingPasswordLayoutBinding binding;

    public PasswordSettingItem(LinearLayout containerView) {
        super(containerView);
    }

    public static PasswordSettingItem create(LinearLayout containerView) {
        PasswordSettingItem passwordSettingItem = new PasswordSettingItem(containerView);
        passwordSettingItem.showView();
        return passwordSettingItem;
    }

    @Override
    protected View createView(LayoutInflater inflater, LinearLayout containerView) {
        View view = inflater.inflate(R.layout.pdf_setting_password_layout, containerView, false);
        binding = DataBindingUtil.bind(view);

        binding.closeButton.setOnClickListener(this);
        // Tags the inflated view with this class's simple name.
        view.setTag(PasswordSettingItem.class.getSimpleName());
        return view;
    }

    @Override
    public void showView() {
        super.showAndSlideIn(true);
        isItemVisible = true;
    }

    @Override
    public void slideOutAndRemove(boolean removeImmediately) {
        isItemVisible = false;
        super.slideOutAndRemove(removeImmediately);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks on any other view are ignored.
        if (v.getId() == binding.closeButton.getId()) {
            slideOutAndRemove(true);
        }
    }
}
