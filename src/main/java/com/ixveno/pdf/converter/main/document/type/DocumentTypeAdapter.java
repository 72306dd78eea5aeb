/*
 * Lists documents of one file kind as rows showing an update line, the file name with the current
 * search keyword highlighted, and an icon picked from the path. A tap opens the conversion-type
 * dialog from PDFConverterTypeChooseVM for that file. The dialog gets the refer and referDetail
 * values kept in the adapter options. A long press opens ConvertShareActivity with a content URI
 * when one can be resolved. When the list has no rows, bindEmptyView fills the empty layout with
 * an icon and a no-documents message.
 */
package com.ixveno.pdf.converter.main.document.type;

import android.app.Dialog;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.binding.CheckableItemBinding;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.shares.ConvertShareActivity;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.TimeUtil;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DocumentTypeAdapter extends BaseDocumentAdapter implements EmptyRecyclerView.EmptyViewBinder {

    DocumentTypeAdapter(@NonNull FragmentActivity context) {
        super(context);
    }

    /**
     * Puts the formatted modify date and the special folder into one localized string; a null item
     * gives an empty string instead of throwing.
     */
    private String getSubtitle(FileNode item) {
        return item == null ? "" : this.activity.getResources().getString(R.string.home_file_update_source, new Object[]{TimeUtil.formatDate(item.getModifyDate()), item.getSpecialFolder()});
    }

    /**
     * The path is first converted with FilePathUtil.toSharePathOf, and the Word, PPT and Excel
     * tests run on that form in that order. A path matching none of them falls back to the generic
     * PDF file icon.
     */
    @DrawableRes
    private int getFileIconRes(String path) {
        path = FilePathUtil.toSharePathOf(path);

        int iconRes;
        if (ConvertTypes.isWord(path)) {
            iconRes = R.drawable.icon_pdf_word;
        } else if (ConvertTypes.isPpt(path)) {
            iconRes = R.drawable.icon_pdf_ppt;
        } else if (ConvertTypes.isExcel(path)) {
            iconRes = R.drawable.icon_pdf_excel;
        } else {
            iconRes = R.drawable.icon_pdf_file;
        }

        return iconRes;
    }

    /**
     * Returns the name with each occurrence of the search keyword coloured, matched without regard
     * to case. Offsets are found in a lowercased copy and the spans are set on the original-case
     * name. For example, keyword "Rep" on "Q1 report.docx" matches at 3..6, so " rep" characters 3
     * to 5 of the shown name turn green. A null item yields an empty spannable, and an empty
     * keyword leaves the name unstyled.
     */
    private Spanned buildHighlightedName(FileNode item) {
        if (item == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(item.getName());
        String searchText = searchFilter.getKeyword();
        if (TextUtils.isEmpty(searchText)) {
            return spannableString;
        }
        String text = item.getName().toLowerCase();
        searchText = searchText.toLowerCase();
        SpannableString lowerCaseName = new SpannableString(text);
        // The contains check skips compiling a pattern when the keyword does not occur at all.
        if (text.contains(searchText)) {
            // Quoting makes the keyword literal, so "." or "(" are not treated as regex syntax.
            String patternStr = Pattern.quote(searchText);
            Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(lowerCaseName);

            // Each find() continues after the previous match, so repeated occurrences each get
            // their own span; SPAN_EXCLUSIVE_EXCLUSIVE stops the colour spreading to text inserted
            // at the span edges.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.private_common_green_text_color));
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Asks ExternalFileOpener for a URI string for the path and passes the parsed Uri to the share
     * screen, or null when the string is empty. Returning true consumes the long press, so the
     * normal tap handler does not also run.
     */
    private boolean shareItem(@Nullable FileNode item, View view) {
        Uri uri = null;
        String uriObject = ExternalFileOpener.getUriString(this.activity.getApplicationContext(), item.getPath());
        if (!uriObject.isEmpty()) {
            uri = Uri.parse(uriObject);
        }
        ConvertShareActivity.start(view.getContext(), item.getPath(), uri, "", "");
        return true;
    }

    @Override
    protected void bindFileItem(DocumentViewHolder holder, CheckableItemBinding itemBinding, @Nullable FileNode item, List<Object> payloads) {
        if (item != null) {
            // The content row is hidden on every file row; the two text lines and the icon carry
            // the information.
            itemBinding.mContentRow.setVisibility(View.GONE);
            itemBinding.mTitleText.setText(this.getSubtitle(item));
            itemBinding.mSubtitleText.setText(this.buildHighlightedName(item));
            itemBinding.mIcon.setVisibility(View.VISIBLE);
            itemBinding.mIcon.setImageResource(this.getFileIconRes(item.getName()));
            itemBinding.getRoot().setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // The dialog is built from the item's path plus the refer values in the
                    // options, and it is shown only if getDialog returned one.
                    if (DocumentTypeAdapter.this.activity != null) {
                        Dialog dialog = PDFConverterTypeChooseVM.getDialog(DocumentTypeAdapter.this.activity, item.getPath(),
                                DocumentTypeAdapter.this.getOptions().getRefer(), DocumentTypeAdapter.this.getOptions().getReferDetail());
                        if (dialog != null) {
                            dialog.show();
                        }

                    }
                }
            });
            itemBinding.getRoot().setOnLongClickListener((view) -> this.shareItem(item, view));
        }
    }

    /**
     * Called by EmptyRecyclerView when the adapter has no items; it sets the icon and tip of the
     * inflated empty layout.
     */
    @Override
    public void bindEmptyView(View view) {
        ((ImageView) view.findViewById(R.id.record_empty_view_icon)).setImageResource(R.drawable.icon_batch_home_empty);
        ((TextView) view.findViewById(R.id.record_empty_view_tips)).setText(R.string.private_tool_has_not_doc);
    }
}
