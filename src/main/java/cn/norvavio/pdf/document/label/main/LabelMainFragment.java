/*
 * Lists the label tags returned by LabelManager, each with its file count, and opens a result
 * screen for the tapped tag. onViewCreated creates the adapter. Each onResume initialises
 * LabelManager and queries the labels, and the callback replaces the adapter's items and refreshes
 * the whole list. Long presses do nothing.
 */
package cn.norvavio.pdf.document.label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.EmptyListBinding;
import cn.norvavio.pdf.document.binding.IconLabelBinding;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * 标签Fragment
 */

public final class LabelMainFragment extends DataBindingFragment<EmptyListBinding> {

    /**
     * Routes to a label main activity by path string with push transitions. It does not create
     * this fragment.
     */
    static public void navigateToLabelMain(Context context) {
        ARouter.getInstance()
                .build("/label/main/activity")
                .withTransition(cn.norvavio.pdf.share.R.anim.push_right_in, cn.norvavio.pdf.share.R.anim.push_right_out)
                .navigation(context);
    }

    private LabelTagAdapter adapter;

    /**
     * The adapter's own list is cleared and refilled in place, then the whole data set is
     * notified. An empty result clears the list.
     */
    private void showTags(List<LabelTagItem> tags) {
        adapter.getItems().clear();
        adapter.getItems().addAll(tags);
        adapter.notifyDataSetChanged();
    }

    class LabelTagAdapter extends BindingRecyclerAdapter<LabelTagItem, IconLabelBinding> implements BindingRecyclerAdapter.ItemClickListener<LabelTagItem> {

        LabelTagAdapter(Context context) {
            super(context, R.layout.activity_label_main_item);
            // The adapter serves as its own item click listener.
            setItemClickListener(this);
        }

        @Override
        public void onItemClick(LabelTagItem data, View view, int position) {
            // Opens LabelResultActivity using the tag's name.
            LabelResultActivity.start(view.getContext(), data.getTagName());
        }

        @Override
        public void onItemLongClick(LabelTagItem data, View view, int position) {

        }

        @Override
        public void bindItem(IconLabelBinding itemBinding, LabelTagItem data, int position) {
            // Appends a tab and the file count in parentheses only when the tag has files. A tag
            // "Work" with 3 files shows "Work\t(3)", and with none it shows just "Work". getFiles
            // must not return null here.
            StringBuilder labelValue = new StringBuilder(data.getTagName());
            List<LabelFileItem> files = data.getFiles();
            if (!files.isEmpty()) {
                labelValue.append("\t(")
                        .append(files.size())
                        .append(")");
            }
            itemBinding.labelView.setText(labelValue.toString());
        }
    }

    public static LabelMainFragment newInstance() {
        return new LabelMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        LabelManager.init(getContext());
        // The second argument is passed as null. The callback hands the tags to showTags. The
        // adapter exists because onViewCreated runs before onResume.
        LabelManager.queryLabels(getContext(), null, tags -> LabelMainFragment.this.showTags(tags));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Assigned inline so that showTags can use the adapter once onResume delivers tags.
        binding.recyclerView.setAdapter(adapter = new LabelTagAdapter(getActivity()));
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());
    }
}
