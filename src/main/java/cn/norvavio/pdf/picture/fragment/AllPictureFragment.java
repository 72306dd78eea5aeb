/*
 * Shows device pictures in a four-column grid that a PictureLoader feeds through the
 * LoaderManager, and asks for more when the last item scrolls into view. A folder popup switches
 * the loader to another folder. A PicSelectionManager is shared with the adapter, and its
 * callbacks enable and relabel the confirm text. On confirm, the selected items are added to
 * PictureDataManager. The fragment then either pops back to the save page it came from or opens a
 * new one.
 */
package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.MediaEntry;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.data.PictureLoader;
import cn.norvavio.pdf.picture.databinding.AlbumBinding;
import cn.norvavio.pdf.picture.manager.FolderRepository;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.ui.AllPictureAdapter;
import cn.norvavio.pdf.picture.ui.FolderPopup;
import cn.norvavio.pdf.picture.widgets.PicSelectionManager;
import cn.norvavio.pdf.share.ui.widgets.recycler.SpaceItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * Registers itself as click listener, loader callbacks and selection listener. onCreate must
 * create the loader before the view callbacks that read the loader field run.
 */
@Route(path = "/picture/AllPictureFragment")
public class AllPictureFragment extends BaseBindingFragment<AlbumBinding> implements
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<List<MediaEntry>>,
        PicSelectionManager.SelectionListener {

    public static final String TAG = AllPictureFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private PicSelectionManager selectionManager;
    private AllPictureAdapter adapter;
    private GridLayoutManager layoutManager;
    private PictureLoader loader;
    private FolderPopup folderPopup;

    /**
     * Asks for another page when the last visible position equals the last adapter position. For
     * example, with 40 items, showing position 39 calls loadMore. This fires on every scroll event
     * while the bottom is visible, so loadMore can be called several times in a row.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.getChildCount();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            int totalCount = recyclerView.getLayoutManager().getItemCount();
            Logger.d("@@@", "lastIndex : " + lastIndex + "; totalCount : " + totalCount);
            if (lastIndex == totalCount - 1) {
                loadMore();
            }
        }
    };

    /**
     * Moves the loader to the chosen folder by id and puts the folder name in the header text.
     * Both are skipped if the loader or binding is not there yet.
     */
    private FolderPopup.OnFolderSelectedListener
            folderSelectListener = new FolderPopup.OnFolderSelectedListener() {
        @Override
        public void onFolderSelected(FolderRepository.Folder folder) {
            if (loader != null) {
                loader.switchFolder(folder.id);
            }
            if (getBinding() != null) {
                getBinding().thirdText.setText(folder.name);
            }
        }
    };

    /**
     * Does nothing until onCreateLoader has assigned the loader field.
     */
    private void loadMore() {
        if (loader != null) {
            Logger.d("@@@", "doFeedMore");
            loader.loadMore();
        }
    }

    /**
     * Must run after initViews, because recyclerView, adapter and selectionManager are only
     * assigned there.
     */
    private void bindListeners() {
        getBinding().thirdText.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        selectionManager.setListener(this);
    }

    /**
     * The same selection manager goes to the adapter and to bindListeners, so taps in the grid and
     * the confirm button share one selection state. The spacing decoration gets the same column
     * count, 4, as the grid. The loading view stays until onLoadFinished gets non-null data.
     */
    private void initViews() {
        selectionManager = new PicSelectionManager(getContext());
        recyclerView = getBinding().recycler;
        adapter = new AllPictureAdapter(getActivity(), selectionManager);
        layoutManager = new GridLayoutManager(getContext(), 4);
        int divider = getResources().getDimensionPixelOffset(R.dimen.pdf_picture_all_picture_recycleview_margin);
        SpaceItemDecoration itemDecoration =
                new SpaceItemDecoration(4, divider, divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        folderPopup = new FolderPopup(getContext(),
                getBinding().bottomContainer,
                folderSelectListener);
        showLoading(true);
    }

    /**
     * Shows the loader's folders, or hides the popup if it is open. Without a loader, only the
     * tracking event happens.
     */
    private void toggleFolderPopup() {
        PageTracker.trackEvent(35);
        if (loader != null) {
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(loader.getFolders());
            }
        }
    }

    /**
     * getArguments must be non-null here. Pictures go into PictureDataManager before any
     * navigation, so the save page finds them. If fragment_tag named SavePictureFragment, back
     * returns to that page. Otherwise a new save page opens with the same bundle, whose tag is now
     * null.
     */
    private void confirmSelection() {
        List<PictureItem> selectedItems = selectionManager.getSelectedItems();
        PageTracker.trackEvent(34);
        PageTracker.trackEventValue(36, String.valueOf(selectedItems.size()));
        Bundle args = getArguments();
        String fragmentFrom = args.getString("fragment_tag");
        // Clear fragment tag, or from SavePictureFragment to here again will enter this block.
        args.putString("fragment_tag", null);
        PictureDataManager.getInstance().addPictures(selectedItems);
        if (SavePictureFragment.class.getSimpleName().equals(fragmentFrom)) {
            getActivity().onBackPressed();
        } else {
            startFragment(SavePictureFragment.class,
                    "/picture/SavePictureFragment", args);
        }
    }

    /**
     * The selected count is used both to choose the plural form and as its format argument.
     */
    private void updateConfirmButton() {
        int size = selectionManager.getSelectedCount();
        String confirmText = getResources().getQuantityString(R.plurals.pdf_picture_all_picture_confirm_text, size, size);
        getBinding().lastText.setText(confirmText);
    }

    @Override
    protected View getTopBarView() {
        return getBinding().bottomContainer;
    }

    @Override
    protected boolean hasPictures() {
        return selectionManager.getSelectedItems().size() > 0;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only thirdText is registered in this class.
        int i = v.getId();
        if (i == R.id.top_bar_all_picture) {
            toggleFolderPopup();
        } else if (i == R.id.top_bar_back) {
            getActivity().onBackPressed();
        } else if (i == R.id.top_bar_confirm) {
            confirmSelection();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 0 with this fragment as callbacks. On the first init, onCreateLoader runs and
        // stores the loader in the field.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String fragmentFrom = getArguments().getString("fragment_tag");
        initViews();
        bindListeners();
    }

    @Override
    public Loader<List<MediaEntry>> onCreateLoader(int id, Bundle args) {
        // Reuses the stored loader if there is one, so the id and args are ignored.
        if (loader == null) {
            loader = new PictureLoader(getContext());
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<MediaEntry>> loader, List<MediaEntry> data) {
        // When data is null, nothing changes and the loading view stays shown. The folder name is
        // read from the field loader, not from the parameter.
        if (data != null) {
            Logger.d(TAG, "data size : " + data.size());
            adapter.setData(data);
            getBinding().thirdText.setText(this.loader.getCurrentFolder().getDisplayName());
            showLoading(false);
        }
    }

    @Override
    public void onSelectionStateChanged(int state) {
        TextView confirmButton = getBinding().lastText;
        // ADD_SELECTION makes the confirm text blue, clickable, fully opaque and counted.
        // CLEAR_SELECTION resets it to the plain confirm string, at alpha 0.6, not clickable.
        switch (state) {
            case ADD_SELECTION:
                confirmButton.setTextColor(getResources().getColor(R.color.pdf_picture_blue));
                confirmButton.setClickable(true);
                confirmButton.setAlpha(1.0f);
                updateConfirmButton();
                break;
            case CLEAR_SELECTION:
                confirmButton.setText(getResources().getText(R.string.pdf_picture_confirm_text));
                confirmButton.setAlpha(0.6f);
                confirmButton.setClickable(false);
                break;
        }
    }

    @Override
    public void onDialogItemClicked(int mode) {
        // Only mode 2 confirms the selection. Every other mode is just tracked.
        boolean result = mode == 2;
        PageTracker.trackEvent(result ? 34 : 33);

        if (result) {
            confirmSelection();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<MediaEntry>> loader) {
    }

    @Override
    public void onItemSelectionChanged(PictureItem picture) {
        // Recounts on each item toggle, so the label follows single adds and removals.
        updateConfirmButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_all_picture_main_layout;
    }

    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_allpicture_dialog_message);
    }

    @Override
    protected View getCancelView() {
        return getBinding().icon;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.white;
    }

    @Override
    protected View getBottomView() {
        return getBinding().lastText;
    }

}
