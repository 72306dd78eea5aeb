/*
 * Puts a ListView inside an AlertDialog. An ArrayAdapter over the given list draws each row as a
 * text view with the app's icon at its start, and the click handler looks up the tapped position
 * in the same list.
 */
package cn.norvavio.pdf.share.chooser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.pdf.share.ui.widgets.chooser.bean.ResolveItem;

import java.util.List;

/**
 * A list of apps to choose from (label and icon); a tap hands the chosen app to the listener and
 * closes the list.
 */
public class ShareChooserDialog extends AlertDialog {

    public interface OnItemSelectedListener {
        void onItemSelected(ResolveItem item);
    }

    private OnItemSelectedListener onItemSelectedListener;

    public ShareChooserDialog(Activity activity, List<ResolveItem> items) {
        super(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<ResolveItem>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the row view itself takes the title
                // and the icon, replacing the text the adapter would otherwise set.
                TextView view = (TextView) super.getView(position, convertView, parent);
                ResolveItem item = getItem(position);
                view.setText(item.getTitle());
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                // This is 12 dp in pixels, rounded: at density 2.0 the gap is 24 px, and at 1.5 it
                // is 18 px.
                view.setCompoundDrawablePadding(Math.round(12 * activity.getResources().getDisplayMetrics().density));
                return view;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Closes the dialog first, then notifies; with no listener set, a tap only closes the
            // dialog.
            dismiss();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(items.get(position));
            }
        });
        setView(list);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
