/*
 * Lists every label from LabelRepository in a RecyclerView, each row showing the tag name and its
 * file count. showContentView sets up an empty adapter and an empty view backed by a ViewStub.
 * Each onPageResumed refills the list, so labels changed elsewhere show up on return. Tapping a
 * row opens LabelResultActivity for that tag name, and launch reaches the screen through an
 * ARouter path with slide-in animations.
 */
package cn.norvavio.pdf.document.label.labelMainView;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.LabelListBinding;
import cn.norvavio.pdf.document.databinding.LabelTagItemBinding;
import cn.norvavio.pdf.document.label.LabelRepository;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.List;

public final class LabelListFragment extends BaseFragment<LabelListBinding> {
    private LabelTagAdapter adapter;

    public static LabelListFragment newInstance() {
        return new LabelListFragment();
    }

    public static void launch(Context context) {
        ARouter.getInstance()
                .build("/label/main/activity")
                .withTransition(cn.norvavio.pdf.share.R.anim.push_right_in, cn.norvavio.pdf.share.R.anim.push_right_out)
                .navigation(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_main;
    }

    @Override
    public void showContentView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.showContentView(view, savedInstanceState);
        binding.labelList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The adapter is created only here and onPageResumed writes into it, so this must run
        // before the first resume.
        binding.labelList.setAdapter(adapter = new LabelTagAdapter(getHostActivity()));
        binding.labelList.setEmptyView(binding.emptyStub.getViewStub());
    }

    @Override
    public void onPageResumed() {
        super.onPageResumed();
        // Labels are prepared before the query, which passes null where LabelManagementVM passes a
        // file path.
        LabelRepository.prepareLabels(getHostContext());
        LabelRepository.queryLabels(getHostContext(), null, list -> {
            // The result replaces the adapter's contents; clearing first keeps repeated resumes
            // from piling up rows.
            adapter.getDataList().clear();
            adapter.getDataList().addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

    class LabelTagAdapter
            extends BaseRecyclerAdapter<LabelTagItem, LabelTagItemBinding>
            implements BaseRecyclerAdapter.OnItemClickListener<LabelTagItem> {
        LabelTagAdapter(Context context) {
            super(context, R.layout.activity_label_main_item);
            setOnItemClickListener(this);
        }

        @Override
        public void bindItem(LabelTagItemBinding binding, LabelTagItem item, int i) {
            // The count is appended only when the tag has files: a tag named Work with 2 files
            // shows as Work, a tab, then (2), while one with none shows just Work.
            StringBuilder builder = new StringBuilder(item.getTagName());
            List<LabelFileItem> files = item.getFiles();
            if (!files.isEmpty()) {
                builder.append("\t(");
                builder.append(files.size());
                builder.append(")");
            }
            binding.labelName.setText(builder.toString());
        }

        @Override
        public void onItemClick(LabelTagItem LabelTagItem, View view, int i) {
            LabelResultActivity.start(view.getContext(), LabelTagItem.getTagName());
        }

        @Override
        public void onItemLongClick(LabelTagItem LabelTagItem, View view, int i) {
        }
    }
}
