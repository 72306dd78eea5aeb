/*
 * Binds the settings screen. The constructor gathers nine views by id and wraps the Dropbox
 * section in its own SettingCloudItemBinding. bindViews then copies SettingViewModel state onto
 * those views. It registers seven observable model fields in slots 0 to 6, and clicks on rows and
 * switches call back into the model. The Dropbox account line shows only while the model reports a
 * linked account.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.SettingBinding;
import cn.norvavio.pdf.document.databinding.SettingCloudItemBinding;
import cn.norvavio.pdf.document.settings.SettingViewModel;

/**
 * Binding of layout activity_setting_layout: views found by id, root tagged "layout/activity_setting_layout_0".
 */
public class ActivitySettingBinding extends SettingBinding {
    /**
     * The order of the ids fixes each view's slot: the toolbar is slot 1 and the Dropbox section
     * is slot 9.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar, R.id.google_drive_row,
            R.id.one_drive_row, R.id.cloud_intro_row, R.id.optional_section, R.id.auto_backup,
            R.id.notifications, R.id.secure_mode, R.id.dropbox_section);

    public ActivitySettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivitySettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven is the number of observed fields, matching registration slots 0 to 6 in bindViews.
        // bindings[9] is the root of the included section, wrapped in a new child binding.
        super(bindingComponent, root, 7, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.Switch) bindings[6], (android.widget.Switch) bindings[7], (android.widget.Switch) bindings[8], new SettingCloudItemBinding(bindingComponent, (View) bindings[9]));
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        // With no model set, nothing is registered, bound or cleared, so the views keep whatever
        // they last showed.
        SettingViewModel viewModel = getViewModel();
        if (viewModel != null) {
            // Each slot index must stay below the seven passed to the constructor. Registering a
            // field replaces whatever observable that slot held before.
            updateRegistration(0, viewModel.googleSignedIn);
            updateRegistration(1, viewModel.dropboxLinked);
            updateRegistration(2, viewModel.oneDriveLinked);
            updateRegistration(3, viewModel.autoBackupEnabled);
            updateRegistration(4, viewModel.notificationsEnabled);
            updateRegistration(5, viewModel.secureModeEnabled);
            updateRegistration(6, viewModel.googleAccountName);
            // Each call builds new method-reference listeners, which replace those set by an
            // earlier bind.
            googleDriveRow.setOnClickListener(viewModel::onGoogleDriveClick);
            dropboxSection.getRoot().setOnClickListener(viewModel::onDropboxClick);
            oneDriveRow.setOnClickListener(viewModel::onOneDriveClick);
            cloudIntroRow.setOnClickListener(viewModel::onCloudIntroClick);
            // The switch takes the model's state before its listener is attached. A tap toggles
            // the switch first and then calls the model.
            autoBackup.setChecked(viewModel.autoBackupEnabled.get());
            autoBackup.setOnClickListener(viewModel::onAutoBackupClick);
            notifications.setChecked(viewModel.notificationsEnabled.get());
            notifications.setOnClickListener(viewModel::onNotificationsClick);
            secureMode.setChecked(viewModel.secureModeEnabled.get());
            secureMode.setOnClickListener(viewModel::onSecureModeClick);
            // Boolean.TRUE.equals counts a null value as not linked, so null or false hides the
            // line and only true shows it.
            boolean dropboxLinked = Boolean.TRUE.equals(viewModel.dropboxLinked.get());
            dropboxSection.accountView.setVisibility(dropboxLinked ? View.VISIBLE : View.GONE);
            // The same text is set whether or not the line is visible.
            dropboxSection.accountView.setText(R.string.home_setting_linked);
        }
    }
}
