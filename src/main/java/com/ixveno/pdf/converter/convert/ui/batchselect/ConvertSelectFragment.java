/*
 * Shows the files chosen for conversion, lets the user drop some, and keeps
 * ConvertSelectionManager in step with that list. On each r0 it reads the manager's selected paths
 * and wraps them as SelectFileItem rows. It then builds a fresh adapter and ConvertSelectVm for
 * the method taken from the intent extra "_converter_method". Removing a row updates both the
 * adapter list and the manager; p0 writes the remaining paths back to the manager, and n0 copies
 * them into the intent as "_convert_select_files".
 */
package com.ixveno.pdf.converter.convert.ui.batchselect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import base.framework.core.BuildConfig;
import base.framework.core.check.TimingTracker;
import base.framework.core.util.Logger;

import cn.norvavio.pdf.document.fileBrowse.allDocument.ConvertSelectionManager;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ConvertItemUtils;
import com.ixveno.pdf.converter.databinding.ConvertSelectFragmentBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/converter/convert/ConvertSelectFragment")
public class ConvertSelectFragment extends BaseFragment<ConvertSelectFragmentBinding>
        implements SelectFileItem.RemoveCallback {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    private ConvertSelectFileAdapter fileAdapter;

    /**
     * Returns null when the intent carries no method extra; loadSelectFiles treats that and an
     * empty string alike.
     */
    private String getConvertMethod() {
        String method = D0().getIntent().getStringExtra("_converter_method");
        return method;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.convert_select_fragment;
    }

    private List<SelectFileItem> loadSelectFiles() {
        String convertType = getConvertMethod();
        ArrayList<String> files = ConvertSelectionManager.getInstance().getSelectedFiles();
        // With no method, finish is called on the D0() result, yet the rows are still built from
        // the paths below.
        if (TextUtils.isEmpty(convertType)) {
            if (DEBUG) {
                Logger.error("ConvertSelectFragment", "Type is null");
            }
            D0().finish();
        }
        return buildFileItems(files);
    }

    private void initAdapter(List<SelectFileItem> files) {
        String convertType = getConvertMethod();
        // Runs on every r0, so each call replaces the adapter and the view model with new ones.
        fileAdapter = new ConvertSelectFileAdapter(E(), files, convertType);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(E()));
        getBinding().recyclerView.setAdapter(fileAdapter);
        // The view model must be set here before r0 reads binding.getVm() to update hasFiles.
        getBinding().setVm(new ConvertSelectVm(this, convertType));

        getBinding().title.setText(ConvertItemUtils.getConvertItem(convertType, E().getApplicationContext()).getTitle());
    }

    public @NonNull ArrayList<String> getSelectedFilePaths() {
        // Paths come out in row order; fileAdapter must already exist, which holds only after
        // initAdapter has run.
        ArrayList<String> filePaths = new ArrayList<>(fileAdapter.getItems().size());
        for (SelectFileItem item : fileAdapter.getItems()) {
            if (DEBUG) {
                Logger.debug("ConvertSelectFragment", "findFinalSelectFiles " + item.getFile().getPath());
            }
            filePaths.add(item.getFile().getPath());
        }
        return filePaths;
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Sizes the status bar placeholder to the device's status bar height so the content starts
        // below it.
        ViewGroup.LayoutParams layoutParams = binding.statusBar.getLayoutParams();
        layoutParams.height = DensityUtil.getStatusBarHeight(view.getContext());
        binding.statusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void initImmersionBar(com.gyf.immersionbar.i immersionBar) {

    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public void n0() {
        super.n0();
        // Snapshot of the rows still present after any removals, handed on through the intent.
        ArrayList<String> filePaths = getSelectedFilePaths();
        D0().getIntent().putStringArrayListExtra("_convert_select_files", filePaths);
    }

    @Override
    public void p0() {
        super.p0();
        // save the selection to ConvertSelectionManager
        ArrayList<String> filePaths = getSelectedFilePaths();
        ConvertSelectionManager.getInstance().saveSelectedFiles(filePaths);
    }

    @Override
    public void r0() {
        super.r0();
        initAdapter(loadSelectFiles());
        // For example, two remaining rows set hasFiles to true, and zero rows set it to false.
        binding.getVm().hasFiles.set(fileAdapter.getItems().size() > 0);
    }

    private List<SelectFileItem> buildFileItems(ArrayList<String> paths) {
        // The path list is expected to be non-null and non-empty, and TimingTracker checks both.
        TimingTracker.checkNotNull(paths);
        TimingTracker.checkFalse(paths.isEmpty());

        List<SelectFileItem> all = new ArrayList<>(paths.size());
        for (String path : paths) {
            File file = new File(path);
            // Each row gets this fragment as its remove callback, which leads to onItemRemove.
            SelectFileItem item = new SelectFileItem(file, this);
            all.add(item);
        }
        return all;
    }

    @Override
    public synchronized void onItemRemove(SelectFileItem item) {
        if (DEBUG) {
            Logger.error("ConvertSelectFragment", "onItemRemove, item title = " + item.title.get());
        }
        fileAdapter.getItems().remove(item);
        // The manager's copy is trimmed too, so the next reload in r0 does not bring the file
        // back.
        ConvertSelectionManager.getInstance().removeFile(D0(), item.getFile().getPath());
        binding.getVm().hasFiles.set(fileAdapter.getItems().size() > 0);
    }
}
