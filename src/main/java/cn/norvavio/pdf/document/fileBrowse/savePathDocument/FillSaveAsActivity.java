/*
 * Shows the root choices for a save-as location and stores the user's pick as the default save
 * path. initData fills adapter group 1 with a phone-storage entry, the first SD card path when one
 * exists, and the app's default save directory, creating that directory if needed. Group 3 holds
 * an all-documents prompt item. Tapping an entry starts FillDirDocumentActivity, whose result
 * returns to onActivityResult here.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SavePathBinding;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.FilterItem;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.adapter.SavePathListAdapter;
import cn.norvavio.pdf.share.common.context.AppContext;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.model.PathInfo;
import cn.norvavio.pdf.share.model.PathSettings;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/save/FillSaveAsActivity")
public class FillSaveAsActivity extends BaseActivity {

    private SavePathBinding binding;

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this,R.layout.activity_save_rootdir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5004 is the request code FillDirDocumentActivity.start uses. The existing default path
        // object is reused when present, so only its title and path are overwritten and its other
        // fields are kept. Result code 1104 is then returned to this activity's caller.
        if (requestCode == 5004 && resultCode == Activity.RESULT_OK) {
            PathInfo pathInfo = PathSettings.getDefaultPath();
            if (pathInfo == null) {
                pathInfo = new PathInfo();
            }
            pathInfo.setTitle(data.getStringExtra("save_as_dir_name"));
            pathInfo.setPath(data.getStringExtra("local_select_dir_path"));
            PathSettings.saveDefaultPath(pathInfo);
            setResult(1104);
            finish();
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void initData() {
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        BaseDocumentAdapter adapter = new SavePathListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        // With item animations off, group replacements redraw without animation.
        binding.recyclerView.setItemAnimator(null);
        FilterItem item = new FilterItem(this);
        item.filterName = getResources().getString(R.string.home_all_documents);
        adapter.replaceGroup(3,Collections.singletonList(item));
        List<String> paths = AppContext.getInstance().getSdcardPaths();
        List<TypedItem> data = new ArrayList<>();
        data.add(new TitleItem(getString(R.string.home_file_look_title)));
        // Only the first SD card path is offered. A null or empty list means there is no SD card
        // entry.
        if (paths != null && !paths.isEmpty()) {
            data.add(new TitleItem(paths.get(0), getString(R.string.home_sdcard)));
        }
        String sharePath = AppPaths.DEFAULT_SAVE_PATH;
        File shareDir = new File(sharePath);
        // mkdir creates only the last path segment, so it succeeds only when the parent already
        // exists.
        if(!shareDir.exists()){
            shareDir.mkdir();
        }
        data.add(new TitleItem(sharePath, getString(R.string.pdf_save_as_local_file_default)));
        adapter.replaceGroup(1,data);
    }
}
