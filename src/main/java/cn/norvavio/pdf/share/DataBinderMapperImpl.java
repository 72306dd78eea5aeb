/*
 * Registers every layout of the share module with its binding factory in the constructor. It then
 * answers the two other questions the data binding runtime asks: the name of a variable id, and
 * which other mappers to consult. There are thirteen layout(...) calls, and the variable ids 0 and
 * 1 come from BR.
 */
package cn.norvavio.pdf.share;

import androidx.databinding.DataBinderMapper;

import cn.norvavio.pdf.share.binding.AgreementBindingImpl;
import cn.norvavio.pdf.share.binding.DialogConsentBindingImpl;
import cn.norvavio.pdf.share.binding.FuncTipBindingImpl;
import cn.norvavio.pdf.share.binding.GdprPageBindingImpl;
import cn.norvavio.pdf.share.binding.ImageProgressBindingImpl;
import cn.norvavio.pdf.share.binding.NotifyPermissionLayoutBindingImpl;
import cn.norvavio.pdf.share.binding.PrivacySelectBindingImpl;
import cn.norvavio.pdf.share.binding.ShareDialogLayoutBindingImpl;
import cn.norvavio.pdf.share.binding.ShareItemBindingImpl;
import cn.norvavio.pdf.share.binding.ProgressPanelBindingImpl;
import cn.norvavio.pdf.share.binding.SharePartnerBindingImpl;
import cn.norvavio.pdf.share.binding.ViewRedDotBindingImpl;
import cn.norvavio.pdf.share.binding.ViewSwipeLoadingBindingImpl;
import cn.norvavio.pdf.share.databinding.LayoutTableMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's layouts to their bindings, as the data binding compiler generates it: the
 * root view of each layout is tagged "layout/<name>_0".
 */
public class DataBinderMapperImpl extends LayoutTableMapper {

    /**
     * Each call pairs a layout resource, its name and a constructor reference taking (component,
     * root), so a layout added to the module is mapped here only once a line is added for it.
     */
    public DataBinderMapperImpl() {
        layout(R.layout.agreement, "agreement", AgreementBindingImpl::new);
        layout(R.layout.item_function_tip, "item_function_tip", FuncTipBindingImpl::new);
        layout(R.layout.dialog_loading_layout, "dialog_loading_layout", ProgressPanelBindingImpl::new);
        layout(R.layout.ads_setting_dialog, "ads_setting_dialog", SharePartnerBindingImpl::new);
        layout(R.layout.privacy_select_dialog, "privacy_select_dialog", PrivacySelectBindingImpl::new);
        layout(R.layout.notify_permission_layout, "notify_permission_layout", NotifyPermissionLayoutBindingImpl::new);
        layout(R.layout.view_red_dot_layout, "view_red_dot_layout", ViewRedDotBindingImpl::new);
        layout(R.layout.view_swipe_loading_layout, "view_swipe_loading_layout", ViewSwipeLoadingBindingImpl::new);
        layout(R.layout.dialog_consent, "dialog_consent", DialogConsentBindingImpl::new);
        layout(R.layout.gdpr_page, "gdpr_page", GdprPageBindingImpl::new);
        layout(R.layout.view_progress_layout, "view_progress_layout", ImageProgressBindingImpl::new);
        layout(R.layout.share_dialog_layout, "share_dialog_layout", ShareDialogLayoutBindingImpl::new);
        layout(R.layout.share_item_layout, "share_item_layout", ShareItemBindingImpl::new);
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Maps BR._all (0) to "_all" and BR.item (1) to "item"; any other id, for example 2,
        // yields null.
        return localId == BR._all ? "_all" : localId == BR.item ? "item" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency, the data binding library's base-adapters
        // mapper, which is returned so the runtime also consults it.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
