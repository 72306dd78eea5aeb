package cn.norvavio.pdf.viewer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.viewer.save.SaveAsViewModel;

/**
 * Binding of the save-as screen (pdf_save_as_layout_fragment): the toolbar, the file name, the
 * target folder with its change link, and the save button.
 */
public abstract class SaveAsBinding extends BoundLayoutBinding {
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final EditText etFileName;
    @NonNull
    public final TextView tvChangePath;
    @NonNull
    public final TextView tvSavePath;
    @NonNull
    public final Button btSave;

    protected SaveAsBinding(Object bindingComponent, View root, int localFieldCount,
                            KSToolbar toolbar, RelativeLayout content, EditText etFileName,
                            TextView tvChangePath, TextView tvSavePath, Button btSave) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.content = content;
        this.etFileName = etFileName;
        this.tvChangePath = tvChangePath;
        this.tvSavePath = tvSavePath;
        this.btSave = btSave;
    }

    /** The screen's model: its file name is bound both ways to etFileName. */
    public abstract void setViewModel(SaveAsViewModel viewModel);
}
