/*
 * Holds the views of the settings screen: the toolbar, three text rows for the cloud services and
 * the cloud introduction, a section container, three switches and a nested binding for the Dropbox
 * row. It also passes the SettingViewModel variable to the base binding, and every view field is
 * final and set once in the constructor.
 */
package cn.norvavio.pdf.document.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.settings.SettingViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_setting_layout and its variables.
 */
public abstract class SettingBinding extends VariableLayoutBinding<SettingViewModel> {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    @NonNull
    public final android.widget.TextView googleDriveRow;

    @NonNull
    public final android.widget.TextView oneDriveRow;

    @NonNull
    public final android.widget.TextView cloudIntroRow;

    @NonNull
    public final android.widget.LinearLayout optionalSection;

    @NonNull
    public final android.widget.Switch autoBackup;

    @NonNull
    public final android.widget.Switch notifications;

    @NonNull
    public final android.widget.Switch secureMode;

    /**
     * A binding rather than a view, so its texts are reached as dropboxSection.titleView and
     * dropboxSection.accountView.
     */
    @NonNull
    public final cn.norvavio.pdf.document.databinding.SettingCloudItemBinding dropboxSection;

    protected SettingBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar, android.widget.TextView googleDriveRow, android.widget.TextView oneDriveRow, android.widget.TextView cloudIntroRow, android.widget.LinearLayout optionalSection, android.widget.Switch autoBackup, android.widget.Switch notifications, android.widget.Switch secureMode, cn.norvavio.pdf.document.databinding.SettingCloudItemBinding dropboxSection) {
        // The viewModel id ties setViewModel and getViewModel to the layout's viewModel variable,
        // as in the save-path binding.
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.toolbar = toolbar;
        this.googleDriveRow = googleDriveRow;
        this.oneDriveRow = oneDriveRow;
        this.cloudIntroRow = cloudIntroRow;
        this.optionalSection = optionalSection;
        this.autoBackup = autoBackup;
        this.notifications = notifications;
        this.secureMode = secureMode;
        this.dropboxSection = dropboxSection;
    }

    public void setViewModel(@Nullable SettingViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public SettingViewModel getViewModel() {
        return getBound();
    }
}
