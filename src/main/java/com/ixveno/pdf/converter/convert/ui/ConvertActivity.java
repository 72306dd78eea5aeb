/*
 * Hosts the conversion screens in one container, picking the converting list when the
 * "convert_activity_to_list" extra is true and the file selection screen otherwise. On each start
 * and each new intent, the shared SelectedDocuments selection is reloaded from the
 * "_convert_select_files" extra. The selection fragment writes its trimmed list back into that
 * extra when its view is destroyed, so a later reload keeps the user's removals. Activity results
 * are passed on to every attached fragment, because the fragments would not otherwise receive
 * them.
 */
package com.ixveno.pdf.converter.convert.ui;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ui.convertinglist.ConvertingListFragment;
import com.ixveno.pdf.converter.convert.ui.select.ConvertSelectFragment;

import java.util.ArrayList;

/**
 * ARouter path that callers use to open this activity; the fragments are also created through
 * ARouter paths.
 */
@Route(path = "/converter/convert/ConvertActivity")
public class ConvertActivity extends BaseActivity {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * Replaces the shared selection with the intent's "_convert_select_files" list. release()
     * comes first so paths from an earlier run do not survive; it drops the instance, so the list
     * goes into the new one.
     */
    private void handleSelectedFiles(Intent intent) {
        ArrayList<String> selectedFiles = intent.getStringArrayListExtra("_convert_select_files");
        SelectedDocuments local = SelectedDocuments.getInstance();
        local.release();
        SelectedDocuments.getInstance().setPaths(selectedFiles);
    }

    /**
     * Adds the converting list only if findFragment finds none, so a repeated call does not stack
     * a second copy. The fragment gets the referrer extras and the selected paths as arguments. It
     * returns without doing anything when the intent is null.
     */
    private void addConvertingListFragment(BaseFragmentActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        ConvertingListFragment fragment =
                (ConvertingListFragment) activity.findFragment(ConvertingListFragment.class);

        // A fragment that already exists keeps its old arguments; the intent extras are only read
        // when a new one is built.
        if (fragment == null) {
            fragment = (ConvertingListFragment)activity.createActivityBuilder("/converter/convert/ConvertingListFragment")
                    .withString("pdf_refer", intent.getStringExtra("pdf_refer"))
                    .withString("pdf_refer_detail", intent.getStringExtra("pdf_refer_detail"))
                    .withStringArrayList("_convert_select_files", intent.getStringArrayListExtra("_convert_select_files")).build();
            activity.addFragment(R.id.container, fragment);
        }

    }

    /**
     * Works like addConvertingListFragment but passes no file list, because the selection fragment
     * reads its paths from SelectedDocuments.
     */
    private void addConvertSelectFragment(BaseFragmentActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        ConvertSelectFragment fragment =
                (ConvertSelectFragment) activity.findFragment(ConvertSelectFragment.class);

        if (fragment == null) {
            fragment = (ConvertSelectFragment)activity.createActivityBuilder("/converter/convert/ConvertSelectFragment")
                    .withString("pdf_refer", intent.getStringExtra("pdf_refer"))
                    .withString("pdf_refer_detail", intent.getStringExtra("pdf_refer_detail")).build();
            activity.addFragment(R.id.container, fragment);
        }

    }

    @Override
    protected void initLayout() {
        DataBindingUtil.setContentView(this, R.layout.converter_convert_activity);
    }

    @Override
    protected boolean shouldUseImmersion() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 使内部的Fragment能接受到result
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the incoming intent directly, because getIntent() still returns the intent the
        // activity was first started with.
        handleSelectedFiles(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so paths written into the intent extra while the
        // activity was hidden become the shared selection again.
        handleSelectedFiles(getIntent());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing intent or a missing flag defaults to the selection screen.
        if (intent!= null && intent.getBooleanExtra("convert_activity_to_list", false)) {
            addConvertingListFragment(this);
        } else {
            addConvertSelectFragment(this);
        }

        onPrepared();
    }

    private void onPrepared() {

    }

}
