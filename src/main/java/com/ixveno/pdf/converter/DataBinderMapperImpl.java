/*
 * Maps the app's own layouts to their bindings and gathers the mappers of the other modules. The
 * constructor registers each layout once, the base mapper does the lookups, and
 * collectDependencies loads the module mappers by class name at call time. A mapper whose class
 * cannot be loaded or built is left out of the list, so the app still runs without that module's
 * bindings.
 */
package com.ixveno.pdf.converter;

import androidx.databinding.DataBinderMapper;

import com.ixveno.pdf.converter.binding.ConversionItemBinding;
import com.ixveno.pdf.converter.binding.ConvertItemBindingImpl;
import com.ixveno.pdf.converter.binding.ConverterOpenBindingImpl;
import com.ixveno.pdf.converter.binding.DetailPanelBindingImpl;
import com.ixveno.pdf.converter.binding.DocumentItemBindingImpl;
import com.ixveno.pdf.converter.binding.DocumentListBindingImpl;
import com.ixveno.pdf.converter.binding.DocumentTypeBindingImpl;
import com.ixveno.pdf.converter.binding.DocumentTypeBindingImpl2;
import com.ixveno.pdf.converter.binding.FeedbackBindingImpl;
import com.ixveno.pdf.converter.binding.FileListBindingImpl;
import com.ixveno.pdf.converter.binding.ListPanelBindingImpl;
import com.ixveno.pdf.converter.binding.PdfTypeChooseBinding;
import com.ixveno.pdf.converter.binding.SearchFolderBindingImpl;
import com.ixveno.pdf.converter.binding.SearchFolderEmptyBindingImpl;
import com.ixveno.pdf.converter.binding.SingleTextBindingImpl;
import com.ixveno.pdf.converter.binding.SplashBindingImpl;
import com.ixveno.pdf.converter.binding.SplashFragmentBindingImpl;
import com.ixveno.pdf.converter.binding.StatsRowBindingImpl;
import com.ixveno.pdf.converter.binding.ToolbarListBindingImpl;

import cn.norvavio.pdf.share.databinding.LayoutTableMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app module's mapper: maps the app's own layouts to their bindings and collects the mapper
 * of every module. A module mapper is looked up by name, so a module whose bindings are not in
 * this build is skipped, as RouteTables skips a missing route table.
 */
public class DataBinderMapperImpl extends LayoutTableMapper {
    /**
     * Module mappers in the order they are tried and returned; each must have a public no-argument
     * constructor. Adding a module means adding its mapper's full class name here.
     */
    private static final String[] MODULE_MAPPERS = {
            "androidx.databinding.library.baseAdapters.DataBinderMapperImpl",
            "cn.norvavio.pdf.share.DataBinderMapperImpl",
            "cn.norvavio.pdf.login.DataBinderMapperImpl",
            "cn.norvavio.pdf.pay.DataBinderMapperImpl",
            "cn.norvavio.pdf.user.DataBinderMapperImpl",
            "cn.norvavio.pdf.cloud.DataBinderMapperImpl",
            "cn.norvavio.pdf.document.DataBinderMapperImpl",
            "cn.norvavio.pdf.viewer.DataBinderMapperImpl",
            "cn.norvavio.pdf.converter.library.DataBinderMapperImpl",
            "cn.norvavio.pdf.picture.DataBinderMapperImpl",
            "cn.norvavio.pdf.scanner.DataBinderMapperImpl",
            "cn.norvavio.pdf.converter.business.DataBinderMapperImpl",
            "cn.norvavio.business.DataBinderMapperImpl",
            "cn.norvavio.business.editor.DataBinderMapperImpl",
    };

    /** The app's layouts: resource id, the name of the root view's tag, and the binding's maker. */
    public DataBinderMapperImpl() {
        // Each call ties a layout id to the tag name its root view carries and to the constructor
        // that builds the binding.
        layout(R.layout.activity_splash, "activity_splash", SplashBindingImpl::new);
        layout(R.layout.pdf_fragment_home2, "pdf_fragment_home2", DetailPanelBindingImpl::new);
        layout(R.layout.pdf_converter_fragment_document_page, "pdf_converter_fragment_document_page", DocumentListBindingImpl::new);
        layout(R.layout.fragment_converter_list_page, "fragment_converter_list_page", ListPanelBindingImpl::new);
        layout(R.layout.splash_fragment, "splash_fragment", SplashFragmentBindingImpl::new);
        layout(R.layout.dialog_rate, "dialog_rate", DocumentItemBindingImpl::new);
        // batch_text_header and single_text share SingleTextBindingImpl, so both layouts must keep
        // the views and variables that binding expects.
        layout(R.layout.batch_text_header, "batch_text_header", SingleTextBindingImpl::new);
        layout(R.layout.single_text, "single_text", SingleTextBindingImpl::new);
        layout(R.layout.item_convert_list, "item_convert_list", ConvertItemBindingImpl::new);
        layout(R.layout.pdf_converted_activity, "pdf_converted_activity", FileListBindingImpl::new);
        layout(R.layout.activity_converting_layout, "activity_converting_layout", ToolbarListBindingImpl::new);
        layout(R.layout.pdf_converter_dialog_open_or_share, "pdf_converter_dialog_open_or_share", StatsRowBindingImpl::new);
        layout(R.layout.converter_success_file_activity, "converter_success_file_activity", SearchFolderEmptyBindingImpl::new);
        layout(R.layout.converter_file_search_activity, "converter_file_search_activity", SearchFolderBindingImpl::new);
        layout(R.layout.pdf_converter_type_document_activity, "pdf_converter_type_document_activity", DocumentTypeBindingImpl2::new);
        layout(R.layout.pdf_converter_file_list, "pdf_converter_file_list", DocumentTypeBindingImpl::new);
        layout(R.layout.type_choose, "type_choose", PdfTypeChooseBinding::new);
        layout(R.layout.batch_convert_item, "batch_convert_item", ConversionItemBinding::new);
        layout(R.layout.pdf_converter_item_share, "pdf_converter_item_share", ConverterOpenBindingImpl::new);
        layout(R.layout.converter_feedback_file_item, "converter_feedback_file_item", FeedbackBindingImpl::new);
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Names come from BR's constants, for example 5 is viewModel. The lookup itself is done by
        // variableName in the base mapper.
        return variableName(BR.class, localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for all 14 names; when some are skipped the list just ends up shorter, and it is
        // empty if none load.
        List<DataBinderMapper> result = new ArrayList<>(MODULE_MAPPERS.length);
        for (String name : MODULE_MAPPERS) {
            try {
                // ReflectiveOperationException covers a missing class, a missing or inaccessible
                // constructor and a constructor that throws. LinkageError covers a class that is
                // present but cannot be linked or initialized.
                result.add((DataBinderMapper) Class.forName(name).getConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                // that module's bindings are not in this build
            }
        }
        // Loaded mappers come back in the array's order.
        return result;
    }
}
