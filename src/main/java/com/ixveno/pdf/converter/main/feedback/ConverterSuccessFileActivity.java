/*
 * Lets the user pick one earlier conversion for feedback and returns it to the caller. Each
 * onResume queries converter records through PropertyStore and keeps those with exactly one source
 * file that still exists. Cloud jobs, records with no method, and image-to-PDF or PDF-to-image
 * jobs are dropped. The kept records become FeedbackFileItem rows. Choosing a row puts it in the
 * result intent under "_converter_path" with result code 100 and finishes.
 */
package com.ixveno.pdf.converter.main.feedback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.core.sort.DocumentComparators;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.feedbackproblem.file.FeedbackFileItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.SearchFolderBaseBinding;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;
import com.ixveno.pdf.converter.main.feedback.b.FeedbackProblemAdapter;
import com.norvavio.pdf.database.ConverterItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Route(
        path = "/converter/feedback/ConverterSuccessFileActivity"
)
public class ConverterSuccessFileActivity extends BaseActivity implements BindingRecyclerAdapter.ItemClickListener, View.OnClickListener {

    private SearchFolderBaseBinding binding;

    private FeedbackProblemAdapter adapter;

    public ConverterSuccessFileActivity() {
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void initLayout() {
        this.binding = DataBindingUtil.setContentView(this, 2131493176);
        this.adapter = new FeedbackProblemAdapter(this, true);
        this.binding.toolbar.setLeftButtonClickEnabled(true);
        this.binding.toolbar.setOnLeftButtonClickListener(view -> this.onBackClick(view));
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty stub is shown by the recycler while the adapter holds no items.
        this.binding.recyclerView.setEmptyView(this.binding.emptyStub.getViewStub());
        this.binding.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Stored by onItemClick and read by onClick; it stays null until a row is tapped.
     */
    private FeedbackFileItem selectedItem;

    @Override  //BindingRecyclerAdapter.ItemClickListener
    public void onItemClick(Object item, View view, int position) {
        selectedItem = (FeedbackFileItem) item;
        // A null row item is ignored, and the screen stays open.
        if (selectedItem == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("_converter_path", selectedItem);
        this.setResult(100, data);
        this.finish();
    }

    @Override  //BindingRecyclerAdapter.ItemClickListener
    public void onItemLongClick(Object item, View view, int position) {
    }

    @Override  //OnClickListener
    public void onClick(View v) {
        // Returns the last tapped item in the same way as onItemClick, and does nothing if no row
        // has been tapped yet.
        if (selectedItem == null) return;
        Intent data = new Intent();
        data.putExtra("_converter_path", selectedItem);
        this.setResult(100, data);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // runForResult builds the filtered list and forResult receives it.
        PropertyStore.getInstance().runTask(new DatabaseTask<List<FeedbackFileItem>>() {
            @Override
            public void forResult(PropertyStore propertyStore, List<FeedbackFileItem> result) {
                super.forResult(propertyStore, result);
                // A non-empty result replaces the adapter's items and shows a toast. A null or
                // empty result keeps the current items and only notifies the adapter.
                if (result != null && result.size() > 0) {
                    if (adapter.getItems().size() > 0) {
                        adapter.getItems().clear();
                    }
                    adapter.getItems().addAll(result);
                    ToastUtil.showToast(ConverterSuccessFileActivity.this, ConverterSuccessFileActivity.this.getString(R.string.share_select_error_types_title_fliter));
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public List<FeedbackFileItem> runForResult(PropertyStore propertyStore) {
                List list = new ArrayList();

                // Only records whose State equals Integer.MIN_VALUE are read.
                List<ConverterItem> convertItems = propertyStore.getConverterItemDao().queryBuilder().where(ConverterItemDao.Properties.State.eq(Integer.MIN_VALUE)).list();
                //feedback只显示源文件依然存在且一对一转换的文件
                for (ConverterItem item : convertItems) {

                    ArrayList<String> paths = item.getSrcFilePaths();
                    // Records with zero or several source paths are skipped, since a feedback row
                    // is built from one file.
                    if (paths.size() != 1) continue;
                    if (item.getIsCloud()) continue; //不显示云文件
                    // A record with an empty method is skipped along with the two image
                    // conversions.
                    if (TextUtils.isEmpty(item.getMethod())
                            || item.getMethod().equals("pdf2image")
                            || item.getMethod().equals("image2pdf")) {
                        continue;
                    }
                    File afile = new File(paths.get(0));
                    if (!afile.exists()) continue;
                    // ConvertItemStatus.buildFeedbackInfo builds the row from the source file
                    // together with its record.
                    list.add(ConvertItemStatus.buildFeedbackInfo(afile, item));
                    // The list is sorted again with the file-list comparator after each addition,
                    // so the returned list follows that comparator's order.
                    Comparator fileListComparator = DocumentComparators.FileListComparator.INSTANCE;
                    if (fileListComparator != null)
                        Collections.sort(list, fileListComparator);
                }
                return list;
            }
        });
    }
}
