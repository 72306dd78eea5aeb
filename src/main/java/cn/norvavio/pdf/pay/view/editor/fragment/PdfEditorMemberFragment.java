/*
 * Fragment that lists membership privileges on a subscription page, with a reason line built from
 * pay title info. The entry point, checked through AppUtils, picks the string array that supplies
 * the row titles and the apply method that fills each row. Each apply method sets the value, free
 * flag and original value by comparing the title with known string resources. onViewCreated calls
 * setupViews, which fills the adapter, attaches it, then observes the PayTitleInfo of the view
 * model for the current entry, scoped to the host activity, so the reason text changes whenever
 * new info is posted.
 */
package cn.norvavio.pdf.pay.view.editor.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.c.FragmentPdfPayMemberBinding;
import cn.norvavio.pdf.pay.d.m.MemberPrivilege;
import cn.norvavio.pdf.pay.g.a.e.PayTitleInfo;
import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.editor.adapter.MemberAdapter;
import cn.norvavio.pdf.pay.view.editor.utils.EditorResultHandler;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.fill.FillSignPayViewModel;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.AppUtils;

import com.gyf.immersionbar.i;

import java.util.ArrayList;
import java.util.List;

public class PdfEditorMemberFragment extends BaseFragment<FragmentPdfPayMemberBinding> {

    /**
     * Created in setupViews, so it stays null until the view has been created.
     */
    private MemberAdapter memberAdapter;

    /**
     * Makes one MemberPrivilege per title, in array order, so row order follows the resource
     * array. Every row starts unchecked and then gets entry-specific data. An empty array gives an
     * empty list, and a title that no apply method recognises keeps only its title.
     */
    private List<MemberPrivilege> buildMemberList() {
        List<MemberPrivilege> stringList = new ArrayList<>();
        String[] titles;
        if (AppUtils.isConverter(getContext())) {
            //如果是转换器进来的数据，添加不同的展示数据
            titles = BaseApplication.getInstance().getResources().getStringArray(R.array.pdf_converter_member_privilege_title_arrays);
        } else if (AppUtils.isFillSign(getContext())) {
            //填写签名的数据
            titles = BaseApplication.getInstance().getResources().getStringArray(R.array.fill_sign_privilege_title_array);
        } else {
            //默认展示的是编辑器的数据
            titles = BaseApplication.getInstance().getResources().getStringArray(R.array.pdf_editor_member_privilege_title_arrays);
        }
        for (int i = 0; i < titles.length; ++i) {
            MemberPrivilege memberPrivilege = new MemberPrivilege();
            memberPrivilege.setTitle(titles[i]);
            memberPrivilege.setChecked(false);
            //按入口设置权益的数据
            if (AppUtils.isFillSign(getContext())) {
                applyFillSignPrivilege(memberPrivilege);
            } else if (AppUtils.isConverter(getContext())) {
                applyConverterPrivilege(memberPrivilege);
            } else {
                applyPdfPrivilege(memberPrivilege);
            }
            stringList.add(memberPrivilege);
        }
        return stringList;
    }

    /**
     * onViewCreated calls this after the base class's onViewCreated, so the binding's views are
     * used only after that point.
     */
    private void setupViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        memberAdapter = new MemberAdapter(getActivity());
        // Rows are added to the adapter's data before setAdapter, so the first layout already
        // shows them without a notify call.
        memberAdapter.getData().addAll(buildMemberList());
        binding.recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so that a scrolling parent drives the scroll instead of this
        // list.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(memberAdapter);

