/*
 * Maps this module's three data-binding layouts to their generated binding classes.
 * layoutIdsByCode turns an R.layout id into a local code from 1 to 3. getDataBinder then checks
 * the root view's tag against the expected "layout/<name>_0" string before building the binding,
 * and throws on a missing or mismatched tag. getLayoutId does the reverse lookup from tag to
 * layout id. collectDependencies adds the mappers of the base adapters library and the share
 * module, so their layouts resolve as well.
 */
package cn.norvavio.pdf.cloud;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.cloud.databinding.LoadingDialogBindingImpl;
import cn.norvavio.pdf.cloud.databinding.FileRadarItemBindingImpl;
import cn.norvavio.pdf.cloud.databinding.CloudDirectoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {


    /**
     * SparseIntArray.get returns 0 for a key it does not hold, so 0 means the layout is not one of
     * this module's and getDataBinder returns null.
     */
    private static final SparseIntArray layoutIdsByCode = new SparseIntArray(3);

    static {
        layoutIdsByCode.put(R.layout.activity_cloud_download_dialog, 1);

        layoutIdsByCode.put(R.layout.activity_cloud_drive_document_layout, 2);

        layoutIdsByCode.put(R.layout.cloud_document_file_item_layout, 3);

    }


    @Override
    public String convertBrIdToString(int localId) {
        // Only the viewModel and _all binding ids are known here; any other id gives null.
        return localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: activity_cloud_drive_document_layout maps to 2, which needs the tag
        // "layout/activity_cloud_drive_document_layout_0" and builds a CloudDirectoryBindingImpl.
        int localizedLayoutId = layoutIdsByCode.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_cloud_download_dialog_0".equals(tag)) {
                        return new LoadingDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cloud_download_dialog is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_cloud_drive_document_layout_0".equals(tag)) {
                        return new CloudDirectoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cloud_drive_document_layout is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/cloud_document_file_item_layout_0".equals(tag)) {
                        return new FileRadarItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cloud_document_file_item_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty view array returns null. For a known layout only the tag's presence is
        // checked, and the method still returns null.
        if (view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdsByCode.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag or an unknown tag both return 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = TagToLayoutIdHolder.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder whose static map is built by the JVM on first use, which is the first
     * getLayoutId call.
     */
    private static class TagToLayoutIdHolder {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(3);

        static {
            tagToLayoutId.put("layout/activity_cloud_download_dialog_0", R.layout.activity_cloud_download_dialog);
            tagToLayoutId.put("layout/activity_cloud_drive_document_layout_0", R.layout.activity_cloud_drive_document_layout);
            tagToLayoutId.put("layout/cloud_document_file_item_layout_0", R.layout.cloud_document_file_item_layout);
        }
    }
}
