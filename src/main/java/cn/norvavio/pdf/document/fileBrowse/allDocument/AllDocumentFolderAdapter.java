/*
 * Binds the rows of the all-documents folder list on top of the base adapter: the filter row, the
 * show-more toggle and the folder rows. The toggle flips adVisible on the shared
 * RecentDocumentViewModel, while its arrow and label follow the item's enabled flag. Folder rows
 * are told apart by comparing their title with string resources, and that comparison sets both the
 * click target and the icon. The filter row runs whatever listener was last given through
 * setRefreshClickListener.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BrowseItemBinding;
import cn.norvavio.pdf.document.binding.ContainerBinding;
import cn.norvavio.pdf.document.binding.MoreItemBinding;
import cn.norvavio.pdf.document.binding.SplitTextBinding;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.FilterItem;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.item.ToggleItem;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentDocumentViewModel;
import cn.norvavio.pdf.document.label.main.LabelMainFragment;
import cn.norvavio.pdf.share.common.SingleClickListener;

import java.util.List;

public class AllDocumentFolderAdapter extends BaseDocumentAdapter {
    /**
     * May be null or swapped later by setState; the toggle and release check it for null each time
     * they run.
     */
    private RecentDocumentViewModel state;
    private View.OnClickListener refreshClickListener;

    public AllDocumentFolderAdapter(@NonNull FragmentActivity activity, RecentDocumentViewModel state) {
        super(activity);
        this.state = state;
    }

    public void setState(RecentDocumentViewModel state) {
        this.state = state;
    }

    /**
     * Tapping the filter row runs this, which reloads the list.
     */
    public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }

    /**
     * Drops the ads that the state holds.
     */
    public void release() {
        if (state != null) {
            state.release();
        }
    }

    @Override
    protected void bindPromptItem(SplitTextBinding binding, @Nullable FilterItem item, List<Object> payloads) {
        if (item != null) {
            binding.left.setText(item.filterName);
            // The listener is read at bind time, so a listener set later only applies to rows
            // bound after that.
            binding.getRoot().setOnClickListener(refreshClickListener);
        }
    }

    @Override
    protected void bindAdItem(ContainerBinding binding, @Nullable TypedItem item, int position) {
        super.bindAdItem(binding, item, position);
    }

    @Override
    protected void bindExpandItem(MoreItemBinding binding, @Nullable ToggleItem item) {
        if (item != null) {
            // When enabled, the arrow is unrotated and shows the plain more text; otherwise it is
            // turned 180 degrees and shows the expand text.
            binding.arrow.setRotation(item.getEnabled() ? 0f : 180f);
            binding.moreText.setText(item.getEnabled() ? R.string.public_more : R.string.home_radar_folder_header_more_expand);
            binding.getRoot().setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (state != null) {
                        // Flips the observable flag; whatever observes it decides what is shown or
                        // hidden.
                        state.adVisible.set(!state.adVisible.get());
                    }
                }
            });
        }
    }

    @Override
    protected void bindFolderItem(BrowseItemBinding binding, @Nullable TitleItem item, List<Object> payloads) {
        super.bindFolderItem(binding, item, payloads);
        if (item != null) {
            binding.title.setText(item.title);
            // The device's own storage opens the folder browser, in choose mode when this list is.
            if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_mobile_directory_title))) {
                binding.container.setOnClickListener(new SingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // This screen's converter method extra is passed on (null when absent),
                        // along with the refer values from the options.
                        String method = activity.getIntent().getStringExtra("_converter_method");
                        if (getOptions().isChooseMode()) {
                            PhoneDocumentActivity.startChooseMode(activity, method, getOptions().getRefer(), getOptions().getReferDetail());
                        } else {
                            PhoneDocumentActivity.startPhoneDocument(activity, method, getOptions().getRefer(), getOptions().getReferDetail());
                        }
                    }
                });
            }
            // Starred opens the starred-and-labels screen.
            if (TextUtils.equals(item.title, activity.getResources().getString(R.string.favorite_label_document_title_text))) {
                binding.container.setOnClickListener(new SingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        LabelMainFragment.navigateToLabelMain(activity);
                    }
                });
            }
            // Icons also follow the title: the PDF and file-look rows share the phone icon, the SD
            // card row gets the external icon, and all others get the plain folder icon.
            if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_pdf_label))) {
                binding.icon.setImageResource(R.drawable.pdf_folder_phone_icon);
            } else if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_file_look_title))) {
                binding.icon.setImageResource(R.drawable.pdf_folder_phone_icon);
            } else if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_sdcard))) {
                binding.icon.setImageResource(R.drawable.pdf_folder_external_icon);
            } else {
                binding.icon.setImageResource(R.drawable.pdf_folder_file_icon);
            }
            // Folder rows are taken from group 1, and the divider is hidden under the last one.
            // With three items, the third has index 2, which is at least 3-1, so its divider is
            // gone; an item not found gives -1 and keeps its divider.
            List<TypedItem> items = getGroupItems(1);
            if (items != null) {
                int index = items.indexOf(item);
                binding.divider.setVisibility(index >= items.size() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
