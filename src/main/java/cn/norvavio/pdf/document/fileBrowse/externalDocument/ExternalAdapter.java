/*
 * Shows external document entries with the phone list's row binding, then overrides the icon and
 * description.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DocumentItemBinding;
import cn.norvavio.pdf.document.fileBrowse.data.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneAdapter;

import java.util.List;

/**
 * Implementation of {@link PhoneAdapter}
 */
public class ExternalAdapter extends PhoneAdapter {
    
    public ExternalAdapter(@NonNull FragmentActivity activity, boolean isEdit) {
        super(activity, isEdit);
    }

    @Override
    protected void bindItem(DocumentItemBinding binding, @Nullable FolderItem item, List<Object> payloads) {
        // The parent binds the row first, so the icon and description set below replace whatever
        // it wrote.
        super.bindItem(binding, item, payloads);
        binding.icon.setImageResource(R.drawable.pdf_folder_file_icon);
        // A null item keeps the fixed icon but leaves the description as the parent set it.
        if (item != null) {
            binding.description.setText(item.description);
        }
    }
}
