/*
 * Fills the shared checkable file row with CloudFileItem entries from BaseToolAdapter's live list,
 * hides the check box, and acts as the EmptyViewBinder for the no-result state. The keyword for
 * highlighting comes from setKeyword, while the empty view reads viewModel.keyword, so the two
 * come from separate sources. A tap reports the row's current adapter position to the base
 * listener.
 */
package cn.norvavio.pdf.document.tooldocument.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.CheckableItemBinding;
import cn.norvavio.pdf.document.tooldocument.viewmodel.ToolDocumentViewModel;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.TimeUtil;

import java.util.Date;
import java.util.Locale;

/**
 * The cloud files found by the search page: the name with the keyword coloured, and the time the
 * file changed; an empty list shows the no-result view.
 */
public class SearchResultAdapter extends BaseToolAdapter<SearchResultAdapter.FileHolder>
        implements EmptyRecyclerView.EmptyViewBinder {
    private final ToolDocumentViewModel viewModel;
    /**
     * A null or empty keyword means no highlighting.
     */
    private String keyword;

    public SearchResultAdapter(ToolDocumentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Takes effect at the next bind; this setter does not notify the adapter itself.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckableItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.pdf_document_type_pdf_file, parent, false);
        return new FileHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        // Every item in the list is cast to CloudFileItem.
        CloudFileItem item = (CloudFileItem) getItems().get(position);
        holder.binding.mCheckBox.setVisibility(View.GONE);
        holder.binding.mIcon.setImageResource(R.drawable.pdf_icon_pdf);
        // In this layout the file name goes in the subtitle view and the date in the title view.
        holder.binding.mSubtitleText.setText(highlight(holder.itemView, item.fname));
        // mTime is in seconds
        holder.binding.mTitleText.setText(TimeUtil.formatDate(new Date(item.mTime * 1000)));
        // The position is read at tap time, so a row that has moved since it was bound reports
        // where it is now.
        holder.itemView.setOnClickListener(v -> onItemClick(v, holder.getAdapterPosition()));
    }

    /**
     * Matching ignores case, using Locale.ROOT, and the spans go on the original name. Example:
     * "Report_report.pdf" with keyword "REP" colours [0,3) and [7,10).
     */
    private Spanned highlight(View view, String name) {
        SpannableString text = new SpannableString(name);
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        String lowerName = name.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int color = view.getResources().getColor(R.color.colorAccent);
        // Each new search starts past the end of the previous match, so matches never overlap:
        // "aaa" with keyword "aa" colours only [0,2).
        for (int start = lowerName.indexOf(lowerKey); start >= 0; start = lowerName.indexOf(lowerKey, start + lowerKey.length())) {
            text.setSpan(new ForegroundColorSpan(color), start, start + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    @Override
    public void bindEmptyView(View view) {
        TextView tips = view.findViewById(R.id.record_empty_view_tips);
        if (tips != null) {
            // With no keyword the tip text is blank, so the no-document message does not appear
            // before anything has been searched.
            tips.setText(TextUtils.isEmpty(viewModel.keyword.get()) ? "" : view.getContext().getString(R.string.private_tool_has_not_doc));
        }
        ImageView icon = view.findViewById(R.id.record_empty_view_icon);
        if (icon != null) {
            icon.setImageResource(R.drawable.pdf_icon_pdf);
        }
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final CheckableItemBinding binding;

        FileHolder(CheckableItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
