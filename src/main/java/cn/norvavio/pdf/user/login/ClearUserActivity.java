/*
 * Shows a toolbar-based layout whose only behavior is closing the screen when the left toolbar
 * button is tapped; initData does nothing.
 */
package cn.norvavio.pdf.user.login;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.ToolbarBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/login/ClearUserActivity")
public class ClearUserActivity extends BaseActivity {

    private ToolbarBinding binding;

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_clear_user_info_layout);
        // The listener is attached right after setContentView, because binding.toolbar exists only
        // once the layout has been inflated.
        binding.toolbar.setOnLeftButtonClickListener(view -> {
            onCloseClick(view);
        });
    }

    @Override
    protected void initData() {

    }
}
