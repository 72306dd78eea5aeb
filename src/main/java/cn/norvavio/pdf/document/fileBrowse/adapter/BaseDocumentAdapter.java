/*
 * A RecyclerView adapter that shows one flat list built from numbered groups of typed items,
 * placed one after another in the order the groups were first registered. Callers fill the groups
 * through replaceGroup, appendGroupItems, updateOrAddItem and the removal methods. Each of these
 * edits the backing list and then sends the matching fine-grained notify call. To find an item, a
 * flat adapter position is mapped back to its group by walking the group sizes. The item's type
 * picks both the layout and the bind hook, which subclasses override per row type, and selectable
 * lists read their selection from the shared SelectedDocuments store. createController wires the
 * adapter, its BrowseViewModel and the RecyclerView together.
 */
package cn.norvavio.pdf.document.fileBrowse.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SplitTextBinding;
import cn.norvavio.pdf.document.binding.FileBrowseBinding;
import cn.norvavio.pdf.document.binding.SingleViewBinding;
import cn.norvavio.pdf.document.binding.MoreItemBinding;
import cn.norvavio.pdf.document.binding.CheckableItemBinding;
import cn.norvavio.pdf.document.binding.RadarItemBinding;
import cn.norvavio.pdf.document.binding.Android11ItemBinding;
import cn.norvavio.pdf.document.binding.UnknownItemBinding;
import cn.norvavio.pdf.document.binding.TimeItemBinding;
import cn.norvavio.pdf.document.binding.ProgressBinding;
import cn.norvavio.pdf.document.binding.ContainerBinding;
import cn.norvavio.pdf.document.binding.BrowseItemBinding;
import cn.norvavio.pdf.document.binding.HeaderItemBinding;
import cn.norvavio.pdf.document.entites.BrowseEntry;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.FavoriteSelectable;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.document.fileBrowse.item.AbstractBrowseItem;
import cn.norvavio.pdf.document.fileBrowse.item.ButtonItem;
import cn.norvavio.pdf.document.fileBrowse.item.DividerItem;
import cn.norvavio.pdf.document.fileBrowse.item.EmptyItem;
import cn.norvavio.pdf.document.fileBrowse.item.FilterItem;
import cn.norvavio.pdf.document.fileBrowse.item.HeaderItem;
import cn.norvavio.pdf.document.fileBrowse.item.SettingItem;
import cn.norvavio.pdf.document.fileBrowse.item.SpaceItem;
import cn.norvavio.pdf.document.fileBrowse.item.TextItem;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.item.ToggleItem;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentSourceTracker;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.share.common.SingleClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseDocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to each FileItemBinder when a holder is created, so any holder created before
     * setController carries null.
     */
    private BrowseViewModel controller;

    protected final FragmentActivity activity;

    /**
     * Maps a group id to its items. The map's iteration order is the display order, so a group
     * first put later sits below every earlier one. Position lookups and notify offsets come from
     * summing the sizes of the groups before a given group.
     */
    private LinkedHashMap<Integer, List<TypedItem>> itemGroups = new LinkedHashMap<>();

    protected final BrowseOptions options = new BrowseOptions();

    /**
     * The options under the name the list adapters filter by: getKeyword() is the search keyword.
     */
    protected final BrowseOptions searchFilter = options;

    /**
     * Stored and read only through setLoading and isLoading. It is separate from the loading field
     * in BrowseOptions.
     */
    private boolean loading = false;

    public BaseDocumentAdapter(@NonNull FragmentActivity activity) {
        this(activity, false);
    }

    /**
     * Copies the three refer extras of the launching intent into options; an absent extra is
     * stored as null. In debug builds the raw extras are also logged.
     */
    public BaseDocumentAdapter(@NonNull FragmentActivity activity, boolean selectable) {
        this.activity = activity;
        options.setSelectable(selectable);
        Intent intent = activity.getIntent();
        if (intent != null) {
            options.setRefer(intent.getStringExtra("pdf_refer"));
            options.setReferDetail(intent.getStringExtra("pdf_refer_detail"));
            options.setReferShareDetail(intent.getStringExtra("pdf_refer_share_detail"));
            if (BaseConfig.DEBUG) {
                Logger.debug(BaseDocumentAdapter.class.getSimpleName(),
                        "REFER = " + intent.getStringExtra("pdf_refer"));
                Logger.debug(BaseDocumentAdapter.class.getSimpleName(),
                        "REFER_DETAIL = " + intent.getStringExtra("pdf_refer_detail"));
                Logger.debug(BaseDocumentAdapter.class.getSimpleName(),
                        "REFER_SHARE_DETAIL = " + intent.getStringExtra("pdf_refer_share_detail"));
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // A position past the end yields no item and so Integer.MIN_VALUE, which falls to the
        // default case when a holder is created.
        TypedItem item = getItem(position);
        return item != null ? item.type() : Integer.MIN_VALUE;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        int layoutId;

        // Types 98 and 99 share the file layout. Any type not listed is offered to
        // createCustomViewHolder first, and falls back to the unknown layout when that returns
        // null.
        switch (viewType) {
            case 9:
                // the first item of this group supplies its own layout
                List<TypedItem> groupItems = itemGroups.get(viewType);
                SettingItem item = null;
                // The group is looked up by the view type itself, so these rows only get their own
                // layout when they sit in group 9. When that group is absent or empty, the empty
                // layout is used instead.
                if (groupItems != null && groupItems.size() > 0) {
                    item = (SettingItem) groupItems.get(0);
                }
                layoutId = item != null ? item.getTitleRes() : R.layout.item_empty_layout;
                break;
            case 1:
                layoutId = R.layout.pdf_document_type_directory;
                break;
            case 2:
                layoutId = R.layout.pdf_document_type_radar;
                break;
            case 10:
                layoutId = R.layout.item_document_time_layout;
                break;
            case 3:
                layoutId = R.layout.pdf_document_type_gray_prompt;
                break;
            case 4:
                layoutId = R.layout.pdf_document_type_gray_non_prompt;
                break;
            case 12:
                layoutId = R.layout.item_android_11_layout;
                break;
            case 5:
                layoutId = R.layout.pdf_document_type_more;
                break;
            case 7:
                layoutId = R.layout.pdf_document_type_gray_separator;
                break;
            case 11:
                layoutId = R.layout.item_google_drive_load_layout;
                break;
            case 8:
                layoutId = R.layout.pdf_document_ad_item;
                break;
            case 98:
            case 99:
                layoutId = R.layout.pdf_document_type_pdf_file;
                break;
            default:
                RecyclerView.ViewHolder holder = createCustomViewHolder(parent, viewType);
                if (holder != null) {
                    return holder;
                } else {
                    layoutId = R.layout.pdf_document_type_unknown;
                }
                break;
        }

        // Every non-custom holder gets its own FileItemBinder, holding this adapter, the options
        // and the controller as they are now; in this class only bindFileItem uses it.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        FileItemBinder helper = new FileItemBinder(this, options, controller);
        return new DocumentViewHolder(binding.getRoot(), helper);
    }

    @Override
    public final int getItemCount() {
        // Sums every group's size; a group registered with addGroups but still empty adds zero.
        int size = 0;
        for (Integer key : itemGroups.keySet()) {
            List<TypedItem> items = itemGroups.get(key);
            size += items.size();
        }
        return size;
    }

    @Nullable
    public RecyclerView.ViewHolder createCustomViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes the payload-less bind through the payload overload with null payloads, so
        // subclasses only need to override one of them.
        onBindViewHolder(holder, position, null);
    }

    /**
     * Dispatches on the holder's view type to one bind hook per row type, casting the binding and
     * the item to the types that row is built from. Payloads sent by notifyGroupItemChanged or
     * updateOrAddItem arrive here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable List<Object> payloads) {
        switch (holder.getItemViewType()) { // be careful since the types for custom viewholder can be any number
            case 9:
                bindGroupItem(DataBindingUtil.getBinding(holder.itemView), (SettingItem) getItem(position), payloads);
                break;
            case 1:
                // The directory layout is only bound when the item really is a TitleItem; any
                // other item of type 1 is left unbound.
                if (getItem(position) instanceof TitleItem) {
                    bindFolderItem((BrowseItemBinding) DataBindingUtil.getBinding(holder.itemView),
                            (TitleItem) getItem(position), payloads);
                }
                break;
            case 2:
                bindRadarItem((RadarItemBinding) DataBindingUtil.getBinding(holder.itemView),
                        (ButtonItem) getItem(position), payloads);
                break;
            case 10:
                bindSectionTitle((TimeItemBinding) DataBindingUtil.getBinding(holder.itemView),
                        (AbstractBrowseItem) getItem(position), payloads);
                break;
            case 3:
                bindPromptItem((SplitTextBinding) DataBindingUtil.getBinding(holder.itemView),
                        (FilterItem) getItem(position), payloads);
                break;
            case 4:
                bindNonPromptItem((HeaderItemBinding) DataBindingUtil.getBinding(holder.itemView), (HeaderItem) getItem(position));
                break;
            case 12:
                bindAllDocumentsButton((Android11ItemBinding) DataBindingUtil.getBinding(holder.itemView), (SpaceItem) getItem(position));
                break;
            case 5:
                bindExpandItem((MoreItemBinding) DataBindingUtil.getBinding(holder.itemView), (ToggleItem) getItem(position));
                break;
            case 7:
                bindSeparatorItem((SingleViewBinding) DataBindingUtil.getBinding(holder.itemView), (EmptyItem) getItem(position));
                break;
            case 11:
                bindGoogleDriveItem((ProgressBinding) DataBindingUtil.getBinding(holder.itemView), (DividerItem) getItem(position), payloads);
                break;
            case 8:
                bindAdItem((ContainerBinding) DataBindingUtil.getBinding(holder.itemView), getItem(position), position);
                break;
            case 98:
            case 99:
                bindFileItem((DocumentViewHolder) holder, (CheckableItemBinding) DataBindingUtil.getBinding(holder.itemView),
                        (FileNode) getItem(position), payloads);
                break;
            default:
                // Unlisted types go to bindCustomItem first; only when it returns false does the
                // generic document hook run.
                if (!bindCustomItem(holder, position)) {
                    bindDocumentItem((UnknownItemBinding) DataBindingUtil.getBinding(holder.itemView), getItem(position), payloads);
                }
                break;
        }
    }

    /**
     * Returns true when the subclass has bound the holder itself.
     */
    protected boolean bindCustomItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Shows an ad row only once the entry has attached its view into the frame. The outer
     * container starts hidden. The callback shows it when acceptGroup accepts the frame; on a
     * false signal it empties the frame and hides the container again.
     */
    protected void bindAdItem(ContainerBinding binding, @Nullable TypedItem item, int position) {
        // Skips binding while the activity is finishing, leaving the row as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (binding != null && item instanceof BrowseEntry) {
            final BrowseEntry entry = (BrowseEntry) item;
            binding.relativeContainer.setVisibility(View.GONE);
            final Consumer<Boolean> callback = new Consumer<Boolean>() {
                @Override
                public void accept(Boolean visible) {
                    if (visible) {
                        if (entry.acceptGroup(binding.frameContainer)) {
                            binding.relativeContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.frameContainer.removeAllViews();
                        binding.relativeContainer.setVisibility(View.GONE);
                    }
                }
            };
            // The entry reports visibility changes through this listener, which forwards them to
            // the callback and always answers false.
            entry.setCheckListener(new BrowseEntry.CheckListener() {
                @Override
                public boolean canCheck(boolean visible) {
                    callback.accept(visible);
                    return false;
                }
            });
            // Runs the visible path at once, so the ad is attached on this bind without waiting
            // for the entry to report.
            callback.accept(true);
        }
    }

    /**
     * The empty hooks below let each subclass bind only the row types it shows; a row whose hook
     * is not overridden keeps its inflated layout unchanged.
     */
    protected void bindNonPromptItem(HeaderItemBinding binding, @Nullable HeaderItem item) {

    }

    protected void bindPromptItem(SplitTextBinding binding, @Nullable FilterItem item, List<Object> payloads) {

    }

    protected void bindFolderItem(BrowseItemBinding binding, @Nullable TitleItem item, List<Object> payloads) {

    }

    protected void bindSeparatorItem(SingleViewBinding binding, EmptyItem item) {

    }

    protected void bindGoogleDriveItem(ProgressBinding binding, DividerItem item, List<Object> payloads) {

    }

    protected void bindDocumentItem(UnknownItemBinding binding, @Nullable TypedItem item, List<Object> payloads) {

    }

    protected void bindRadarItem(RadarItemBinding binding, @Nullable ButtonItem item, List<Object> payloads) {

    }

    protected void bindExpandItem(MoreItemBinding binding, @Nullable ToggleItem item) {

    }

    /**
     * Gives the button a click handler that opens the all-documents tool screen with its source; a
     * null binding or item leaves the button untouched.
     */
    protected void bindAllDocumentsButton(Android11ItemBinding binding, @Nullable SpaceItem item) {
        if (binding != null && item != null) {
            binding.button.setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    ToolDocumentActivity.start("reader", R.string.home_all_documents, "main_card",
                            DocumentSourceTracker.getAllDocumentsSource());
                }
            });
        }
    }

    protected void bindSectionTitle(TimeItemBinding binding, AbstractBrowseItem item, List<Object> payloads) {
        // The item must be a TextItem for this cast; its text becomes the section heading.
        binding.timeText.setText(((TextItem) item).getText());
    }

    protected void bindGroupItem(ViewDataBinding binding, SettingItem item, List<Object> payloads) {

    }

    protected void bindFileItem(DocumentViewHolder holder, CheckableItemBinding binding, @Nullable FileNode item, List<Object> payloads) {
        if (item != null) {
            // In selectable mode, a file whose path is in the shared selection is marked selected
            // before binding, so the binder sees it ticked. The flag is only ever set to true
            // here, never cleared.
            if (getOptions().isSelectable() && item instanceof FavoriteSelectable && getSelectedPaths().contains(item.getPath())) {
                ((FavoriteSelectable) item).setSelected(true);
            }
            // The holder's own binder is pointed at this item and binding, then binds.
            holder.helper.setItem(item, binding);
            holder.helper.bind();
        }
    }

    /**
     * Walks the groups in order, adding each group's size to start until the position falls inside
     * one. Example: with groups of 2 and 3 items and position 3, 3-0 is not below 2, so start
     * becomes 2; then 3-2=1 is below 3, and item 1 of the second group is returned. Past the end
     * it returns null.
     */
    private TypedItem getItem(int position) {
        int start = 0;
        for (Integer key : itemGroups.keySet()) {
            List<TypedItem> items = itemGroups.get(key);
            if (items != null) {
                int size = items.size();
                if (position - start < size) {
                    return items.get(position - start);
                }
                start += size;
            }
        }
        return null;
    }

    /**
     * Returns the group's half-open span [start, end) in adapter positions, or null when the group
     * id is not registered. With groups of 2 and 3 items, the second group spans {2, 5}. A null
     * list counts as size zero.
     */
    private final int[] getGroupRange(int group) {
        int start = 0;
        for (Integer key : itemGroups.keySet()) {
            List<TypedItem> items = itemGroups.get(key);
            if (key == group) {
                return new int[]{start, start + items.size()};
            }
            start += items != null ? items.size() : 0;
        }
        return null;
    }

    /**
     * Replaces a group's contents with a copy of items. An unregistered group is created at the
     * end of the display order and its items are announced as inserted. An existing group keeps
     * its list object and is refilled in place.
     */
    public final void replaceGroup(int group, List<TypedItem> items) {
        List<TypedItem> oldItems = itemGroups.get(group);
        int size = items.size();
        int[] oldRange = getGroupRange(group);
        if (oldItems == null) {
            itemGroups.put(group, new ArrayList<>(items));
            int[] addedRange = getGroupRange(group);
            if (addedRange != null) {
                notifyItemRangeInserted(addedRange[0], size);
            }
        } else {
            int oldSize = oldItems.size();
            oldItems.clear();
            // With the same size, one call covers the range at the old start. Otherwise a call
            // with the old size is made at the old start, the list is refilled, and the new items
            // are inserted at the start recomputed after the change.
            if (oldSize == size) {
                oldItems.addAll(items);
                if (oldRange != null) {
                    notifyItemRangeChanged(oldRange[0], size);
                }
            } else {
                if (oldRange != null) {
                    notifyItemRangeRemoved(oldRange[0], oldSize);
                }
                oldItems.addAll(items);
                int[] newRange = getGroupRange(group);
                if (newRange != null) {
                    notifyItemRangeInserted(newRange[0], size);
                }
            }
        }
    }

    /**
     * Adds items to the end of a group; a new group is created the same way as in replaceGroup.
     */
    public final void appendGroupItems(int group, List<TypedItem> items) {
        List<TypedItem> oldItems = itemGroups.get(group);
        int size = items.size();
        int[] oldRange = getGroupRange(group);
        if (oldItems == null) {
            itemGroups.put(group, new ArrayList<>(items));
            int[] addedRange = getGroupRange(group);
            if (addedRange != null) {
                notifyItemRangeInserted(addedRange[0], size);
            }
        } else {
            oldItems.addAll(items);
            int[] newRange = getGroupRange(group);
            if (newRange != null) {
                // The old end is where the new items start. For example, a group spanning {2, 5}
                // that gains 2 items now spans {2, 7}, so 2 items are announced as inserted at 5.
                notifyItemRangeInserted(oldRange[1], newRange[1] - oldRange[1]);
            }
        }
    }

    /**
     * Empties a group but keeps it registered, so its place in the order stays for later fills.
     */
    public final void clearGroup(int group) {
        List<TypedItem> items = itemGroups.get(group);
        // The span is taken before clearing, so the removed count is the old size.
        int[] range = getGroupRange(group);
        if (items != null) {
            items.clear();
        }
        if (range != null) {
            notifyItemRangeRemoved(range[0], range[1] - range[0]);
        }
    }

    /**
     * Removes one item by its index inside the group; an unknown group or an index past its end
     * does nothing.
     */
    public final void removeGroupItem(int group, int position) {
        List<TypedItem> items = itemGroups.get(group);
        if (items == null || position >= items.size()) {
            return;
        }
        items.remove(position);
        int[] range = getGroupRange(group);
        if (range != null) {
            // The removal does not move the group's start, so start plus index is the removed
            // row's old position.
            notifyItemRemoved(range[0] + position);
        }
    }

    /**
     * Marks one row changed by its index inside the group. The third argument is passed on as the
     * payload that reaches onBindViewHolder.
     */
    public final void notifyGroupItemChanged(int group, int position, @Nullable Object item) {
        int[] range = getGroupRange(group);
        if (range != null) {
            notifyItemChanged(position + range[0], item);
        }
    }

    /**
     * Replaces the first item that the matcher pairs with the new one (the existing item is passed
     * first), or appends the item when none matches. Without a matcher, it appends only when no
     * equal item is already present. An unregistered group is ignored.
     */
    public final void updateOrAddItem(int group, TypedItem item, ItemMatcher<TypedItem> matcher, @Nullable Object payload) {
        List<TypedItem> items = itemGroups.get(group);
        if (items == null) {
            return;
        }
        // Taken before any append, so range[1] is the old end, which is exactly where an appended
        // item lands.
        int[] range = getGroupRange(group);
        if (matcher != null) {
            int index = -1;
            for (int i = 0, count = items.size(); i < count; i++) {
                if (matcher.matches(items.get(i), item)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                items.set(index, item);
                if (range != null) {
                    notifyItemChanged(range[0] + index, payload);
                }
            } else {
                items.add(item);
                if (range != null) {
                    notifyItemInserted(range[1]);
                }
            }
        } else {
            if (!items.contains(item)) {
                items.add(item);
                if (range != null) {
                    notifyItemInserted(range[1]);
                }
            }
        }
    }

    /**
     * Registers groups with empty lists so their display order is fixed before any data arrives.
     * Registering a group again swaps in an empty list with no notify call.
     */
    public final void addGroups(int... groups) {
        for (int group : groups) {
            itemGroups.put(group, new ArrayList<TypedItem>());
        }
    }

    /**
     * Same mapping as getItem, but counting item by item; a negative or too large index returns
     * null.
     */
    public final TypedItem getItemAtIndex(int index) {
        if (itemGroups.isEmpty()) {
            return null;
        }
        int i = -1;
        for (Integer key : itemGroups.keySet()) {
            List<TypedItem> items = itemGroups.get(key);
            if (items != null && !items.isEmpty()) {
                for (TypedItem item : items) {
                    i++;
                    if (i == index) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it bypass the notify calls; returns null for
     * an unregistered group.
     */
    public final List<TypedItem> getGroupItems(int group) {
        return itemGroups.get(group);
    }

    public final BrowseOptions getOptions() {
        return options;
    }

    /**
     * An unregistered group counts as empty.
     */
    public final boolean isGroupEmpty(int group) {
        if (itemGroups.containsKey(group)) {
            List<TypedItem> items = itemGroups.get(group);
            if (items != null) {
                return items.isEmpty();
            }
        }
        return true;
    }

    /**
     * The selection lives in the shared SelectedDocuments store, not in the options. Outside
     * selectable mode this returns null, which getSelectedCount guards against.
     */
    public final ArrayList<String> getSelectedPaths() {
        if (getOptions().isSelectable()) {
            return SelectedDocuments.getInstance().getPaths();
        }
        return null;
    }

    public final int getSelectedCount() {
        if (options.isSelectable()) {
            ArrayList<String> paths = getSelectedPaths();
            return paths.size();
        }
        return 0;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final boolean isLoading() {
        return loading;
    }

    public void setController(BrowseViewModel controller) {
        this.controller = controller;
    }

    /**
     * These three methods work on the shared store whatever the selectable mode.
     */
    public final boolean hasPath(String path) {
        return SelectedDocuments.getInstance().containsPath(path);
    }

    public final void removeSelectedPath(String path) {
        SelectedDocuments.getInstance().removePath(activity, path);
    }

    public final void addSelectedPath(String path) {
        SelectedDocuments.getInstance().addPath(activity, path);
    }

    public static <T extends BaseDocumentAdapter> BrowseViewModel createController(Application application, FileBrowseBinding binding, T adapter) {
        // -1 means no top padding, since only a positive value is applied.
        return createControllerWithTopPadding(application, binding, adapter, -1);
    }

    /**
     * Builds the view model for the adapter and wires both into the list: a linear layout, this
     * adapter, the controller handed back to the adapter, and no item animator. It also adds an
     * extra top offset on the first row (only when topPadding is positive), sets the refresh
     * spinner colour and binds the view model to the layout.
     */
    public static <T extends BaseDocumentAdapter> BrowseViewModel createControllerWithTopPadding(Application application, FileBrowseBinding binding, T adapter, final int topPadding) {
        BrowseViewModel controller = new BrowseViewModel<T>(application, adapter);
        Context context = binding.getRoot().getContext();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        adapter.setController(controller);
        // Without an animator, the range notifies sent by the group methods apply without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (topPadding > 0 && parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = topPadding;
                }
            }
        });
        binding.swipeRefreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.search_background));
        binding.setViewModel(controller);
        return controller;
    }

    /**
     * Carries one FileItemBinder for its whole life; bindFileItem re-points it at each new item.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        public FileItemBinder helper;

        public DocumentViewHolder(View itemView, FileItemBinder helper) {
            super(itemView);
            this.helper = helper;
        }
    }

    /**
     * Decides whether an existing group item and an incoming one stand for the same entry.
     */
    public interface ItemMatcher<T> {
        boolean matches(T left, T right);
    }
}
