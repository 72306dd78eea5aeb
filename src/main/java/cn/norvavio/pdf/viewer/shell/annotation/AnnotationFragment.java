/*
 * Hosts the annotation toolbar over the PDF reader. It builds an AnnotationToolbarViewModel from
 * the host BasePDFReader, binds it and the sketch pad to the AnnotationController's logics, and
 * puts the controller in mode 3. LiveData from the view model decide the selected tool, slide the
 * panel under the bottom bar in or out, and reload or redraw the list. The list, seek bar and
 * stroke-width checks send AnnotationEvents that update the stored ink style and the current
 * logic. Keyboard events move the panel and resize the draw rect given to the base class. Leaving
 * resets the controller, reader state and screen orientation.
 */
package cn.norvavio.pdf.viewer.shell.annotation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkLogic;
import cn.norvavio.pdf.viewer.annotation.creator.typewriter.TypewriterLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.binding.AnnotationPanelBinding;
import cn.norvavio.pdf.viewer.binding.CheckLineBinding;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.theme.ReaderTheme;
import cn.norvavio.pdf.viewer.shell.annotation.widget.tool.AnnotationListAdapter;
import cn.norvavio.pdf.viewer.shell.annotation.widget.manager.AnnotationManager;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.pdf.viewer.ui.RecoveryBanner;
import cn.norvavio.pdf.viewer.ui.ToolbarAnimFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/viewer/fragment/AnnotationFragment")
public final class AnnotationFragment extends ToolbarAnimFragment<AnnotationPanelBinding> implements SoftKeyboardUtil.KeyboardHelper.KeyboardListener {

    private AnnotationToolbarViewModel viewModel;

    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    private SoftKeyboardUtil.KeyboardHelper softKeyboardHelper;

    /**
     * The tool index last applied by onTabChanged. -1 means no tool, and the same index arriving
     * again is ignored.
     */
    private int currentType = -1;
    /**
     * The style for the current tool: either the one carried by the tool state or the stored style
     * for that index. Colour taps in the list write into it.
     */
    private AnnotationData currentStyle;
    private AnnotationListAdapter annotationAdapter;

    @Override
    protected View getTopView() {
        return binding.topBar;
    }

    @Override
    protected View getBottomView() {
        return binding.bottomBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_annotation_fragment;
    }

    @Override
    public boolean needsTitleBar() {
        // With no view model (before onCreate, or after resetAnnotation nulls it), this answers
        // false. Otherwise the view model's onCloseClick result decides.
        return viewModel == null ? false : viewModel.onCloseClick();
    }

