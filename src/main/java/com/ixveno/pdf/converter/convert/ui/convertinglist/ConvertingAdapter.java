/*
 * Shows the batch-conversion rows in a RecyclerView list of mixed items: BatchItemViewModel rows
 * plus Integer marker rows that become text headers. The constructor puts one header marker in
 * front of the given view models. As a ConvertListener, completion and error callbacks post
 * reloadItems, which regroups the rows into a busy-or-failed group and a succeeded group, each
 * with its own marker. The fragment's activity result calls updateFilePaths. That call queries the
 * stored ConverterItem and then rewrites the matching row's target file, or removes the row when
 * nothing is found.
 */
package com.ixveno.pdf.converter.convert.ui.convertinglist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.util.ConverterItemUtil;
import cn.norvavio.pdf.share.util.MainHandler;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.ConvertStatusBinding;
import com.ixveno.pdf.converter.binding.SingleTextBinding;
import com.ixveno.pdf.converter.convert.ui.batchconversion.BatchItemViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The item type is Object because getItems holds both BatchItemViewModel instances and the Integer
 * header and footer markers, so every reader must check the type before casting.
 */
public class ConvertingAdapter extends BindingRecyclerAdapter<Object, ViewDataBinding> implements
        BindingRecyclerAdapter.ItemClickListener<Object>, ConvertListener {

    /**
     * The marker values do three jobs: they are list entries, the view types returned by
     * getItemViewType, and the values bindItem compares against. View-model rows use
     * Integer.MAX_VALUE as their view type, so neither 1 nor 0 collides with it.
     */
    private final Integer headerType = 1;
    private final Integer footerType = 0;
    private String convertMethod;

    /**
     * The models are added first and the header is then inserted at index 0, so the initial list
     * reads [1, model, model, …] with no footer.
     */
    public ConvertingAdapter(Context context, List<BatchItemViewModel> list, String convertMethod) {
        super(context, R.layout.batch_convert_item);
        getItems().addAll(list);
        getItems().add(0, headerType); //add header
        this.convertMethod = convertMethod;
        setItemClickListener(this);
    }

    /**
     * Directories short-circuit to the folder icon. For files, the value from
     * FilePathUtil.toSharePathOf is run through the ConvertTypes checks in order (Word,
     * PowerPoint, Excel), and anything unmatched gets the text icon.
     */
    private int getFileIconRes(String name, boolean dir) {
        if (dir) {
            return R.drawable.ic_bat_fold;
        }
        String mimeType = FilePathUtil.toSharePathOf(name);
        if (ConvertTypes.isWord(mimeType)) {
            return R.drawable.ic_bat_word;
        } else if (ConvertTypes.isPpt(mimeType)) {
            return R.drawable.ic_bat_ppt;
        } else if (ConvertTypes.isExcel(mimeType)) {
            return R.drawable.ic_bat_excel;
        } else {
            return R.drawable.ic_bat_txt;
        }
    }

    /**
     * The row is found by matching the convert method and comparing the first path in paths with
     * the source file's absolute path. Only the first match counts, and marker rows are skipped by
     * the instanceof check.
     */
    private void updateItem(String action, ArrayList<String> paths, ConverterItem result) {
        int updateIndex = -1;
        List<Object> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof BatchItemViewModel) {
                BatchItemViewModel batchItem = (BatchItemViewModel) o;
                if (TextUtils.equals(batchItem.getConvertMethod(), action) && TextUtils
                        .equals(batchItem.getSourceFile().getAbsolutePath(), paths.get(0))) {
                    updateIndex = i;
                    break;
                }
            }
        }
        if (updateIndex < 0) {
            return; //not found;
        }
        // A null query result deletes the row. Otherwise the row takes the first target path as
        // its new target file, and fileName is refreshed from that path so the bound text follows
        // it.
        if (result == null) {
            getItems().remove(updateIndex);
            notifyItemRemoved(updateIndex);
        } else {
            BatchItemViewModel batchItem = (BatchItemViewModel) getItems().get(updateIndex);
            batchItem.setTargetFile(new File(result.getTargetFilePaths().get(0)));
            batchItem.fileName.set(FileUtil2.getFileName(batchItem.getTargetFile().getPath()));
            notifyItemChanged(updateIndex);
        }
    }

    /**
     * Rebuilds the list from the current view-model flags. For example, rows A (busy), B (failed)
     * and C (done) become [1, A, B, 0, C]. Any old marker entries are dropped because only
     * BatchItemViewModel instances are copied.
     */
    private void reloadItems() {
        List<Object> items = getItems();
        ObservableArrayList<Object> adapterItems = new ObservableArrayList<>();
        ObservableArrayList<Object> busyItems = new ObservableArrayList<>();
        ObservableArrayList<Object> successItems = new ObservableArrayList<>();
        for (Object o : items) {
            if (o instanceof BatchItemViewModel) {
                BatchItemViewModel batchItem = (BatchItemViewModel) o;
                if (batchItem.busy.get()) {
                    busyItems.add(batchItem);
                } else {
                    if (batchItem.failed.get()) {
                        busyItems.add(batchItem);
                    } else {
                        successItems.add(batchItem);
                    }
                }
            }
        }
        // A group with no rows gets no marker, so if every row succeeded the list starts with
        // marker 0.
        if (!busyItems.isEmpty()) {
            busyItems.add(0, headerType);
        }
        if (!successItems.isEmpty()) {
            successItems.add(0, footerType);
        }
        adapterItems.addAll(busyItems);
        adapterItems.addAll(successItems);
        // The whole list is replaced, so notifyDataSetChanged is used instead of per-item
        // notifications.
        setItems(adapterItems);
        notifyDataSetChanged();
    }

    /**
     * The binding's class picks the branch. Row bindings get the view model, and their icon comes
     * from the target file when there is one, otherwise from the source file. Marker bindings
     * choose their title text from the marker value.
     */
    @Override
    public void bindItem(ViewDataBinding vb, Object data, int position) {
        if (vb instanceof ConvertStatusBinding) {
            ConvertStatusBinding binding = (ConvertStatusBinding) vb;
            BatchItemViewModel viewModel = (BatchItemViewModel) data;
            binding.setBatchItem(viewModel);
            if (viewModel.getTargetFile() != null) {
                binding.actionIcon.setImageResource(getFileIconRes(viewModel.getTargetFile().getName(), false));
            } else {
                if (viewModel.getSourceFile() != null) {
                    binding.actionIcon.setImageResource(getFileIconRes(viewModel.getSourceFile().getName(), false));
                }
            }
        } else if (vb instanceof SingleTextBinding) {
            // Marker items are stored as Integer, so this cast unboxes them; it only runs for
            // bindings inflated from the header layout.
            int intData = (int) data;
            SingleTextBinding binding = (SingleTextBinding) vb;
            if (intData == headerType) {
                binding.textView.setText(R.string.converter_merge_pdf_title);
            } else if (intData == footerType) {
                binding.textView.setText(R.string.converter_fail_title);
            }
        }
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both marker types share the batch_text_header layout. Every other view type falls
        // through to the superclass, which uses the layout passed to the constructor.
        if (viewType == headerType || viewType == footerType) {
            ViewDataBinding binding = (SingleTextBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.batch_text_header, parent, false);
            return new BindingViewHolder(binding.getRoot());
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Update converted file path
     *
     * @param action converted method
     * @param paths  converted file
     */
    public void updateFilePaths(String action, ArrayList<String> paths) {
        // The database lookup reports its result through a callback, and updateItem runs from
        // there rather than in this method.
        ConverterItemUtil.queryItem(paths, action, result -> {
            // a null result removes the item
            updateItem(action, paths, result);
        });
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItems().get(position);
        if (o instanceof BatchItemViewModel) {
            return Integer.MAX_VALUE;
        }
        // Any item that is not a view model is assumed to be one of the Integer markers, and its
        // value becomes the view type.
        return (int) o;
    }

    @Override
    public void onItemClick(Object item, View v, int position) {
        // Clicks on marker rows are ignored, and only view-model rows forward the click.
        if (item == null || !(item instanceof BatchItemViewModel)) {
            return;
        }
        BatchItemViewModel viewModel = (BatchItemViewModel) item;
        viewModel.onItemClicked(v);
    }

    @Override
    public void onItemLongClick(Object item, View v, int position) {

    }

    @Override
    public void onPreStart() {

    }

    @Override
    public void onStart(Converter converter) {

    }

    @Override
    public void onUpdate(@Nullable ConvertProgress progress) {

    }

    /**
     * Both the success and the error callback trigger the same regrouping. The rebuild is posted
     * through MainHandler instead of running inside the converter callback.
     */
    @Override
    public void onComplete(ConvertResult result) {
        MainHandler.getInstance().post(this::reloadItems);
    }

    @Override
    public void onError(int errno) {
        MainHandler.getInstance().post(this::reloadItems);
    }
}