        // View models come from the activity scope, so this fragment shares the instance the host
        // activity's pay flow posts to. With no activity, no observer is set and the reason text
        // keeps its layout default.
        if (getActivity() != null) {
            // At most one branch runs. If the app matches none of the three entries, nothing is
            // observed.
            if (AppUtils.isPdfEditor(BaseApplication.getInstance())) {
                // The fragment is the lifecycle owner, so updates stop when it is destroyed. Null
                // info is ignored and leaves the previous text in place.
                ViewModelProviders.of(getActivity()).get(PDFEditorSubscriptionViewModel.class).getPayTitleInfo().observe(this, (payTitleInfo) -> {
                    if(payTitleInfo != null)
                        showSubscriptionReason(payTitleInfo);
                });
            } else if (AppUtils.isConverter(BaseApplication.getInstance())) {
                ViewModelProviders.of(getActivity()).get(ConverterSubscriptionViewModel.class).getPayTitleInfo().observe(this, (payTitleInfo) -> {
                    if(payTitleInfo != null)
                        showSubscriptionReason(payTitleInfo);
                });
            } else if (AppUtils.isFillSign(BaseApplication.getInstance())) {
                ViewModelProviders.of(getActivity()).get(FillSignPayViewModel.class).getPayTitleInfo().observe(this, (payTitleInfo) -> {
                    if(payTitleInfo != null)
                        showSubscriptionReason(payTitleInfo);
                });
            }
        }
    }

    private void showSubscriptionReason(PayTitleInfo info) {
        // The format string gets four arguments in this order: price, period, price again, then
        // total price. Its placeholders decide where each one appears.
        binding.reasonText.setText(getString(R.string.pdf_pay_editor_subscription_reasonable_context, info.getPrice(), info.getPeriod(), info.getPrice(), info.getTotalPrice()));
    }

    /**
     * Left empty, so this fragment makes no immersion bar changes of its own.
     */
    @Override
    protected void setImmersionBar(i mImmersionBar) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_pay_subscription_member_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * 填写签名入口的权益数据
     */
    private void applyFillSignPrivilege(MemberPrivilege memberPrivilege) {
        // Titles are compared with resource strings in the current locale, so a row matches only
        // when its title equals one exactly. Full sign, scan sign and add picture are marked free.
        // Cloud space shows 1GB against an original 20GB.
        if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.fill_privilege_title_full_sign))) {
            memberPrivilege.setFree(true);
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.fill_privilege_title_scan_sign))) {
            memberPrivilege.setFree(true);
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.fill_sign_add_picture))) {
            memberPrivilege.setFree(true);
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            memberPrivilege.setValue("1GB");
            memberPrivilege.setOriginalValue("20GB");
            // hasValue is derived from the value just set, so it is true for "1GB".
            memberPrivilege.setHasValue(!TextUtils.isEmpty(memberPrivilege.getValue()));
        }
    }

    /**
     * 转换器入口的权益数据
     */
    private void applyConverterPrivilege(MemberPrivilege memberPrivilege) {
        // All four conversion rows show the same frequency string, and hasValue is true only if
        // that string is not empty. Fast conversion, no-ads and large-file rows are marked free
        // instead.
        if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_unlimited_conversion))) {
            memberPrivilege.setValue(getString(R.string.pdf_pay_converter_member_feature_frequency));
            memberPrivilege.setHasValue(!TextUtils.isEmpty(memberPrivilege.getValue()));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word))) {
            memberPrivilege.setValue(getString(R.string.pdf_pay_converter_member_feature_frequency));
            memberPrivilege.setHasValue(!TextUtils.isEmpty(memberPrivilege.getValue()));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt))) {
            memberPrivilege.setValue(getString(R.string.pdf_pay_converter_member_feature_frequency));
            memberPrivilege.setHasValue(!TextUtils.isEmpty(memberPrivilege.getValue()));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            memberPrivilege.setValue(getString(R.string.pdf_pay_converter_member_feature_frequency));
            memberPrivilege.setHasValue(!TextUtils.isEmpty(memberPrivilege.getValue()));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_fast_conversion))) {
            memberPrivilege.setFree(true);
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_page_no_ads_title))) {
            memberPrivilege.setFree(true);
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_large_file_conversion))) {
            memberPrivilege.setFree(true);
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            memberPrivilege.setValue("1GB");
            memberPrivilege.setOriginalValue("20GB");
            // Both flags come from the strings just set, so hasOriginalValue and hasValue are both
            // true for this row.
            memberPrivilege.setHasOriginalValue(!TextUtils.isEmpty(memberPrivilege.getOriginalValue()));
            memberPrivilege.setHasValue(!TextUtils.isEmpty(memberPrivilege.getValue()));
        }
    }

    /**
     * 编辑器入口的权益数据
     */
    private void applyPdfPrivilege(MemberPrivilege memberPrivilege) {
        // Values are descriptions from EditorResultHandler looked up by feature key. Several
        // titles share a key: five pdf_pay_ titles use pdf_editor, and page management and extract
        // both use pdf_page_manage. Branch order matters, because a title equal to strings in two
        // branches gets only the first branch.
        if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word))) {
            memberPrivilege.setValue(EditorResultHandler.getInstance().getDescription("pdf2docx"));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt))) {
            memberPrivilege.setValue(EditorResultHandler.getInstance().getDescription("pdf2pptx"));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            memberPrivilege.setValue(EditorResultHandler.getInstance().getDescription("pdf2xlsx"));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_member_privilege_title_free_advertising))
                || TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_word))
                || TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_member_privilege_title_large_file_conversion))
                || TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_ppt))
                || TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_member_privilege_title_fast_conversion))) {
            // pdf_to_word is checked in both the pdf_pdf_ and pdf_pay_ resource sets. When both
            // strings are equal, the first branch above wins.
            memberPrivilege.setValue(EditorResultHandler.getInstance().getDescription("pdf_editor"));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_pages_management))
                || TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_page_pdf_extract_title))) {
            memberPrivilege.setValue(EditorResultHandler.getInstance().getDescription("pdf_page_manage"));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            memberPrivilege.setValue("1GB");
            memberPrivilege.setOriginalValue("20GB");
            memberPrivilege.setHasOriginalValue(!TextUtils.isEmpty(memberPrivilege.getOriginalValue()));
            memberPrivilege.setHasValue(!TextUtils.isEmpty(memberPrivilege.getValue()));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_page_no_ads_title))) {
            memberPrivilege.setFree(true);
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_scan))) {
            memberPrivilege.setValue(EditorResultHandler.getInstance().getDescription("pdf_scan"));
        } else if (TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_fill_pdf_form))
                || TextUtils.equals(memberPrivilege.getTitle(), getString(R.string.pdf_pay_editor_member_page_pdf_saignature_title))) {
            // Fill form and signature rows share the pdf_sign description.
            memberPrivilege.setValue(EditorResultHandler.getInstance().getDescription("pdf_sign"));
        }
    }

}
