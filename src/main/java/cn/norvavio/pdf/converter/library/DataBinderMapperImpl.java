/*
 * Resolves data-binding classes for the converter module's layouts. getDataBinder maps a layout id
 * to a local index, checks the inflated root view's tag against the expected tag string and
 * constructs the matching binding. getLayoutId maps a tag back to its layout id.
 * collectDependencies lists the mappers of the data-binding base adapters and three other app
 * modules.
 */
package cn.norvavio.pdf.converter.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.binding.HeaderImageBinding;
import cn.norvavio.pdf.converter.library.binding.ItemPdfModelBindingImpl;
import cn.norvavio.pdf.converter.library.binding.PicPreviewFragmentBinding;
import cn.norvavio.pdf.converter.library.binding.PicPreviewRecyclerItemBinding;
import cn.norvavio.pdf.converter.library.databinding.FragmentPageSelectBinding;
import cn.norvavio.pdf.converter.library.databinding.PageSelectItemBinding;
import cn.norvavio.pdf.converter.library.databinding.PdfThumbnailSelectFragmentBinding;
import cn.norvavio.pdf.converter.library.databinding.PdfThumbnailSelectRecyclerItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds only this module's eight layouts (the preview's output and footer layouts are not in this
 * build). For any other layout id, both getDataBinder methods return null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local index from 1 to 10 (4 and 7 unused). SparseIntArray.get returns 0 for a
     * missing id, and the callers read 0 as "not this module's layout".
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(10);

    static {
        // Each index put here must match a case in getDataBinder, and each layout also needs a tag
        // entry in TagLayoutIdMap; a layout missing from this map gets a null binding.
        layoutIdMap.put(R.layout.pdf_convert_page_select_fragment, 1);
        layoutIdMap.put(R.layout.pdf_convert_page_select_recycler_item, 2);
        layoutIdMap.put(R.layout.pdf_convert_pic_model_recycler_item, 3);
        layoutIdMap.put(R.layout.pdf_convert_pic_preview_fragment, 5);
        layoutIdMap.put(R.layout.pdf_convert_pic_preview_recycler_item, 6);
        layoutIdMap.put(R.layout.pdf_convert_pic_recycler_header, 8);
        layoutIdMap.put(R.layout.pdf_thumbnail_select_fragment, 9);
        layoutIdMap.put(R.layout.pdf_thumbnail_select_recycler_item, 10);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 fits the four mappers added below; a new list and new mapper objects are
        // built on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());
        return result;
    }

    /**
     * An unknown layoutId returns null without reading the view. A known one needs the root tag to
     * equal "layout/" plus the layout name plus "_0"; for example, pdf_thumbnail_select_fragment
     * expects "layout/pdf_thumbnail_select_fragment_0".
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // For a known layout, a missing tag throws rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every index stored in layoutIdMap has a case here, so a known layout either yields a
            // binding or throws IllegalArgumentException naming the tag it received.
            switch (localizedLayoutId) {
                case 1:
                    // The string literal's equals does the comparison, so a tag that is not a
                    // String never matches and the case throws.
                    if ("layout/pdf_convert_page_select_fragment_0".equals(tag)) {
                        return new FragmentPageSelectBinding(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_page_select_fragment is invalid. Received: " + tag);
                case 2:
                    if ("layout/pdf_convert_page_select_recycler_item_0".equals(tag)) {
                        return new PageSelectItemBinding(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_page_select_recycler_item is invalid. Received: " + tag);
                case 3:
                    if ("layout/pdf_convert_pic_model_recycler_item_0".equals(tag)) {
                        return new ItemPdfModelBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_model_recycler_item is invalid. Received: " + tag);
                case 5:
                    if ("layout/pdf_convert_pic_preview_fragment_0".equals(tag)) {
                        return new PicPreviewFragmentBinding(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_preview_fragment is invalid. Received: " + tag);
                case 6:
                    if ("layout/pdf_convert_pic_preview_recycler_item_0".equals(tag)) {
                        return new PicPreviewRecyclerItemBinding(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_preview_recycler_item is invalid. Received: " + tag);
                case 8:
                    if ("layout/pdf_convert_pic_recycler_header_0".equals(tag)) {
                        return new HeaderImageBinding(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_recycler_header is invalid. Received: " + tag);
                case 9:
                    if ("layout/pdf_thumbnail_select_fragment_0".equals(tag)) {
                        return new PdfThumbnailSelectFragmentBinding(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_select_fragment is invalid. Received: " + tag);
                case 10:
                    if ("layout/pdf_thumbnail_select_recycler_item_0".equals(tag)) {
                        return new PdfThumbnailSelectRecyclerItemBinding(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_select_recycler_item is invalid. Received: " + tag);
            }
        }
        // Reached only for layout ids absent from layoutIdMap.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views, int layoutId) {
        // Throws only when views is non-empty, layoutId is in layoutIdMap and views[0] has no tag.
        // Every other path returns null, so no multi-root binding is ever built here.
        if (!(views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null)) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // This module's bindings take their view models through setters, with no variable ids.
        return null;
    }

    /**
     * Reverse of the tag check: a null tag, or one not in TagLayoutIdMap, gives 0; otherwise the
     * layout id is returned. tmpVal is assigned inside the condition only after the null check, so
     * the map is never queried with null.
     */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null || (tmpVal = TagLayoutIdMap.tagToLayoutId.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    /**
     * Nested holder class, so the tag map is built on the first getLayoutId call rather than when
     * this mapper class loads.
     */
    private static class TagLayoutIdMap {
        /**
         * Keys are the same tag strings that getDataBinder compares against, and values are the
         * layout ids that layoutIdMap uses; both maps must list the same eight layouts.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(10);

        static {
            // Renaming a layout means changing its tag here and in getDataBinder together, or
            // getLayoutId and getDataBinder will disagree about it.
            tagToLayoutId.put("layout/pdf_convert_page_select_fragment_0", Integer.valueOf(R.layout.pdf_convert_page_select_fragment));
            tagToLayoutId.put("layout/pdf_convert_page_select_recycler_item_0", Integer.valueOf(R.layout.pdf_convert_page_select_recycler_item));
            tagToLayoutId.put("layout/pdf_convert_pic_model_recycler_item_0", Integer.valueOf(R.layout.pdf_convert_pic_model_recycler_item));
            tagToLayoutId.put("layout/pdf_convert_pic_preview_fragment_0", Integer.valueOf(R.layout.pdf_convert_pic_preview_fragment));
            tagToLayoutId.put("layout/pdf_convert_pic_preview_recycler_item_0", Integer.valueOf(R.layout.pdf_convert_pic_preview_recycler_item));
            tagToLayoutId.put("layout/pdf_convert_pic_recycler_header_0", Integer.valueOf(R.layout.pdf_convert_pic_recycler_header));
            tagToLayoutId.put("layout/pdf_thumbnail_select_fragment_0", Integer.valueOf(R.layout.pdf_thumbnail_select_fragment));
            tagToLayoutId.put("layout/pdf_thumbnail_select_recycler_item_0", Integer.valueOf(R.layout.pdf_thumbnail_select_recycler_item));
        }
    }
}
