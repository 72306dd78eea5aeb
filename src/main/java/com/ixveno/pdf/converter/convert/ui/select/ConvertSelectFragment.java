/*
 * Shows the files chosen for conversion as a list the user can remove items from. Paths come from
 * the SelectedDocuments singleton, and the conversion method comes from the host intent's
 * "_converter_method" extra. Each onStart rebuilds the adapter and binds a fresh
 * ConvertSelectViewModel, which drives the convert, add and cancel buttons. Each removal updates
 * the adapter list, the singleton and the hasItems flag. On pause the current list is written to
 * the singleton, and on view destruction it is written into the host intent's
 * "_convert_select_files" extra, which the activity reloads on start.
 */
package com.ixveno.pdf.converter.convert.ui.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.BatchItemBinding;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/converter/convert/ConvertSelectFragment")
public class ConvertSelectFragment extends DataBindingFragment<BatchItemBinding>
        implements SelectFileItemViewModel.Listener{

    private static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * Replaced on every onStart; getSelectedFiles and onItemRemove always read the latest
     * instance.
     */
    private SelectFileAdapter adapter;

    /**
     * Builds a new adapter and view model on each call. Referrer values fall back to "" only when
     * there are no arguments; an argument bundle without those keys yields null. The title is
     * taken from the method's type info.
     */
    private void setupList(List<SelectFileItemViewModel> selections) {
        String method = getConvertMethod();
        adapter = new SelectFileAdapter(this.getContext(), selections, method);
        getBinding().itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().itemList.setAdapter(adapter);

        // 绑定VM
        String refer = getArguments() != null ? getArguments().getString("pdf_refer") : "";
        String referDetail = getArguments() != null ? getArguments().getString("pdf_refer_detail") : "";

        getBinding().setBatchItem(new ConvertSelectViewModel(this, method, refer, referDetail));
        getBinding().title.setText(ConvertItemStatus.getConvertTypeInfo(method, getContext().getApplicationContext()).getText());
    }

    /**
     * Makes one row view model per path, in the order the paths are listed. Each file's size is
     * read when its row is created.
     */
    private List<SelectFileItemViewModel> createItems(ArrayList<String> selections) {
        LogUtil.assertNotNull(selections);

        LogUtil.assertFalse(selections.isEmpty());

        List<SelectFileItemViewModel> items = new ArrayList<>(selections.size());
        for (String path : selections) {
            File file= new File(path);
            items.add(new SelectFileItemViewModel(file, this));
        }
        return items;
    }

    /**
     * Returns null when the host intent has no "_converter_method" extra.
     */
    private String getConvertMethod() {
        String method = requireActivity().getIntent().getStringExtra("_converter_method");
        return method ;
    }

    private List<SelectFileItemViewModel> loadItems() {
        String method = getConvertMethod();
        // Read from the singleton rather than the arguments; the activity refreshes it from the
        // intent extra on start.
        ArrayList<String> finalSelections = SelectedDocuments.getInstance().getPaths();
        if (TextUtils.isEmpty(method)) {
            if (DEBUG) {
                Logger.info("ConvertSelectFragment", "Type is null");
            }
            requireActivity().finish();
        }

        return createItems(finalSelections);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////  子Item监听器  /////////////////////////////////
    @Override
    public synchronized void onItemRemove(SelectFileItemViewModel item) {
        if (DEBUG) {
            Logger.info("ConvertSelectFragment", "onItemRemove, item title = " + item.fileName.get());
        }
        // Order matters: the adapter list is trimmed first, so the hasItems check below sees the
        // new size. For example, removing the only item gives size 0 and sets hasItems to false.
        adapter.getItems().remove(item);
        // Also removes the path from the shared selection, so other screens reading
        // SelectedDocuments no longer see it.
        SelectedDocuments.getInstance().removePath(requireActivity(), item.getFile().getPath());
        binding.getBatchItem().hasItems.set(adapter.getItems().size() > 0);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ArrayList<String> currentSelection = this.getSelectedFiles();
        // Stored in the host intent so the activity's onStart reload restores this trimmed list
        // instead of the original one.
        requireActivity().getIntent().putStringArrayListExtra("_convert_select_files", currentSelection);
    }

    @Override
    public void onPause() {
        super.onPause();
        ArrayList<String> currentSelection = this.getSelectedFiles();
        // Keeps the singleton in step with removals while the screen is hidden.
        SelectedDocuments.getInstance().setPaths(currentSelection);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilding here picks up any change to the shared selection made while the fragment was
        // stopped.
        setupList(loadItems());
        // hasItems is first available here, because setupList just created the view model.
        binding.getBatchItem().hasItems.set(adapter.getItems().size() > 0);
    }

    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.converter_activity_convert_select;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup.LayoutParams params = binding.divider.getLayoutParams();
        // Makes the divider the height of the status bar, taking the place of a top inset.
        params.height = DensityUtil.getStatusBarHeight(view.getContext());
        binding.divider.setLayoutParams(params);
    }

    @NonNull
    public ArrayList<String> getSelectedFiles() {
        ArrayList<String> currentSelection = new ArrayList<>(adapter.getItems().size());
        for (SelectFileItemViewModel item : adapter.getItems()) {
            if (DEBUG) {
                Logger.debug("ConvertSelectFragment", "findFinalSelectFiles " + item.getFile().getPath());
            }
            currentSelection.add(item.getFile().getPath());
        }
        return currentSelection;
    }

}
