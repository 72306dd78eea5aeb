/*
 * Builds the floating controls laid over the PDF reader and adds them as children of this
 * FrameLayout: a page-choose button showing "current/total", an edit entry button and an edit-mode
 * switch. The constructor creates them first, then wires this view to the draw window manager,
 * data-state observers, the stack manager, the render view's read manager and the reader event
 * manager. Page changes arrive through load callbacks. They are coalesced by one posted runnable
 * and fanned out to the page-indicator listeners, this view among them. Subclasses choose the
 * entry button's visibility and may react when the visible draw-window rectangle changes. dispose
 * removes the draw-window, stack, read-manager and reader-event listeners.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.StringParser;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.stack.StackEntry;
import cn.norvavio.pdf.viewer.common.stack.StackListener;
import cn.norvavio.pdf.viewer.common.stack.StackManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.editor.EditModeSwitchListener;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.core.PageController;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.reader.layout.LevelParams;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

public abstract class AttachedViewBase extends FrameLayout implements AttachedDisposable, PageController.LoadCallback,
        PageIndicatorListener, ReaderEventManager.ReaderEventListener, StackListener {
    /**
     * Holds a copy of the draw window's origin rectangle. It is refreshed on each draw-window
     * update before onVisibleRectChanged runs.
     */
    protected RectF visibleRect = new RectF();
    /**
     * Created lazily by addPageIndicatorListener and null until the first listener is added.
     * Because it is an ArrayList, it may hold the same listener more than once.
     */
    private ArrayList<PageIndicatorListener> pageIndicatorListeners;
    /**
     * Vertical slide distance for the buttons, -1 until setPageInitializeOffsetY runs. showButtons
     * moves the buttons to its negation and hideButtons moves them to the value itself.
     */
    private int pageInitializeOffsetY = -1;
    /**
     * Horizontal offset, -1 until set. animateButtonsVisibility always moves the page-choose
     * button to its negation.
     */
    private int pageInitializeOffsetX = -1;
    private View pageEnterButton;
    private Button pageChooseButton;
    private ImageView pictureSwitchIcon;
    private ImageView textSwitchIcon;
    private View editModeSwitchView;//图片/文字编辑图标集合
    private EditModeSwitchListener editModeSwitchListener;
    /**
     * Hook called after visibleRect has been updated from the draw window; it is empty here.
     */
    protected void onVisibleRectChanged() {

    }

    /**
     * Order matters: the buttons exist before refreshPageIndicator, initDataObservers and
     * onStateChanged (the theme colours) touch them. Field initializers such as drawWindowListener run before this
     * body, so it is non-null at registration.
     */
    public AttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        visibleRect.set(DrawWindowManager.getInstance().getDrawWindowRect());
        DrawWindowManager.getInstance().addListener(drawWindowListener);
        initPageChooseButton();
        initEditButton();
        initEditModeSwitch();
        refreshPageIndicator();
        initPageEnterVisibility();
        initDataObservers();
        onStateChanged();
        registerCallbacks();
    }

    /**
     * Both listeners are added together and only when the render view and its read manager exist.
     * Otherwise this view gets no load or reader events.
     */
    private void registerCallbacks() {
        PDFRenderView_Logic pdfDrawView = ViewerManager.getInstance().getRenderView();
        if (pdfDrawView != null && pdfDrawView.getReadMgr() != null) {
            pdfDrawView.getReadMgr().addListener(this);
            ReaderEventManager.getInstance().addListener(this);
        }
    }

    /**
     * Asks for a page number from 1 to the page count and jumps there. The count is read once,
     * when the dialog opens, and later checks use that value.
     */
    private void showPageChooseDialog() {
        final int pageCount = DocumentManager.getInstance().getPageCount();
        new CommonDialogBuilder(getContext())
                .setTitle(R.string.pdf_choose_page_title)
                .setInput(null, "1-" + pageCount, false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(8)})
                .setInputType(InputType.TYPE_CLASS_NUMBER, 6, DigitsKeyListener.getInstance("0123456789"))
                .setBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color))
                .setTextColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_text_color))
                .setPositiveButton(getContext().getString(android.R.string.ok), new InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout textInputLayout,
                                                 CharSequence input) {
                        // For example, with 20 pages, "25" shows the max-page toast, "0" shows the
                        // min-page toast and "7" calls skipToPage(7).
                        int toPage = StringParser.parseInt(String.valueOf(input), 1);
                        if (toPage > 0) {
                            if (toPage > pageCount) {
                                ToastUtil.show(getContext(), R.string.pdf_choose_page_max);
                            } else {
                                skipToPage(toPage);
                            }
                        } else {
                            ToastUtil.show(getContext(), R.string.pdf_choose_page_min);
                        }
                        // The dialog is dismissed in every branch, including rejected input.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Hiding the keyboard is posted on this view to run 50 ms after the dialog
                        // closes. It targets the render view taken from the reader config.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.hideSoftKeyboard(ViewerManager.getInstance().getReaderConfig().getRenderView());
                            }
                        }, 50);
                    }
                })
                .show();

    }

    private void unregisterCallbacks() {
        PDFRenderView_Logic pdfDrawView = ViewerManager.getInstance().getRenderView();
        if (pdfDrawView != null && pdfDrawView.getReadMgr() != null) {
            pdfDrawView.getReadMgr().removeListener(this);
            ReaderEventManager.getInstance().removeListener(this);
        }
    }

    /**
     * alpha is an int, so callers can only fade fully out (0) or fully in (1). translationY is an
     * absolute target, not a step from the current position.
     */
    private void animateView(final View view, int offset, int alpha) {
        view.animate()
                .translationY(offset)//arg = 结束时的垂直平移距离。
                .alpha(alpha)//arg = 动画完成的透明度值：0 = 完全透明，1 = 完全不透明。
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))//动画时间
                .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Places the entry button in the bottom-end corner. Its inner FAB opens the edit-type screen
     * by ARouter path with a bottom-enter transition.
     */
    private void initEditButton() {
        pageEnterButton = View.inflate(getContext(),
                R.layout.pdf_reader_edit_button, null);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 15);
        layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 12);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        pageEnterButton.findViewById(R.id.pdf_reader_edit_fab).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ARouter.getInstance().build("/reader/EditTypeActivity").withTransition(R.anim.activity_bottom_enter, -1).navigation();
            }
        });
        addView(pageEnterButton, layoutParams);
    }

    /**
     * Places the page-choose button at bottom centre, 31 dp above the edge. A click opens the
     * dialog only while the button is visible.
     */
    private void initPageChooseButton() {
        pageChooseButton = (Button) View.inflate(getContext(),
                R.layout.pdf_reader_page_choose_button, null);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 31);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        pageChooseButton.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (v.getVisibility() == VISIBLE) {
                    AnalyticsReporter.getInstance().reportReadingPageClick(45);
                    showPageChooseDialog();
                }
            }
        });
        addView(pageChooseButton, layoutParams);

        // Runs only when an offset is positive; both fields start at -1.
        if (pageInitializeOffsetX > 0 || pageInitializeOffsetY > 0) {
            animateButtonsVisibility(true, 0);
        }
    }

    private boolean isEditSwitchVisible() {
        return editModeSwitchView != null && editModeSwitchView.getVisibility() == VISIBLE;
    }

    private boolean isPageChooseButtonVisible() {
        return pageChooseButton != null && pageChooseButton.getVisibility() == VISIBLE;
    }

    /**
     * Acts only when the top stack entry has id 1002 or 1003 and passes that id on unchanged. An
     * empty stack or a missing listener does nothing.
     */
    private void onEditSwitchClick(View v) {
        StackEntry stackEntry = StackManager.getInstance().peek();
        if (stackEntry == null) {
            return;
        }

        if (stackEntry.id() == 1002 ||
                stackEntry.id() == 1003) {
            if (editModeSwitchListener != null) {
                editModeSwitchListener.onEditModeSwitch(stackEntry.id());
            }
        }
    }

    /**
     * Kept in a final field so that dispose can remove the same instance that the constructor
     * registered.
     */
    private final DrawWindowListener drawWindowListener = new DrawWindowListener() {
        @Override
        public void onDrawWindowUpdated(int mode, RectF origin, RectF zoom) {
            onDrawWindowChanged(mode, origin, zoom);
        }
    };

    /**
     * Only the origin rectangle is used; mode and zoom are ignored here.
     */
    private void onDrawWindowChanged(int mode, RectF origin, RectF zoom) {
        visibleRect.set(origin);
        onVisibleRectChanged();
    }

    private void onPageDataChanged() {
        applyPageIndicatorState(DataStates.getInstance().isOpen()); //页码指示View
    }

    /**
     * Document mode hides the buttons; any other state shows them.
     */
    private void onEditStateChanged() {
        if (DataStates.getInstance().isDocumentMode()) {
            hideButtons();
        } else {
            showButtons();
        }
    }

    /**
     * The flag is inverted: true hides the page indicator and false shows it. So when
     * DataStates.isOpen() is true, the indicator is hidden.
     */
    public void applyPageIndicatorState(boolean visible) {
        setPageIndicatorVisible(!visible);
    }

    /**
     * Registers the observers, then applies the current open state at once. That way the indicator
     * is right before the first change event arrives.
     */
    protected void initDataObservers() {
        DataStates.getInstance().addOnThirdState(() -> onPageDataChanged());
        applyPageIndicatorState(DataStates.getInstance().isOpen());

        StackManager.getInstance().addListener(this);
        DataStates.getInstance().addOnFirstState(() -> onEditStateChanged());
    }


    @Override
    public void onStateChanged() {
        // Guards calls made before the page-choose button is inflated. Without a render view the
        // current colours are kept.
        if (pageChooseButton == null) {
            return;
        }

        PDFRenderView_Logic drawView = ViewerManager.getInstance().getRenderView();
        if (drawView == null) {
            return;
        }
        int readBGMode = drawView.getReadBGMode();
        // 16: 夜间模式背景
        if (readBGMode == 16) {
            pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_night_bg);
            pageChooseButton.setTextColor(getResources().getColor(R.color.reader_theme_night_line));
        } else {
            pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_bg);
            pageChooseButton.setTextColor(Color.WHITE);
        }
    }

    protected abstract void initPageEnterVisibility();

    /**
     * Coalesces bursts: any pending run is cancelled and a new one is posted 10 ms later, so
     * several calls within that window produce one update. Nothing is posted while no listener is
     * registered.
     */
    public void refreshPageIndicator() {
        if (pageIndicatorListeners != null && pageIndicatorListeners.size() > 0) {
            removeCallbacks(refreshIndicatorRunnable);
            postDelayed(refreshIndicatorRunnable, 10);
        }
    }

    private final Runnable refreshIndicatorRunnable = new Runnable() {
        // Remember the last values sent. Both start at 0, so a first run that reads index 0 and a
        // count of 0 notifies nobody.
        int lastReadState;
        int lastPageCount;

        @Override
        public void run() {
            try {
                if (pageIndicatorListeners != null && pageIndicatorListeners.size() > 0) {
                    int readState = ViewerManager.getInstance().getRenderView().getReadMgr().getCurrentPageIndex();
                    int pageCount = DocumentManager.getInstance().getPageCount();
                    // Listeners are told only when something changes. For example, reading index 3
                    // of 10 on two runs in a row notifies them once.
                    if (lastPageCount != pageCount ||
                            lastReadState != readState) {
                        lastReadState = readState;
                        lastPageCount = pageCount;
                        for (PageIndicatorListener pageIndicatorListener : pageIndicatorListeners) {
                            pageIndicatorListener.onPageIndicatorChanged(readState, pageCount);
                        }
                    }
                }
            } catch (NullPointerException e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("refreshPageIndicatorView catch NullPointerException !");
            }
        }
    };

    /**
     * ArrayList.remove drops a single occurrence, so a listener that was added twice stays
     * registered once.
     */
    public void removePageIndicatorListener(PageIndicatorListener mReaderActivity) {
        if (pageIndicatorListeners != null) {
            pageIndicatorListeners.remove(mReaderActivity);
        }
    }

    /**
     * For example, with offset 120 both buttons slide to -120 and fade in. The entry button
     * becomes VISIBLE at once, while its animation is still starting.
     */
    public void showButtons() {
        if (pageChooseButton != null) {
            animateView(pageChooseButton, -pageInitializeOffsetY, 1);
        }

        if (pageEnterButton != null) {
            animateView(pageEnterButton, -pageInitializeOffsetY, 1);
            pageEnterButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPageIndicatorChanged(int currentPage, int pageCount) {
        // Renders "current/total", for example "3/10", formatting the numbers with the default
        // locale.
        if (pageChooseButton != null) {
            pageChooseButton.setText(String.format(Locale.getDefault(),
                    "%d/%d", currentPage, pageCount));
        }
    }

    /**
     * Places a 68 by 33 dp switch at bottom end, 21 dp and 28 dp from the edges. It ends
     * INVISIBLE, so isEditSwitchVisible is false until other code shows it.
     */
    protected void initEditModeSwitch() {
        editModeSwitchView = View.inflate(getContext(), R.layout.pdf_editor_mode_switch_layout, null);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(getContext(), 68),
                DensityUtil.dp2px(getContext(), 33));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 21);
        layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 28);

        addView(editModeSwitchView, layoutParams);
        pictureSwitchIcon = editModeSwitchView.findViewById(R.id.pdf_editor_picture_iv);
        textSwitchIcon = editModeSwitchView.findViewById(R.id.pdf_editor_text_iv);
        editModeSwitchView.setOnClickListener(v -> onEditSwitchClick(v));

        if (pageInitializeOffsetX > 0 || pageInitializeOffsetY > 0) {
            animateButtonsVisibility(true, 0);
        }
        hideEditModeSwitch();
    }

    /**
     * Cancels any pending indicator refresh and removes the draw-window, stack, read-manager and
     * reader-event listeners. The child views stay attached.
     */
    @Override
    public void dispose() {
        removeCallbacks(refreshIndicatorRunnable);
        DrawWindowManager.getInstance().removeListener(drawWindowListener);
        StackManager.getInstance().removeListener(this);
        unregisterCallbacks();
    }

    /**
     * Each successful page load schedules a coalesced indicator refresh.
     */
    @Override
    public void onLoadSuccess(int index) {
        refreshPageIndicator();
    }

    @Override
    public void onLoadFailure(int index) {
    }

    /**
     * There is no duplicate check, so adding the same listener twice makes it receive each change
     * twice.
     */
    public void addPageIndicatorListener(PageIndicatorListener mReaderActivity) {
        if (pageIndicatorListeners == null) {
            pageIndicatorListeners = new ArrayList<>();
        }
        pageIndicatorListeners.add(mReaderActivity);
    }

    /**
     * Passes this view as the load callback, so a successful jump leads to an indicator refresh.
     */
    public void skipToPage(int toPage) {
        skipToPageWithCallback(toPage, this);
    }

    /**
     * Builds a destination for the page in the current read mode and hands it to the read manager.
     * The analytics event is sent even when no render view exists.
     */
    public void skipToPageWithCallback(int toPage, PageController.LoadCallback loadCallback) {
        Analytics.trackEventWithResource("reading", "reading", R.string.als_reading_skip_to);
        Attributes destination = null;
        int readMode = ReadModeStateMgr.getInstance().getMode();
        // 2: 重排模式, 4: 单页模式, 其他: 页面模式
        switch (readMode) {
            case 2:
                Attributes.AttributesBuilder levelBuilder = LevelParams.builder();
                levelBuilder.withIndex(toPage);
                destination = levelBuilder.getProduct();
                break;
            case 4:
                ScaleParams.ScaleParamsBuilder scaleBuilder = ScaleParams.builder();
                scaleBuilder.withIndex(toPage);
                scaleBuilder.withSteps(0);
                destination = scaleBuilder.getProduct();
                break;
            default:
                Attributes.AttributesBuilder attrBuilder = DestinationInfo.builder();
                ((DestinationInfo) attrBuilder.withIndex(toPage)).setMode(2);
                destination = attrBuilder.getProduct();
                break;
        }
        PDFRenderView_Logic pdfDrawView = ViewerManager.getInstance().getRenderView();
        if (pdfDrawView != null) {
            // Without a render view, the destination that was built is dropped and the callback
            // never fires.
            pdfDrawView.getReadMgr().bindRenderer(destination, loadCallback);
        }
    }

    /**
     * Mirrors showButtons: the buttons slide to +offset and fade to 0. The entry button becomes
     * GONE straight away, at the start of its animation.
     */
    public void hideButtons() {
        if (pageChooseButton != null) {
            animateView(pageChooseButton, pageInitializeOffsetY, 0);
        }

        if (pageEnterButton != null) {
            animateView(pageEnterButton, pageInitializeOffsetY, 0);
            pageEnterButton.setVisibility(GONE);
        }
    }

    public void hideEditModeSwitch() {
        if (editModeSwitchView != null) {
            editModeSwitchView.setVisibility(INVISIBLE);
        }
    }

    public void setEditModeSwitchListener(EditModeSwitchListener editModeSwitchListener) {
        this.editModeSwitchListener = editModeSwitchListener;
    }

    protected void setPageEnterTypeVisible(boolean visible) {
        if (pageEnterButton != null) {
            pageEnterButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Showing re-adds the button if it was removed, with the layout params it still carries, and
     * registers this view for indicator updates. Hiding removes both the button and this
     * registration.
     */
    protected void setPageIndicatorVisible(boolean visible) {
        if (pageChooseButton != null) {
            pageChooseButton.setVisibility(visible ? VISIBLE : GONE);
        }

        if (visible && pageChooseButton != null) {
            if (pageChooseButton.getParent() == null) {
                addView(pageChooseButton);
            }
            addPageIndicatorListener(this);
        } else {
            removeView(pageChooseButton);
            removePageIndicatorListener(this);
        }
    }

    public void setPageInitializeOffsetX(int value) {
        pageInitializeOffsetX = value;
    }

    public void setPageInitializeOffsetY(int value) {
        pageInitializeOffsetY = value;
    }

    /**
     * With button true, the page-choose button slides to the negated offsets; otherwise it slides
     * vertically to the given offset. The edit switch slides to -offsetY either way. Each part
     * moves only if it is visible.
     */
    public void animateButtonsVisibility(boolean button, int offset) {
        if (isPageChooseButtonVisible()) {
            if (button) {
                pageChooseButton.animate().translationY(-pageInitializeOffsetY).translationX(-pageInitializeOffsetX).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                        .start();
            } else {
                pageChooseButton.animate().translationY(offset).translationX(-pageInitializeOffsetX).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                        .start();
            }
        }
        if (isEditSwitchVisible()) {
            editModeSwitchView.animate().translationY(-pageInitializeOffsetY)
                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                    .start();
        }
        // The entry button is shown or hidden here only when the stack is empty.
        StackEntry stackEntry = StackManager.getInstance().peek();
        if (stackEntry == null) {
            if (!button) {
                animateView(pageEnterButton, pageInitializeOffsetY, 0);
                pageEnterButton.setVisibility(GONE);
            } else {
                animateView(pageEnterButton, -pageInitializeOffsetY, 1);
                pageEnterButton.setVisibility(VISIBLE);
            }
        }
    }
}
