/*
 * Feeds the conversion history list with two kinds of rows: Integer headers and ConverterItem
 * rows. buildItemList splits the items into active and done groups, sorts each newest first, and
 * puts a header before each group that is not empty. getItemViewType and onCreateViewHolder give
 * headers a text layout. bindConvertItem then picks a progress, done or retry look for each item
 * from its state. The row buttons open a cancel dialog, open the share screen, or resubmit the
 * conversion, and tapping a finished row opens its result.
 */
package com.ixveno.pdf.converter.clean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.common.convert.ConvertListener.ConvertListenerAdapter;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ShareUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.ProgressItemBinding;
import com.ixveno.pdf.converter.binding.SingleTextBinding;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class HistoryAdapter extends BindingRecyclerAdapter<Object, ViewDataBinding>
        implements BindingRecyclerAdapter.ItemClickListener<Object> {

    /**
     * Footer text colour for ordinary rows. bindConvertItem sets it again on every bind, so a
     * recycled row that was once a failed row loses the highlight.
     */
    private final int maskColor = Color.parseColor("#66000000");
    /**
     * Footer text colour used only by the two failure branches of bindConvertItem.
     */
    private final int highlightColor = Color.parseColor("#fff78600");

    /**
     * These header values are also used as view types, so they must differ from Integer.MAX_VALUE,
     * the type given to converter rows. They are unboxed whenever they are compared with an int.
     */
    private final Integer headerTypeActive = 1;
    private final Integer headerTypeDone = 0;

    /**
     * Passed into every conversion that a retry button resubmits.
     */
    ConvertListenerAdapter convertListener;

    public HistoryAdapter(Context context) {
        super(context, R.layout.item_convert_list);

        convertListener = null;

        // The adapter listens to its own row clicks, so onItemClick receives taps on whole rows.
        setItemClickListener(this);
    }

    // Integer.MIN_VALUE marks a finished conversion: its output is shown instead of its source
    private File getOutputFile(ConverterItem item) {
        if (item.getState() == Integer.MIN_VALUE) {
            ArrayList<String> targetPaths = item.getTargetFilePaths();
            // For pdf2image the parent folder of the first target path is returned. For example,
            // "/out/a/p1.png" gives "/out/a", so the row title becomes "a".
            if ("pdf2image".equalsIgnoreCase(item.getMethod())) {
                // An empty path list gives null. bindConvertItem then shows an empty title and
                // footer.
                if (targetPaths.isEmpty()) {
                    return null;
                } else {
                    File output = new File(targetPaths.get(0));
                    return output.getParentFile();
                }
            } else {
                if (targetPaths.isEmpty()) {
                    return null;
                } else {
                    return new File(targetPaths.get(0));
                }
            }
        } else {
            // Any state other than done shows the first source file, because no output exists yet.
            ArrayList<String> srcPaths = item.getSrcFilePaths();
            if (srcPaths.isEmpty()) {
                return null;
            } else {
                return new File(srcPaths.get(0));
            }
        }
    }

    /**
     * When oneImage is true the name is ignored, so bindConvertItem can pass null for it.
     * Otherwise the suffix is tested for Word, then PPT, then Excel, and every other suffix falls
     * back to the PDF icon.
     */
    private int getFileIconRes(String name, boolean oneImage) {
        if (oneImage) {
            return R.drawable.file_picture;
        }
        String suffix = ConvertTypes.getSuffix(name);
        if (ConvertTypes.isWord(suffix)) {
            return R.drawable.ic_file_word;
        } else if (ConvertTypes.isPpt(suffix)) {
            return R.drawable.ic_file_ppt;
        } else if (ConvertTypes.isExcel(suffix)) {
            return R.drawable.ic_file_excel;
        }
        return R.drawable.ic_file_pdf;
    }

    /**
     * Copies the list into an array in the same order; an empty list gives an array of length
     * zero. TerminateDialogListener uses it to pass the source paths to ConvertManager.
     */
    final String[] toStringArray(ArrayList<String> list) {
        int size = list.size();
        String[] array = new String[size];
        for (int index = 0; index < size; ++index) {
            array[index] = list.get(index);
        }
        return array;
    }

    private void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * Computes the output file once and uses it for the footer, the icon and the title. The state
     * decides the texts and which action button is shown.
     */
    private void bindConvertItem(ProgressItemBinding binding, final ConverterItem item) {
        int status = item.getState();

        binding.footerText.setTextColor(maskColor);

        File output = getOutputFile(item);
        if (status == Integer.MIN_VALUE) {
            showDoneState(binding, item);

            binding.subtitleText.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);

            if (output != null) {
                // Done rows show the output's last-modified time and its length, formatted
                // together by ShareUtils.
                binding.footerText.setText(ShareUtils.formatDateTime(new Date(output.lastModified()), output.length()));
            } else {
                binding.footerText.setText("");
            }
        } else {
            // All three of these states look the same: "0%", an empty bar and the queued text. The
            // item's own progress value is ignored.
            if (status == -2147483647 || status == -2147483646 || status == -2147483645) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText("0%");

                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(0);

                binding.footerText.setText(R.string.converter_task_status_queued);

                showProgressState(binding, item);
            } else if (status == -2147483643) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(item.getProgress() + "%");

                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(item.getProgress());

                binding.footerText.setText(R.string.converter_task_status_uploading);

                showProgressState(binding, item);
            } else if (status == -2147483642) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(item.getProgress() + "%");

                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(item.getProgress());
                binding.footerText.setText(R.string.converter_task_status_converting);

                showProgressState(binding, item);
            } else if (status == -2147483641) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(item.getProgress() + "%");

                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(item.getProgress());

                binding.footerText.setText(R.string.converter_task_status_downloading);

                showProgressState(binding, item);
            } else if (status == 155
                    || status == 7) {
                // States 155 and 7 get the file-failed text. Both failure branches paint the
                // footer in the highlight colour, hide the progress views and show the retry
                // button.
                binding.footerText.setTextColor(highlightColor);

                binding.subtitleText.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
                binding.footerText.setText(R.string.converter_task_status_file_failed);

                showRetryState(binding, item);
            } else {
                // Any state not matched above, including unknown values, is shown as a failed
                // task.
                binding.footerText.setTextColor(highlightColor);

                binding.subtitleText.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
                binding.footerText.setText(R.string.converter_task_status_task_failed);

                showRetryState(binding, item);
            }
        }

        // pdf2image rows always get the picture icon. Other methods set an icon only when an
        // output or source file was found.
        if ("pdf2image".equalsIgnoreCase(item.getMethod())) {
            binding.actionIcon.setImageResource(getFileIconRes(null, true));
        } else {
            if (output != null) {
                binding.actionIcon.setImageResource(getFileIconRes(output.getName(), false));
            }
        }

        // For finished pdf2image rows this shows the folder name worked out by getOutputFile.
        if (output != null) {
            binding.titleText.setText(output.getName());
        } else {
            binding.titleText.setText("");
        }
    }

    /**
     * Shows the action's frame (its picture and its word) and hides the other two, so a recycled
     * row shows only the action for its current state.
     */
    private static void showAction(ProgressItemBinding binding, View action) {
        for (View each : new View[] {binding.retryIcon, binding.backIcon, binding.shareIcon}) {
            ((View) each.getParent()).setVisibility(each == action ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each bind attaches a new cancel listener that holds this row's binding and item, so a
     * recycled view never keeps the previous item's listener.
     */
    private void showProgressState(ProgressItemBinding binding, final ConverterItem item) {
        showAction(binding, binding.backIcon);

        binding.backIcon.setOnClickListener(new ItemCancelClickListener(this, binding, item));
    }

    private void showDoneState(ProgressItemBinding binding, final ConverterItem item) {
        showAction(binding, binding.shareIcon);

        binding.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateExistState runs before the state and isExist checks below, so they see its
                // result at the moment of the tap rather than at bind time.
                ConvertItemStatus.updateExistState(item);

                // The item may have left the done state since the row was bound; the tap is then
                // ignored.
                if (item.getState() != Integer.MIN_VALUE) {
                    return;
                }
                if (!item.isExist()) {
                    //no converted file exists in disk
                    return;
                }
                File output = new File(item.getTargetFilePaths().get(0));
                ArrayList<String> paths = new ArrayList<>();
                paths.add(output.getPath());
                // The cast fails unless the row's context is an Activity. The share screen
                // receives the source paths and method, with request code 16.
                PDFConverterShareOpenActivity.startForResult((Activity) binding.getRoot().getContext(),
                        item.getSrcFilePaths(), item.getMethod(), 16);
            }
        });
    }

    private void showRetryState(ProgressItemBinding binding, final ConverterItem item) {
        showAction(binding, binding.retryIcon);

        binding.retryIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConvertEvents.logConvertEvent(
                        "retry_btn", "show",
                        "", "history",
                        "history", "");

                // A retry resubmits only the first source path, together with the item's refer
                // fields and convertListener.
                PDFConverterProcedure.ConvertParam param = PDFConverterProcedure.generateConvertParam(
                        item.getMethod(), item.getSrcFilePaths().get(0), item.getRefer(), item.getReferDetail(), convertListener);

                // The single parameter is wrapped in a one-element array for converterFile.
                PDFConverterProcedure.converterFile(
                        (Activity) binding.getRoot().getContext(), new PDFConverterProcedure.ConvertParam[]{param});
            }
        });
    }

    @Override
    public void bindItem(ViewDataBinding binding, Object t, int position) {
        if (binding instanceof ProgressItemBinding) {
            bindConvertItem((ProgressItemBinding) binding, (ConverterItem) t);
        } else if (binding instanceof SingleTextBinding) {
            int type = (Integer) t;
            SingleTextBinding stb = (SingleTextBinding) binding;
            if (type == headerTypeActive) {
                stb.textView.setText(R.string.converter_history_active_tasks);
            } else if (type == headerTypeDone) {
                stb.textView.setText(R.string.converter_history_done_tasks);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    @NonNull
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header view types are the header Integer values themselves, as returned by
        // getItemViewType. Every other type goes to the base class, which uses the layout given in
        // the constructor.
        if (viewType == headerTypeActive.intValue() || viewType == headerTypeDone.intValue()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            SingleTextBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.single_text, parent, false);
            return new BindingViewHolder(binding.getRoot());
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Rebuilds the rows from the current items and installs the result with setItems.
     */
    public void buildItemList() {
        ArrayList<Object> itemList = getItems();
        ObservableArrayList<Object> newList = new ObservableArrayList<Object>();
        ObservableArrayList<ConverterItem> activeList = new ObservableArrayList<>();
        ObservableArrayList<ConverterItem> doneList = new ObservableArrayList<>();
        for (Object item : itemList) {
            // Headers left by an earlier build are skipped here, so repeated builds never
            // duplicate headers.
            if (!(item instanceof ConverterItem)) {
                continue;
            }
            ConverterItem t = (ConverterItem) item;
            if (t.getState() == Integer.MIN_VALUE) {
                doneList.add(t);
            } else {
                activeList.add(t);
            }
        }

        if (!activeList.isEmpty()) {
            // The comparison puts the larger update time first; for example, times 100 and 300 are
            // ordered 300, then 100.
            Collections.sort(activeList, (m1, m2) -> {
                return Long.compare(m2.getUpdateTime(), m1.getUpdateTime());
            });

            // A header is added only for a group that is not empty, so an empty history gives zero
            // rows.
            newList.add(headerTypeActive);
            newList.addAll(activeList);
        }
        if (!doneList.isEmpty()) {
            Collections.sort(doneList, (m1, m2) -> {
                return Long.compare(m2.getUpdateTime(), m1.getUpdateTime());
            });

            newList.add(headerTypeDone);
            newList.addAll(doneList);
        }
        setItems(newList);

        // The full refresh is posted through MainHandler rather than run inline. The
        // HistoryFragment observer reacts to it to toggle the empty view.
        MainHandler.getInstance().post(() -> {
            refreshData();
        });
    }

    // converter items share one view type; headers use their own Integer value as the type
    @Override
    public int getItemViewType(int position) {
        Object obj = getItems().get(position);
        if (obj instanceof ConverterItem) {
            // Integer.MAX_VALUE cannot clash with the header values 0 and 1.
            return Integer.MAX_VALUE;
        } else {
            // Non-converter rows are the Integer headers; any other object here would fail the
            // cast.
            return (int) obj;
        }
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        // Only finished rows react to a tap; taps on active or failed rows do nothing.
        if (item != null && item instanceof ConverterItem) {
            ConverterItem activity = (ConverterItem) item;
            if (activity.getState() != Integer.MIN_VALUE) {
                return;
            }
            if ("pdf2image".equalsIgnoreCase(activity.getMethod())) {
                // pdf2image results open the picture preview through ARouter, with the method, the
                // source paths and the target image paths as extras.
                ARouter.getInstance()
                        .build("/picture/preview/PicturePreviewActivity")
                        .withString("_converter_method", activity.getMethod())
                        .withStringArrayList("_converter_path", activity.getSrcFilePaths())
                        .withStringArrayList("_paths", activity.getTargetFilePaths())
                        .navigation(context);
            } else {
                // Other methods open the converted result, tagged with the source label
                // "converting_click".
                PDFConverterShareOpenActivity.openConvertedResult(view.getContext(),
                        activity.getSrcFilePaths(),
                        activity.getMethod(),
                        "converting_click");
            }
        }
    }

    @Override
    public void onItemLongClick(Object item, View view, int position) {

    }
}
