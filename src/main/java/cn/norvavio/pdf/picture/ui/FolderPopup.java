/*
 * Shows the folder list in a popup under the anchor view and reports the folder tapped. show
 * builds a ListView of each folder's display name in list order, wraps it in a new full-width
 * popup and drops it below the anchor. A tap closes the popup, then passes the folder at the same
 * position to the listener.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.pdf.picture.manager.FolderRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of image folders that drops from the gallery's top bar; a tap picks the folder to show.
 */
public class FolderPopup {

    public interface OnFolderSelectedListener {
        void onFolderSelected(FolderRepository.Folder folder);
    }

    private final Context context;
    private final View anchor;
    private final OnFolderSelectedListener listener;
    /**
     * Null until the first show. Each show replaces it with a new window, so isShowing and dismiss
     * act only on the latest one.
     */
    private PopupWindow window;

    public FolderPopup(Context context, View anchor, OnFolderSelectedListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.listener = listener;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Names are added in the order of folders, so a row's position indexes the same folder later;
     * folders must not change while the popup is open.
     */
    public void show(final List<FolderRepository.Folder> folders) {
        List<String> names = new ArrayList<>();
        for (FolderRepository.Folder folder : folders) {
            names.add(folder.getDisplayName());
        }
        ListView list = new ListView(context);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Closing first means the listener already sees isShowing return false.
            dismiss();
            listener.onFolderSelected(folders.get(position));
        });
        window = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background; the list paints its own white.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.showAsDropDown(anchor);
    }
}
