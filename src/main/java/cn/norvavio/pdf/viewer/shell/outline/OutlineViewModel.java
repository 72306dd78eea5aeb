/*
 * Drives the drawer's two tabs, the document outline and the bookmarks. The selected tab lives in
 * outlineSelected, which starts from the tab saved in reader state and is flipped by selectOutline
 * and selectBookmark. Once init has registered its callback, each flip saves the tab back to
 * reader state and calls switchTab. switchTab lazily inflates that tab's list from one shared
 * OutlineTreeLoader, marks only its adapter active, recolours the two tab buttons and slides the
 * indicator. init must run first, since the indicator position needs the container width.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.FileEditEvents;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.OutlineBinding;
import cn.norvavio.pdf.viewer.binding.OutlineDrawerBinding;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.permission.PermissionMode;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.pdf.viewer.shell.outline.tree.OutlineTreeLoader;

public class OutlineViewModel extends AndroidViewModel {
	private static final int TAB_OUTLINE = 0;
	private static final int TAB_BOOKMARK = 1;

	/**
	 * -1 means init has not run yet, and updateIndicator refuses to work while this is negative.
	 */
	private int containerWidth = -1;
	private int selectedTab = -1;
	/**
	 * While false, the indicator jumps with no animation. It becomes true after the first move, so
	 * later moves take 300 ms.
	 */
	private boolean animated = false;
	/**
	 * Shared by both lists, so picking an item in either one closes the drawer, and the fragment
	 * then dismisses itself.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeDrawer();
		}
	};
	private final int indicatorWidth;
	private final OutlineDrawerBinding binding;
	private OutlineTreeLoader outlineLoader;
	private cn.norvavio.pdf.viewer.shell.outline.viewmodel.OutlineViewModel outlineAdapter;
	private cn.norvavio.pdf.viewer.shell.outline.viewmodel.OutlineViewModel bookmarkAdapter;
	public final ObservableBoolean outlineSelected;
	private String refer;

	public OutlineViewModel(Application application, final OutlineDrawerBinding binding) {
		super(application);
		this.binding = binding;
		indicatorWidth = getApplication().getResources().getDimensionPixelOffset(R.dimen.pdf_views_ob_tab_line_width);
		outlineSelected = new ObservableBoolean(DataStates.getInstance().getReaderState().getOutlineTab() == TAB_OUTLINE);
		binding.backButton.setBackground(createTabBackground());
		binding.moreButton.setBackground(createTabBackground());
		DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) binding.sidePanel.getLayoutParams();
		// The panel is as wide as the shorter screen side minus 40dp. For example, 1080x2340 at
		// density 3 gives 1080 - 120 = 960 px.
		params.width = Math.min(DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight())
				- DensityUtil.dp2px(binding.sidePanel.getContext(), 40);
	}

	private void closeDrawer() {
		binding.drawerLayout.closeDrawer(Gravity.LEFT);
	}

	private void updateIndicator() {
		if (containerWidth < 0) {
			throw new RuntimeException("Call method resetViewsDefault() before others");
		}

		// The indicator is centred under the left or right half. With containerWidth 800 and
		// indicatorWidth 40, half is 400, quarter is 200 and ibias is 20. That puts the outline
		// tab at 180 and the other tab at 580.
		final int half = containerWidth >> 1;
		final int quarter = half >> 1;
		final int ibias = indicatorWidth >> 1;
		float dest = selectedTab != TAB_OUTLINE ? (quarter + half - ibias) : (quarter - ibias);
		binding.tabBookmark.animate()
				.translationX(dest)
				.setDuration(animated ? 300 : 0)
				.start();
		animated = true;
	}

	private void switchTab(boolean init, int id) {
		// Reselecting the current tab does nothing. The init call bypasses this check so that the
		// first tab is always set up.
		if (!init && selectedTab == id) {
			return;
		}

		// create loader if needed
		if (outlineLoader == null) {
			outlineLoader = new OutlineTreeLoader(DocumentManager.getInstance().getDocument());
		}

		if (id == TAB_OUTLINE) {
			FileEditEvents.logFileEditClick(DocumentManager.getInstance().getFileId(), "content_content",
					DocumentManager.getInstance().getFileName(), refer, PermissionMode.getMode());
			// The outline list sits in bookmarkStub and is inflated on its first selection only.
			// The saved page index is scrolled to only when it is smaller than the item count.
			if (!binding.bookmarkStub.isInflated()) {
				binding.bookmarkStub.getViewStub().inflate();
				OutlineBinding ob = (OutlineBinding) binding.bookmarkStub.getBinding();
				outlineAdapter = new cn.norvavio.pdf.viewer.shell.outline.viewmodel.OutlineViewModel(outlineLoader, ob, getApplication(), tabClickListener, true);
				ob.setListViewModel(outlineAdapter);
				if (ob.recyclerView.getAdapter().getItemCount() > OutlineState.getInstance().getPageIndex()) {
					ob.recyclerView.scrollToPosition(OutlineState.getInstance().getPageIndex());
				}
			}
			// Exactly the visible tab's adapter is active, and an adapter not yet created is
			// skipped.
			if (outlineAdapter != null) outlineAdapter.setActive(true);
			if (bookmarkAdapter != null) bookmarkAdapter.setActive(false);
		} else if (id == TAB_BOOKMARK) {
			FileEditEvents.logFileEditClick(DocumentManager.getInstance().getFileId(), "content_bookmark",
					DocumentManager.getInstance().getFileName(), refer, PermissionMode.getMode());
			if (!binding.catalogStub.isInflated()) {
				binding.catalogStub.getViewStub().inflate();
				OutlineBinding ob = (OutlineBinding) binding.catalogStub.getBinding();
				bookmarkAdapter = new cn.norvavio.pdf.viewer.shell.outline.viewmodel.OutlineViewModel(outlineLoader, ob, getApplication(), tabClickListener, false);
				ob.setListViewModel(bookmarkAdapter);
			}
			if (outlineAdapter != null) {
				outlineAdapter.setActive(false);
			}
			if (bookmarkAdapter != null) {
				bookmarkAdapter.setActive(true);
			}
		} else {
			throw new IllegalArgumentException("Can't support, Only PDFFloatingDialog.Builder.OUTLINE or PDFFloatingDialog.Builder.BOOKMARK");
		}
		selectedTab = id;
		final int elective = getApplication().getResources().getColor(R.color.public_theme_blue_select);
		final int txt = ReaderEventManager.getThemeColor(R.styleable.reader_window_icon_color);
		// The selected tab's button gets the selection colour and the other button the theme icon
		// colour. moreButton pairs with the outline tab and backButton with the bookmark tab.
		ReaderEventManager.applyIconColor(selectedTab == TAB_OUTLINE ? elective : txt, binding.moreButton);
		ReaderEventManager.applyIconColor(selectedTab == TAB_OUTLINE ? txt : elective, binding.backButton);

		updateIndicator();
		if (selectedTab == TAB_OUTLINE) {
			Analytics.trackEventWithResource("reading", "list", R.string.als_reader_outline_list);
		} else if (selectedTab == TAB_BOOKMARK) {
			Analytics.trackEventWithResource("reading", "list", R.string.als_reader_bookmark_list);
		}
	}

	/**
	 * Resolves the platform's borderless ripple background where supported and the bordered one
	 * otherwise. The TypedArray is recycled after its drawable is read.
	 */
	public Drawable createTabBackground() {
		int id;
		if (AppUtils.isBorderlessSupported()) {
			id = android.R.attr.selectableItemBackgroundBorderless;
		} else {
			id = android.R.attr.selectableItemBackground;
		}
		TypedValue outValue = new TypedValue();
		TypedArray attributes = null;
		Drawable drawable = null;
		binding.getRoot().getContext().getTheme().resolveAttribute(id, outValue, true);
		int[] attrs = new int[]{id};
		attributes = binding.getRoot().getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attrs);
		drawable = attributes.getDrawable(0);
		attributes.recycle();
		return drawable;
	}

	public void selectBookmark(View v) {
		// Changing the value fires the callback registered in init, which saves the tab and
		// switches to it.
		if (!outlineSelected.get()) return;
		outlineSelected.set(false);
	}

	public void selectOutline(View v) {
		if (outlineSelected.get()) return;
		outlineSelected.set(true);
	}

	/**
	 * Forwards a click on a container to its first child. Views that are not ViewGroups, and empty
	 * groups, are ignored.
	 */
	public void clickFirstChild(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			if (vg.getChildCount() > 0) {
				vg.getChildAt(0).performClick();
			}
		}
	}

	public void init(int width) {
		// Only the first call takes effect, so the callback is registered once and the width is
		// fixed from then on.
		if (containerWidth >= 0) {
			return;
		}

		containerWidth = width;
		animated = false;
		outlineSelected.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable sender, int propertyId) {
				int tab = ((ObservableBoolean) sender).get() ? TAB_OUTLINE : TAB_BOOKMARK;
				DataStates.getInstance().getReaderState().setOutlineTab(tab);
				switchTab(false, tab);
			}
		});
		// Sets up the initially selected tab, with the duplicate check bypassed.
		switchTab(true, outlineSelected.get() ? TAB_OUTLINE : TAB_BOOKMARK);
	}

	/**
	 * refer is passed to the edit-click log in switchTab, so it must be set before init for the
	 * first log to carry it.
	 */
	public void setRefer(String refer) {
		this.refer = refer;
	}
}
