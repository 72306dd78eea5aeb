/*
 * Hosts the all-pictures fragment in its own layout, forwarding the two routing extras it
 * received.
 */
package cn.norvavio.pdf.picture;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Deprecated
@Route(path = "/picture/scaner/AllPictureActivity")
public class AllPictureActivity extends BaseActivity {


    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Override
    protected void initLayout() {
        DataBindingUtil.setContentView(this, R.layout.pdf_picture_all_activity_main_layout);
        // The builder's result is cast to Fragment, so the route must resolve to a fragment.
        Fragment fragment = (Fragment) createActivityBuilder("/picture/AllPictureFragment")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .build();
        Bundle bundle = fragment.getArguments();
        // Ensures the fragment ends up with a non-null arguments bundle before it is added to
        // R.id.content.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        addFragment(R.id.content, fragment);
    }

    @Override
    protected void initData() {

    }
}
