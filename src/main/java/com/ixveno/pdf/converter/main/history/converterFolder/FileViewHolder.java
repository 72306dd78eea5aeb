/*
 * Holds one file row's views, found once by id when the holder is built so that binding never
 * repeats the lookup; PDFConvertedAdapter hides the badge and divider on each bind.
 */
package com.ixveno.pdf.converter.main.history.converterFolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixveno.pdf.converter.R;

class FileViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    ImageView badge;
    TextView nameView;
    TextView detailView;
    View divider;

    FileViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.file_item_icon);
        badge = itemView.findViewById(R.id.image_more);
        nameView = itemView.findViewById(R.id.file_item_name);
        detailView = itemView.findViewById(R.id.file_item_detail);
        divider = itemView.findViewById(R.id.file_item_divider);
    }
}
