/*
 * Shows a document's outline and bookmarks in a side drawer that opens by itself once the view is
 * up and pops the fragment off the back stack once the drawer has fully closed. onViewInit builds
 * the OutlineViewModel, binds it to the layout and hands it refer. Drawer callbacks then pass the
 * panel width to the view model and record the latest slide offset, which the state callback reads
 * to decide on dismissal. onStateChanged recolours the panel and tab strip from the reader theme.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.OutlineDrawerBinding;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.ui.StatusBarReaderFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/viewer/fragment/OutlineFragment")
public class OutlineFragment extends StatusBarReaderFragment<OutlineDrawerBinding> {

	private OutlineViewModel viewModel;

	@Autowired(name = "pdf_refer")
	public String refer;

	/**
	 * Holds the latest slide offset, from 0 (closed) to 1 (open). The state listener reads it to
	 * tell a settled close from a settled open.
	 */
	private float drawerOffset = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.pdf_outline_fragment;
	}

	@Override
	public void onViewInit(@NonNull View view) {
		viewModel = new OutlineViewModel(requireActivity().getApplication(), getBinding());
		getBinding().setOutlineHandler(viewModel);
		viewModel.setRefer(refer);

		// Pushes the panel content below the status bar, less 6dp. For example, with a 72px status
		// bar at density 3, 6dp is 18px, so the top padding grows by 54px.
		int insetTop = (int) DensityUtil.getStatusBarHeight(requireActivity());
		if (insetTop > 0) {
			getBinding().sidePanel.setPadding(getBinding().sidePanel.getPaddingLeft(),
					getBinding().sidePanel.getPaddingTop() + insetTop - DensityUtil.dp2px(requireActivity(), 6),
					getBinding().sidePanel.getPaddingRight(), getBinding().sidePanel.getPaddingBottom());
		}

		getBinding().drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
				// Idle with offset 0 means the drawer has come to rest fully closed, whether by a
				// swipe, an item click or needsTitleBar. Idle at offset 1 keeps the fragment.
				if (newState == DrawerLayout.STATE_IDLE && drawerOffset == 0) {
					dismiss();
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				drawerOffset = slideOffset;
				if (viewModel != null) {
					// init acts only on its first call, so only the width seen at the first slide
					// event is used.
					viewModel.init(getBinding().sidePanel.getWidth());
				}
			}
		});

		// Posting waits until the view is attached and laid out, so the drawer animates open from
		// its closed position.
		view.post(new Runnable() {
			@Override
			public void run() {
				openDrawer();
			}
		});
	}

	public void openDrawer() {
		getBinding().drawerLayout.openDrawer(Gravity.START);
	}

	@Override
	public void onStateChanged() {
		ReaderEventManager.applyBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color),
				getBinding().sidePanel);
		// Read background modes 1 and 2 use a fixed line colour for the tab strip, and every other
		// mode takes it from the theme.
		if (ViewerManager.getInstance().getRenderView().getReadBGMode() ==
				1 || ViewerManager.getInstance().getRenderView().getReadBGMode() ==
				2) {
			getBinding().tabCatalog.setBackgroundColor(
					getResources().getColor(R.color.public_share_activity_line_color));
		} else {
			ReaderEventManager.applyBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_line_color),
					getBinding().tabCatalog);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsReporter.getInstance().reportPageEntry(getActivity(), 22359);
	}

	private void dismiss() {
		FragmentManager fm = getFragmentManager();
		// Popping after the state is saved would throw IllegalStateException. In that case the
		// fragment simply stays.
		if (fm != null && !fm.isStateSaved()) {
			fm.popBackStack();
		}
	}

	/**
	 * Returns true when the call was used to close an open drawer. The close then dismisses the
	 * fragment through the drawer listener.
	 */
	@Override
	public boolean needsTitleBar() {
		if (getBinding().drawerLayout.isDrawerOpen(Gravity.START)) {
			// close it
			getBinding().drawerLayout.closeDrawers();
			return true;
		} else {
			return false;
		}
	}
}