    @Override
    public void onStateChanged() {
        // One styleable attribute tints the view model's theme colour, both labels and all seven
        // toolbar icons, so they match.
        int tintColor = R.styleable.reader_window_icon_color;
        int themeColor = ReaderEventManager.getThemeColor(tintColor);
        viewModel.themeColor.set(themeColor);
        getBinding().topBar.setBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color));
        getBinding().penSizeLayout.setBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color));
        // The line layout gets a 4 dp radius on all four corners. The array holds eight values, an
        // x and a y radius per corner, and the fill is the window background colour.
        float radius = DensityUtil.dpToPx(getContext(), 4);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color));
        getBinding().lineLayout.setBackground(shapeDrawable);
        ReaderEventManager.tintLabels(themeColor, themeColor, getBinding().colorLabel, getBinding().sizeLabel);

        ReaderEventManager.applyIconColor(ReaderEventManager.getThemeColor(tintColor), getBinding().textButton, getBinding().redoButton, getBinding().clearButton, getBinding().undoButton, getBinding().eraseAllButton, getBinding().closeButton, getBinding().penButton);
        annotationAdapter.setTheme(DataStates.getInstance().getReaderState().getThemeStyle());

    }

    @Override
    protected void onViewInit(@NonNull View view) {
        super.onViewInit(view);

        // Logics must exist before bindLogics fetches logics 1 and 5 below.
        AnnotationController.getInstance().createAllLogics();

        // onCreate normally builds the view model already. This covers a view created again after
        // resetAnnotation has cleared it.
        if (viewModel == null) {
            viewModel = new AnnotationToolbarViewModel((BasePDFReader) requireActivity());
        }
        // The refer values come from the ARouter injection and are set before the binding reads
        // the model.
        viewModel.setRefer(this.refer);
        viewModel.setReferDetail(this.referDetail);
        binding.setAnnotationModel(viewModel);

        AnnotationController.getInstance().attachPanel(viewModel, binding.highlightLayout);
        AnnotationController.getInstance().setPageListener(viewModel);

        bindLogics();

        DataStates.getInstance().setSelected(false);
        refreshModeState();

        // initList must come before initObservers, because the click listener is set on the
        // adapter it creates. initSeekBar then reads stored style 1, which LogUtil asserts is not
        // null.
        initList();
        initObservers();
        initSeekBar();
        initStrokeWidths();

        // The seek bar listener checks for mode 3, so size changes are ignored in any other mode.
        AnnotationController.getInstance().setMode(3);

        // Attaching the helper makes this fragment receive onKeyboardShown and onKeyboardHidden.
        // resetAnnotation detaches it.
        softKeyboardHelper = SoftKeyboardUtil.KeyboardHelper.attach(requireActivity(), this);
        AnnotationController.getInstance().restorePendingAnnot();
        RecoveryBanner.showIfAllowed(getBinding().ovalLayout);
    }

    private void bindLogics() {
        // Logic 1 is bound to the sketch pad only if it is an InkLogic, and logic 5 only if it is
        // a TypewriterLogic. Any other type is left unbound.
        BaseAnnotationLogic logic = AnnotationController.getInstance().getLogic(1);
        if (logic instanceof InkLogic) {
            ((InkLogic) logic).bindView(binding.sketchPad);
        }

        BaseAnnotationLogic typewriterLogic = AnnotationController.getInstance().getLogic(5);
        if (typewriterLogic instanceof TypewriterLogic) {
            ((TypewriterLogic) typewriterLogic).setSketchPad(binding.sketchPad);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BasePDFReader, or this cast throws.
        viewModel = new AnnotationToolbarViewModel((BasePDFReader) requireActivity());
    }

    @Override
    public void unregisterStateListeners() {
        super.unregisterStateListeners();
        // Unregistering state listeners also tears down the annotation session.
        resetAnnotation();
    }

    private void resetAnnotation() {
        AnnotationController.getInstance().reset();
        // Clears the page listener that onViewInit set, so the controller no longer holds the view
        // model that is dropped at the end.
        AnnotationController.getInstance().setPageListener(null);
        AnnotationController.getInstance().setInEditing(false);
        DataStates.getInstance().setEnabled(true);
        DataStates.getInstance().setState(0);
        // The null check and clearing keep a second reset from detaching the helper twice.
        if (softKeyboardHelper != null) {
            softKeyboardHelper.detach();
            softKeyboardHelper = null;
        }
        ReaderTheme theme = DataStates.getInstance().getReaderState();
        // With the reader theme enabled, its getBrightness value is passed as the requested
        // orientation. Otherwise the orientation goes back to unspecified, releasing the portrait
        // lock set in onResume.
        if (theme.isEnabled()) {
            setOrientation(theme.getBrightness());
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        binding.sketchPad.clearInput();
        // From here on, needsTitleBar answers false and onPause returns early, until onCreate or
        // onViewInit builds a new view model.
        viewModel = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is given currentType again and redraws all its items. Before initList has
        // run there is no adapter, and nothing happens.
        if (annotationAdapter != null) {
            annotationAdapter.setSelectedType(currentType);
            annotationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void applyAnimationProgress(float animatorValue) {
        super.applyAnimationProgress(animatorValue);
        // The alpha is the progress plus 1, so progress -1 gives 0 and progress 0 gives 1.
        binding.arrowLayout.setAlpha(animatorValue + 1.0f);
    }

    private void initObservers() {
        viewModel.getSelectionState().observe(this, new Observer<AnnotationToolbarViewModel.ToolState>() {

            @Override
            public void onChanged(@Nullable AnnotationToolbarViewModel.ToolState toolState) {
                onTabChanged(toolState);
            }
        });

        viewModel.getUndoState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                onListChanged(aBoolean);
            }
        });

        viewModel.getRedoState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean focus) {
                onPanelVisibleChanged(focus);
            }
        });

        viewModel.getPanelState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean focus) {
                annotationAdapter.notifyDataSetChanged();
            }
        });

        // A default style exists before any tool state arrives, so item taps always have a style
        // to write into.
        currentStyle = new AnnotationData();
        annotationAdapter.setOnItemClickListener(new AnnotationListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(AnnotationEvent event) {
                BaseAnnotationLogic logic = AnnotationController.getInstance().getCurrentLogic();
                // Taps are ignored while no logic is current.
                if (logic == null) {
                    return;
                }
                logic.onSelect(event);
                if (null == currentStyle) {
                    currentStyle = new AnnotationData();
                }
                // Type 4 events carry a colour and type 5 a highlight colour. Only that one field
                // of the current style is overwritten, and other types leave it unchanged.
                if (event.type == 4) {
                    currentStyle.color = event.color;
                } else if (event.type == 5) {
                    currentStyle.highlightColor = event.highlightColor;
                }
                // Only a logic in mode 1 makes the view model refresh its style.
                if (1 == logic.getMode()) {
                    viewModel.onStyleChanged();
                }
            }
        });
    }

    private void initList() {
        annotationAdapter = new AnnotationListAdapter(getContext());
        binding.colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.colorList.setAdapter(annotationAdapter);
    }

    private void onTabChanged(AnnotationToolbarViewModel.ToolState state) {
        // A null state, or the tool already shown, is ignored. Repeated posts of one tool
        // therefore do not reset the eraser or rerun the panel animations.
        if (state == null) return;
        if (currentType == state.toolIndex) return;

        currentType = state.toolIndex;
        // Any tool switch turns the eraser off.
        viewModel.eraserActive.set(false);
        if (currentType == -1) {
            hidePanel();
        } else {
            // A state carrying an annotation uses that annotation's style and pushes it into the
            // adapter. Otherwise the stored style for the index is used, and selectType treats the
            // switch as a click.
            if (state.annotation != null) {
                currentStyle = state.annotation;
            } else {
                currentStyle = AnnotationManager.getInstance().getStyle(currentType);
            }
            selectType(state.toolIndex, state.annotation == null);

            viewModel.setCurrentPen(currentStyle);

            // Tool 0 hides the panel, while any other tool slides it in. selectType may already
            // have shown it.
            if (state.toolIndex == 0) {
                hidePanel();
            } else {
                showPanel();
            }
        }
    }

    private void onListChanged(Boolean undo) {
        // The undo flag's value is not used: any change reloads the whole list.
        annotationAdapter.reload();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        updatePanelRect(getBottomView());
    }

    private void updatePanelRect(View decorView) {
        // The panel's top is raised above the keyboard. With the bottom view's top at 1800, bottom
        // at 2000 and a 600 px keyboard, the top is min(1800, 1400) = 1400. With no keyboard, the
        // view's own top is used.
        float top = Math.min(decorView.getTop(), decorView.getBottom() - keyboardHeight);
        panelRect.set(decorView.getLeft(), top, decorView.getRight(), decorView.getBottom());
        updateDrawRect(panelRect, 4);
    }

    private final RectF panelRect = new RectF();

    @Override
    public void onKeyboardHidden() {
        keyboardHeight = 0;
        updatePanelPosition();
    }

    @Override
    public void onKeyboardShown(int i) {
        keyboardHeight = i;
        updatePanelPosition();
    }

    private void updatePanelPosition() {
        View decorView = getBottomView();
        if (keyboardHeight > 0) {
            // While the keyboard is up, the arrow layout shifts by the bottom view's height minus
            // the keyboard height: 200 − 600 = −400 moves it 400 px up. Once the keyboard hides,
            // it returns to 0.
            getBinding().arrowLayout.setTranslationY(decorView.getHeight() - keyboardHeight);
        } else {
            getBinding().arrowLayout.setTranslationY(0);
        }
        updatePanelRect(decorView);
    }

    /**
     * The latest keyboard height in pixels, 0 when hidden. updatePanelRect reads it, so a layout
     * change while typing keeps the panel rect above the keyboard.
     */
    private int keyboardHeight;

    private void onPanelVisibleChanged(Boolean focus) {
        // A null value is ignored. Otherwise true shows the panel and false hides it.
        if (focus == null) return;
        if (!focus) {
            hidePanel();
        } else {
            showPanel();
        }
    }

    private void onTypeChanged(int position) {
        // Only tool 1 shows the colour layout, and every other tool hides it. The panel is shown
        // either way.
        if (position == 1) {
            binding.colorLayout.setVisibility(View.VISIBLE);
        } else {
            binding.colorLayout.setVisibility(View.GONE);
        }
        showPanel();
    }

    private void selectType(int pos, boolean isClick) {
        // Tool 0, and tools with no stored style, return before the adapter or panel is touched.
        // For them, panel visibility comes only from onTabChanged.
        if (pos == 0) {
            return;
        }
        AnnotationData bundle = AnnotationManager.getInstance().findStyle(pos);
        if (bundle == null) {
            return;
        }
        annotationAdapter.setSelectedType(pos);
        // Only a state that carried its own annotation pushes currentStyle into the adapter. A
        // plain tool tap leaves the adapter's style as it is.
        if (!isClick) {
            annotationAdapter.setCurrentStyle(currentStyle);
        }
        annotationAdapter.notifyDataSetChanged();
        onTypeChanged(pos);
    }

    private void showPanel() {
        View arrowLayout = binding.arrowLayout;
        // An already visible panel gets no second animation and no eraser reset.
        if (arrowLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (viewModel != null) {
            viewModel.eraserActive.set(false);
            viewModel.inkEraserActive.set(false);
        }

        // Slides up from one full height below to its resting place over 300 ms. The view becomes
        // visible only once the animation starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowLayout, "translationY", arrowLayout.getHeight(), 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                arrowLayout.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    private void hidePanel() {
        View arrowLayout = binding.arrowLayout;
        // A panel that is not visible is left alone. Hiding slides it down by its own height and
        // sets it GONE only when the animation ends, then turns both erasers off if a view model
        // still exists.
        if (arrowLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowLayout, "translationY", 0, arrowLayout.getHeight());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                arrowLayout.setVisibility(View.GONE);
                if (viewModel != null) {
                    viewModel.eraserActive.set(false);
                    viewModel.inkEraserActive.set(false);
                }
            }
        });
        animator.start();
    }

    private void initSeekBar() {
        AnnotationData data = AnnotationManager.getInstance().getStyle(1);
        LogUtil.assertNotNull(data);
        int size = data.size;
        // Progress p stands for a size of (p + 1) × 10. A stored size of 30 gives progress 2, and
        // progress 0 gives 10. Integer division means a size of 35 also gives progress 2.
        binding.penSizeSeekBar.setProgress(size / 10 - 1);
        viewModel.brushSize.set(size);
        binding.penSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so in mode 3 progress changes made from code are
                // handled too.
                if (AnnotationController.getInstance().getMode() != 3) {
                    return;
                }
                int p = (progress + 1) * 10;
                // No event is sent when the size equals the one already held, for example the
                // value initSeekBar just set from the stored style.
                if (p == viewModel.brushSize.get()) {
                    return;
                }
                viewModel.brushSize.set(p);
                AnnotationEvent event = new AnnotationEvent.Builder().setType(3).setSize(p).build();
                // The stored style is updated first, so getStyle(1) already holds the new size
                // when it reaches the view model. LogUtil asserts that a current logic exists
                // before the logic gets the event.
                AnnotationManager.getInstance().updateStyle(1, event);
                BaseAnnotationLogic logic = AnnotationController.getInstance().getCurrentLogic();
                LogUtil.assertNotNull(logic);
                viewModel.setCurrentPen(AnnotationManager.getInstance().getStyle(1));
                logic.onSelect(event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // With the eraser on, the colour list becomes INVISIBLE and the colour panel shows in its
        // place. The list keeps its space because it is not GONE. With the eraser off, the two
        // swap back.
        viewModel.eraserActive.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {

            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.eraserActive.get()) {
                    binding.colorList.setVisibility(View.INVISIBLE);
                    binding.colorPanelLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.colorList.setVisibility(View.VISIBLE);
                    binding.colorPanelLayout.setVisibility(View.INVISIBLE);
                }
            }

        });

    }

    /**
     * The ink's stroke widths (pdf_annotation_menu_ink_stroke_width_choice, shown with the ink):
     * a tap checks that width and sends it as the ink thickness (event 5), kept in the ink's style.
     */
    private void initStrokeWidths() {
        CheckLineBinding choice = DataBindingUtil.bind(binding.getRoot().findViewById(R.id.ink_stroke_width_choice));
        final CheckLineImgView[] lines = {choice.checkLine1, choice.checkLine2, choice.checkLine3, choice.checkLine4};
        // The stored ink thickness decides which line starts checked. The test is exact float
        // equality, so a stored 5 checks no line.
        float current = AnnotationManager.getInstance().getStyle(1).thickness;
        for (int i = 0; i < lines.length; i++) {
            // The widths drawn get thicker from left to right: 2, 4, 6 and 8.
            final float thickness = 2f * (i + 1);
            lines[i].setChecked(thickness == current);
            lines[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped line is checked and the other three are cleared, giving a single
                    // selection.
                    for (CheckLineImgView line : lines) {
                        line.setChecked(line == v);
                    }
                    AnnotationEvent event = new AnnotationEvent.Builder().setType(5).setThickness(thickness).build();
                    AnnotationManager.getInstance().updateStyle(1, event);
                    viewModel.setCurrentPen(AnnotationManager.getInstance().getStyle(1));
                    // With no current logic, the style still changes and only the logic
                    // notification is skipped.
                    BaseAnnotationLogic logic = AnnotationController.getInstance().getCurrentLogic();
                    if (logic != null) {
                        logic.onSelect(event);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is locked while the fragment is resumed. resetAnnotation later restores the
        // theme's value or unspecified.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Reports the page entry to analytics each time the fragment resumes.
        AnalyticsReporter.getInstance().reportPageEntry(getActivity(), 22354);
    }

    private void setOrientation(int orientation) {
        requireActivity().setRequestedOrientation(orientation);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The "file_notsave" temp state is written only when a view model exists, a tool is
        // selected or a deferred save is pending, and TempPreferences is enabled. Any check that
        // fails returns first.
        if (viewModel == null) {
            return;
        }
        if (!viewModel.hasAnyToolSelected() && !viewModel.shouldSaveDeferred()) {
            return;
        }
        if (!TempPreferences.isEnabled(getContext())) {
            return;
        }
        TempPreferences.putState(getContext(), "file_notsave");
    }
}
