/*
 * Drives the annotation toolbar: six tool flags, two eraser modes, and undo and redo, all exposed
 * as observable fields and LiveData for data binding. Tool clicks, close and complete go through
 * checkPaymentAndRun. It looks at the open document's modified state, a demo-file check, billing
 * and per-tool pay flags, then saves, asks through a dialog, or just runs the requested action.
 * finishSaveState records the outcome in lastToolIndex and saveDeferred, which shouldSaveDeferred
 * reads later, and writes the file after the action. toggleTool then updates the flags, posts the
 * shared pendingState and tells AnnotationController which logic to select.
 */
package cn.norvavio.pdf.viewer.shell.annotation;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.convert.DemoFileChecker;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.listener.PayListener;
import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayHelper;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics.EditEventBuilders;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.manager.SaveController;
import cn.norvavio.pdf.viewer.permission.PermissionMode;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.manager.AnnotationManager;

import java.io.File;

/**
 * Receives AnnotationController's toolbar and page callbacks and turns them into bound UI state;
 * most user actions also send an analytics event tagged with refer.
 */
public final class AnnotationToolbarViewModel extends ActivityViewModel<BasePDFReader>
        implements AnnotationController.ToolbarListener,
        AnnotationController.PageListener {



    /**
     * Controller singleton fetched once in the constructor; selectLogic, undo and redo go through
     * it, though several methods call getInstance again directly.
     */
    private final AnnotationController annotationManager;
    /**
     * Style passed to selectLogic when a tool is turned on; set by setCurrentPen, onStyleChanged
     * and onAnnotationUpdated, and left as it is when a tool is turned off.
     */
    private AnnotationData currentPen;
    /**
     * Source tag added to every reportAnnotationEvent through withRefer and passed, with
     * referDetail, to the save dialog.
     */
    private String refer;
    private String referDetail;


    /**
     * Snapshot posted through selectionState: toolIndex is the selected tool (0 to 5) or -1,
     * annotation is the data that came with an onAnnotationUpdated call, and noToolActive is true
     * once every tool flag is off.
     */
    class ToolState {
        int toolIndex;
        AnnotationData annotation;
        boolean noToolActive;

        /**
         * Starts with no tool (-1) and no annotation; noToolActive stays false until toggleTool
         * sets it.
         */
        ToolState() {
            this(-1);
        }

        /**
         * Clears the tool and annotation but leaves noToolActive, which toggleTool has just set to
         * true on the only path that calls this.
         */
        private void reset() {
            this.toolIndex = -1;
            this.annotation = null;
        }

        public ToolState(int toolIndex) {
            this(toolIndex, null);
        }

        public ToolState(int toolIndex, AnnotationData annotation) {
            this.toolIndex = toolIndex;
            this.annotation = annotation;
        }
    }

    /**
     * Sends one edit event describing the open document; document must be non-null because its
     * file, page count and converted path are read unconditionally, while value may be null, as
     * the click events pass it.
     */
    private void reportAnnotationEvent(final PDFDocument document, String eventName, String type, String value) {
        EditEventBuilders.newBuilder()
                .putParam("event", eventName)
                .putParam("type", type)
                .putParam("file_path", FileUtil2.toPath(document.getFile()))
                .putParam("page_count", document.getPageCount() + "")
                .putParam("canonical_path", document.getConvertedFilePath())
                .putParam("module", "annotate")
                .withRefer(refer)
                .putParam("value", value)
                .putParam("permission", PermissionMode.getMode())
                .send();
    }

    /**
     * Only the note and memo pay flags are read from stored payment status; the other four start
     * false, and the payment hint shows when either of the two is unlocked.
     */
    AnnotationToolbarViewModel(BasePDFReader activity) {
        super(activity);
        annotationManager = AnnotationController.getInstance();
        themeColor = new ObservableInt(activity.getApplicationContext().getResources().getColor(R.color.public_theme_light_grey));
        noteUnlocked.set(EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_comment"));
        ink2Unlocked.set(false);
        commentPaid.set(false);
        shapeUnlocked.set(false);
        strikePaid.set(false);
        memoPaid.set(EditorPayHelper.getInstance().isPaymentStatusAvailable("payment_status_memo"));
        showPaymentHint.set((noteUnlocked.get() || memoPaid.get()));
    }

    /**
     * Ends the current edit in two places, the active logic's editing and the annotation view's
     * open edit, so a refused save leaves no half-done edit behind; each step is skipped when its
     * target is absent.
     */
    private void resetAnnotationView() {
        BaseAnnotationLogic logic = AnnotationController.getInstance().getCurrentLogic();
        if (logic != null) {
            logic.finishEditing();
        }
        if (ViewerManager.getInstance().getReaderConfig() != null) {
            PDFAnnotationView annotationView = ViewerManager.getInstance().getReaderConfig().getAnnotationView();
            if (annotationView != null && annotationView.getCurrentEdit() != null) {
                annotationView.getCurrentEdit().onDismiss();
            }
        }
    }

    /**
     * Runs action after deciding how the current changes are handled. With no document, no
     * modification, no activity, no annotation changes or no active logic, the action runs at once
     * and finishSaveState is never reached, so lastToolIndex and saveDeferred keep their earlier
     * values. Otherwise a demo file saves directly, billing either shows the save dialog or saves,
     * and the remaining case checks the active tool's pay flag.
     */
    private void checkPaymentAndRun(boolean showDialog, Runnable action) {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            if (action != null) {
                action.run();
            }
            return;
        }
        if (!document.isModified()) {
            if (action != null) {
                action.run();
            }
            return;
        }

        BasePDFReader activity = getActivity();
        final BaseAnnotationLogic logic = AnnotationController.getInstance().getCurrentLogic();

        if (activity == null || !document.hasAnnotationChanges() || logic == null) {
            if (action != null) {
                action.run();
            }
            // Reported after the action runs, and only on this no-changes path, not on the two
            // earlier early returns.
            reportAnnotationEvent(document,"save_state","state","false");
            return;

        }
            // Demo files skip every billing and pay check and are saved.
            if (DemoFileChecker.isDemoFile(activity, DocumentManager.getInstance().getFile())) {
                reportAnnotationEvent(document, "save_state", "state", "true");
                finishSaveState(action, true);
                return;
            }
            // Billing takes precedence over the per-tool flags: without a dialog it saves straight
            // away, with one the outcome comes from the save dialog's callbacks.
            if (Billing.isBillingEnabled()) {
                if (showDialog) {
                    showRemarkLogic(activity, action, document.getFile(), document.getPageCount() + "", document.getConvertedFilePath(), refer, referDetail,true);
                } else {
                    reportAnnotationEvent(document, "save_state", "state", "true");
                    finishSaveState(action, true);
                }
                return;
            }

            // Maps the logic mode to its pay flag, 0 note through 5 memo; any other mode leaves
            // paid false. Example: mode 5 with memoPaid true goes to showRemarkLogic, while mode 1
            // with ink2Unlocked false takes the unpaid branch.
            boolean paid = false;
            final int mode = logic.getMode();
            switch(mode) {
                case 0:{
                    paid = noteUnlocked.get();
                }
                break;
                case 1:{
                    paid = ink2Unlocked.get();
                }
                break;
                case 2:{
                    paid = commentPaid.get();
                }
                break;
                case 3:{
                    paid = shapeUnlocked.get();
                }
                break;
                case 4:{
                    paid = strikePaid.get();
                }
                break;
                case 5:{
                    paid = memoPaid.get();
                }
                break;
            }
            // An unpaid tool without a dialog is saved; with a dialog, the unsaved-changes
            // dialog's callback decides.
            if (!paid) {
                if (showDialog) {
                    EditorBillingHelper.showUnsavedDialog(activity, new PayListener.EmptyPayListener() {
                        @Override
                        public void onPaySuccess() {
                            reportAnnotationEvent(document, "close_popup_close_btn", "click", null);
                            finishSaveState(action, false);
                        }

                        @Override
                        public void onPayFailed() {
                            finishSaveState(action, false);
                        }

                        @Override
                        public void onPayCancel() {
                            reportAnnotationEvent(document, "save_state", "state", "true");
                            reportAnnotationEvent(document, "save_click", "click", null);
                            finishSaveState(action, true);
                        }
                    });
                } else {
                    reportAnnotationEvent(document, "save_state", "state", "true");
                    finishSaveState(action, true);
                }
                return;
            } else {
                // A paid tool still passes through the save dialog, with showDialog passed on
                // unchanged.
                showRemarkLogic(activity, action, document.getFile(), document.getPageCount() + "", document.getConvertedFilePath(), refer, referDetail, showDialog);
            }
    }

    /**
     * Records the tool whose save flow just ended, for shouldSaveDeferred. On a refused save,
     * editing is closed before the action runs, so the action never sees a half-finished edit. A
     * saved outcome writes the open document into its file through the reader's save
     * (SaveController, on its save thread) once the action has run, so the edit that a tool's
     * switch ends is written too.
     */
    private void finishSaveState(Runnable action, boolean saved) {
        // A null logic keeps the previous lastToolIndex, so shouldSaveDeferred may then judge an
        // older tool.
        BaseAnnotationLogic logic = AnnotationController.getInstance().getCurrentLogic();
        if (logic != null) {
            lastToolIndex = logic.getMode();
        }
        // Overwritten by every finished save flow, so only the most recent outcome counts.
        saveDeferred = !saved;
        if (!saved) {
            resetAnnotationView();
        }
        if (action != null) {
            action.run();
        }
        if (saved) {
            SaveController.getInstance().saveAs(DocumentManager.getInstance().getFilePath(), true);
        }
    }

    /**
     * Leaving without saving (onPaySuccess) and a failed payment count as not saved. Only saving
     * (onPayCancel: the save button, or the billing flow ended) reports a saved state.
     */
    private void showRemarkLogic(final BasePDFReader activity, final Runnable action, File docFile, String docPageCount, String docCanonicalPath, String refer, String referDetail, boolean showDialog) {
        // Every callback ends in finishSaveState; the document for the saved report is fetched
        // again when the callback fires, not when the dialog opens. refer and referDetail here are
        // the parameters, which checkPaymentAndRun fills from the fields.
        EditorBillingHelper.showSaveDialog(activity, "remark_logic", new PayListener.EmptyPayListener() {
            @Override
            public void onPaySuccess() {
                finishSaveState(action, false);
            }

            @Override
            public void onPayFailed() {
                finishSaveState(action, false);
            }

            @Override
            public void onPayCancel() {
                reportAnnotationEvent(DocumentManager.getInstance().getDocument(), "save_state", "state", "true");
                finishSaveState(action, true);
            }
        }, docFile, docPageCount, docCanonicalPath, refer, referDetail, showDialog, "annotate");
    }

    public ObservableBoolean commentEnabled = new ObservableBoolean(true);
    /**
     * Mirrors the controller's undo availability through setUndoEnabled.
     */
    public ObservableBoolean selected = new ObservableBoolean(false);
    /**
     * Mirrors the controller's save availability through setSaveEnabled.
     */
    public ObservableBoolean expanded = new ObservableBoolean(false);
    public ObservableBoolean showPaymentHint = new ObservableBoolean(false);

    // 单选标注状态
    public ObservableBoolean noteSelected = new ObservableBoolean(false);
    /**
     * Each pay flag sits beside a selection flag; checkPaymentAndRun reads them by tool index
     * (ink2Unlocked 1, commentPaid 2, shapeUnlocked 3, strikePaid 4, memoPaid 5), and this one
     * serves index 0.
     */
    public ObservableBoolean noteUnlocked = new ObservableBoolean(false);
    public ObservableBoolean inkSelected = new ObservableBoolean(false);
    public ObservableBoolean ink2Unlocked = new ObservableBoolean(false);
    public ObservableBoolean highlightSelected = new ObservableBoolean(false);
    public ObservableBoolean commentPaid = new ObservableBoolean(false);
    public ObservableBoolean underlineSelected = new ObservableBoolean(false);
    public ObservableBoolean shapeUnlocked = new ObservableBoolean(false);
    public ObservableBoolean strikethroughSelected = new ObservableBoolean(false);
    public ObservableBoolean strikePaid = new ObservableBoolean(false);
    /** 打字机标注 */
    public ObservableBoolean typewriterSelected = new ObservableBoolean(false);
    /** 打字机标注支付状态 */
    public ObservableBoolean memoPaid = new ObservableBoolean(false);

    /**
     * The two eraser flags are kept exclusive by toggleEraser and toggleInkEraser, each of which
     * clears the other.
     */
    public ObservableBoolean eraserActive = new ObservableBoolean(false);
    public ObservableBoolean inkEraserActive = new ObservableBoolean(false);
    public ObservableInt themeColor;
    public ObservableInt brushSize = new ObservableInt(30);

    /**
     * Always carries the same ToolState instance, so observers holding an earlier value see it
     * change when toggleTool mutates it.
     */
    private MutableLiveData<ToolState> selectionState = new MutableLiveData<>();
    private MutableLiveData<Boolean> canUndo = new MutableLiveData<>();
    /**
     * Exposed as getRedoState and fed by onEditStateChanged, not by setRedoEnabled.
     */
    private MutableLiveData<Boolean> editing = new MutableLiveData<>();
    /**
     * Has no value until one is set elsewhere; onPagesRefreshed only flips an existing value.
     */
    private MutableLiveData<Boolean> panelVisible = new MutableLiveData<>();

    @Override
    public void setSaveEnabled(boolean enable) {
        // Forwards the save-enabled callback into expanded.
        if (enable == expanded.get()) return;
        expanded.set(enable);
    }

    // 记录最近一次操作的工具类型
    private int lastToolIndex = -1;
    // 最近一次保存流程中是否放弃了保存
    private boolean saveDeferred = false;

    @Override
    public void setUndoEnabled(boolean enable) {
        if (enable == selected.get()) return;
        selected.set(enable);
    }

    /**
     * Redo availability is not kept anywhere; the method has no effect.
     */
    @Override
    public void setRedoEnabled(boolean enable) {
    }

    /**
     * Shared by toggleTool and onAnnotationUpdated: its annotation is set before a replayed click,
     * so the toggle posts it along with the new index.
     */
    private ToolState pendingState = new ToolState();

    public void setCurrentPen(AnnotationData data) {
        this.currentPen = data;
    }

    /** The ink's colour or size changed in the panel: the ink pen takes the tool's style. */
    public void onStyleChanged() {
        this.currentPen = AnnotationManager.getInstance().getStyle(1);
    }

    /**
     * Replays a toolbar click for the tool with the given index after storing data as both the
     * pending annotation and the pen. Because the click toggles, an already selected tool is
     * turned off instead: with highlight on, logic 2 ends in selectLogic(-1, null) and
     * pendingState.reset drops data. Indices outside 0 to 5 are ignored.
     */
    @Override
    public void onAnnotationUpdated(int logic, AnnotationData data) {
        if(logic < 0 || logic > 5){
            return;
        }
        pendingState.annotation = data;
        currentPen = data;

        // 0 备注，1 手绘，2 高亮，3 下划线，4 删除线，5 打字机
        switch (logic) {
            case 0:
                onNoteClick(null);
                break;
            case 1:
                onInkClick(null);
                break;
            case 2:
                onHighlightClick(null);
                break;
            case 3:
                onUnderlineClick(null);
                break;
            case 4:
                onStrikethroughClick(null);
                break;
            case 5:
                onTypewriterClick(null);
                break;
        }
    }


    @Override
    public void onPagesRefreshed() {
        Boolean current = panelVisible.getValue();
        if (current != null) {
            panelVisible.setValue(!current);
        }
    }

    // 状态重置
    public void resetDataState() {
        // Each active eraser is turned off through its toggle, which also sends onKeyDown(0) to
        // the current logic; with no logic the toggles return early and the flags stay set.
        if (eraserActive.get()) {
            toggleEraser(null);
        }
        if (inkEraserActive.get()) {
            toggleInkEraser(null);
        }
    }

    // 状态获取
    public LiveData<ToolState> getSelectionState() {
        return selectionState;
    }

    public LiveData<Boolean> getUndoState() {
        return canUndo;
    }

    public LiveData<Boolean> getRedoState() {
        return editing;
    }

    public LiveData<Boolean> getPanelState() {
        return panelVisible;
    }

    // 判断是否有任何工具选中
    public boolean hasAnyToolSelected() {
        // Reads the six tool flags; toggleTool relies on it right after updating them, and close
        // uses it to choose whether to run the save flow.
        return noteSelected.get() || inkSelected.get() || 
               highlightSelected.get() || underlineSelected.get() || 
               strikethroughSelected.get() || typewriterSelected.get();
    }

    /**
     * Reports whether the last finished save flow was refused, but only where that refusal
     * applies. It returns false if no flow has finished, or if billing is off and the last tool
     * was unlocked. Only tools 0 (noteUnlocked) and 5 (memoPaid) can count as unlocked here.
     * Example: lastToolIndex 5 with memoPaid true and billing off gives false; lastToolIndex 2
     * with billing off gives saveDeferred.
     */
    public boolean shouldSaveDeferred() {
        if (lastToolIndex == -1) {
            return false;
        }
        boolean isBillingEnabled = Billing.isBillingEnabled();
        boolean isUnlocked = (lastToolIndex == 0)
                ? noteUnlocked.get() : false;
        if (lastToolIndex == 5) {
            isUnlocked = memoPaid.get();

        }
        if (isBillingEnabled) {
            return saveDeferred;
        }
        if (!isUnlocked) {
            return saveDeferred;
        }
        return false;
    }

    /**
     * Edit state is published only while highlight, underline or strikethrough is selected;
     * otherwise the previous value stays.
     */
    @Override
    public void onEditStateChanged(boolean isEditing) {
        // 检查是否有划线相关的工具被选中
        boolean hasTextMarkupTool = hasTextMarkupSelected();
        if (hasTextMarkupTool) {
            editing.setValue(isEditing);
        }
    }

    private boolean hasTextMarkupSelected() {
        return highlightSelected.get() || underlineSelected.get() || strikethroughSelected.get();
    }

    // UI点击事件处理
    public void onUndoClick() {
        // Undo runs before the report, and the report reads the open document.
        if (annotationManager == null) return;
        annotationManager.undo();
        reportAnnotationEvent(DocumentManager.getInstance().getDocument(),"recover","click",null);
        Analytics.trackEventWithResource(
                "reading", "annotator", R.string.als_annotation_undo);
    }

    public void onRedoClick() {
        if (annotationManager == null) return;
        annotationManager.redo();
        reportAnnotationEvent(DocumentManager.getInstance().getDocument(),"withdraw","click",null);
        Analytics.trackEventWithResource(
                "reading", "annotator", R.string.als_annotation_redo);
    }

    /**
     * With no tool selected the toolbar closes directly; otherwise the save flow runs with a
     * dialog first and resetEraser runs as its action. Returns true on both paths.
     */
    public boolean onCloseClick() {
        reportAnnotationEvent(DocumentManager.getInstance().getDocument(),"manual_close","click",null);
        if (!hasAnyToolSelected()) {
            resetEraser();
        } else {
            checkPaymentAndRun(true, () -> {
                resetEraser();
            });
        }
        return true;
    }

    /**
     * Same as close but never shows a dialog, so the unpaid and billing cases save without asking.
     */
    public void onCompleteClick() {
        reportAnnotationEvent(DocumentManager.getInstance().getDocument(),"complete_click","click",null);
        checkPaymentAndRun(false, () -> {
            resetEraser();
        });
    }

    /**
     * Each tool click sends its own edit code, runs the toggle as the action of a dialog-free save
     * flow, then reports the tool if it is now selected. The report reads the flag as soon as
     * checkPaymentAndRun returns, so it counts only when the toggle has already run by then.
     */
    public void onNoteClick(View v) {
        AnalyticsReporter.getInstance().reportAnnotationEdit(138);
        checkPaymentAndRun(false, () -> toggleNote());
        reportToolClick(noteSelected, R.string.als_annotation_note);
    }

    public void onInkClick(View v) {
        AnalyticsReporter.getInstance().reportAnnotationEdit(139);
        checkPaymentAndRun(false, () -> toggleInk());
        reportToolClick(inkSelected, R.string.als_annotation_ink);
    }

    public void onHighlightClick(View v) {
        AnalyticsReporter.getInstance().reportAnnotationEdit(140);
        checkPaymentAndRun(false, () -> toggleHighlight());
        reportToolClick(highlightSelected, R.string.als_annotation_highlight);
    }

    public void onUnderlineClick(View v) {
        AnalyticsReporter.getInstance().reportAnnotationEdit(141);
        checkPaymentAndRun(false, () -> toggleUnderline());
        reportToolClick(underlineSelected, R.string.als_annotation_underline);
    }

    public void onStrikethroughClick(View v) {
        AnalyticsReporter.getInstance().reportAnnotationEdit(142);
        checkPaymentAndRun(false, () -> toggleStrikethrough());
        reportToolClick(strikethroughSelected, R.string.als_annotation_strikethrough);
    }

    public void onTypewriterClick(View v) {
        AnalyticsReporter.getInstance().reportAnnotationEdit(143);
        checkPaymentAndRun(false, () -> toggleTypewriter());
        reportToolClick(typewriterSelected, R.string.als_annotation_typewriter);
    }

    // 工具状态切换
    private void toggleNote() {
        toggleTool(noteSelected, 0);
    }

    private void toggleInk() {
        toggleTool(inkSelected, 1);
    }

    private void toggleHighlight() {
        toggleTool(highlightSelected, 2);
    }

    private void toggleUnderline() {
        toggleTool(underlineSelected, 3);
    }

    private void toggleStrikethrough() {
        toggleTool(strikethroughSelected, 4);
    }

    private void toggleTypewriter() {
        toggleTool(typewriterSelected, 5);
    }

    /**
     * Radio behaviour: each flag becomes true only if it is toolField and was false, so the target
     * flips and all others clear; equals compares the field objects. Example: with ink on, a
     * highlight click gives highlight on, index 2 and selectLogic(2, currentPen); a second
     * highlight click turns everything off and gives index -1.
     */
    private void toggleTool(ObservableBoolean toolField, int toolIndex) {
        // 切换目标工具的选中状态
        noteSelected.set(noteSelected.equals(toolField) && !toolField.get());
        inkSelected.set(inkSelected.equals(toolField) && !toolField.get());
        highlightSelected.set(highlightSelected.equals(toolField) && !toolField.get());
        underlineSelected.set(underlineSelected.equals(toolField) && !toolField.get());
        strikethroughSelected.set(strikethroughSelected.equals(toolField) && !toolField.get());
        typewriterSelected.set(typewriterSelected.equals(toolField) && !toolField.get());

        // 根据当前是否有选中
        boolean hasSelection = hasAnyToolSelected();

        // 发布状态更新
        int index = hasSelection ? toolIndex : -1;
        pendingState.toolIndex = index;
        pendingState.noToolActive = !hasSelection;
        // Posted before the controller switches logic, so observers see the new index first.
        selectionState.setValue(pendingState);

        if (!hasSelection) {
            annotationManager.selectLogic(-1, null);
            // Reset after posting so data from onAnnotationUpdated is not reused by the next
            // selection; the posted object is this same instance.
            pendingState.reset();
        } else if (toolField != null && toolField.get()) {
                annotationManager.selectLogic(index, currentPen);
        }
    }

    /**
     * newState is the flipped flag. The request goes to the current logic as onKeyDown(2) to turn
     * on or 0 to turn off, and the flag follows only if that returns true. The ink eraser is
     * cleared whatever the result, so at most one eraser is on.
     */
    public void toggleEraser(View v) {
        boolean newState = !eraserActive.get();
        // With no active logic nothing changes, not even the ink eraser flag.
        if (AnnotationController.getInstance().getCurrentLogic() == null) {
            return;
        }
        boolean result = AnnotationController.getInstance()
                .getCurrentLogic()
                .onKeyDown(newState ? 2 : 0);
        inkEraserActive.set(false);
        if (result) {
            eraserActive.set(newState);
            if (newState) {
                ToastUtil.show(getApplication(), R.string.pdf_annotation_erase);
                Analytics.trackEventWithResource(
                        "reading", "annotator", R.string.als_annotation_ink_eraser);
            } else {
                ToastUtil.cancel();
            }
        } else {
            eraserActive.set(false);
        }
    }

    /**
     * Mirror of toggleEraser that sends 1 instead of 2 and clears eraserActive instead.
     */
    public void toggleInkEraser(View v) {
        boolean newState = !inkEraserActive.get();
        if (AnnotationController.getInstance().getCurrentLogic() == null) {
            return;
        }
        boolean result = AnnotationController.getInstance()
                .getCurrentLogic()
                .onKeyDown(newState ? 1 : 0);
        eraserActive.set(false);
        if (result) {
            inkEraserActive.set(newState);
            if (newState) {
                ToastUtil.show(getApplication(), R.string.pdf_annotation_erase);
                Analytics.trackEventWithResource(
                        "reading", "annotator", R.string.als_annotation_ink_eraser);
            } else {
                ToastUtil.cancel();
            }
        } else {
            inkEraserActive.set(false);
        }
    }



    /**
     * 上报工具点击埋点
     */
    private void reportToolClick(ObservableBoolean tool, int name) {
        // Only a click that leaves the tool selected is reported; turning it off sends nothing.
        if (tool.get()) {
            AnalyticsReporter.getInstance().reportAnnotation(68, name);
        }
    }

    /**
     * Closes the toolbar screen by popping the back stack, then deselects the tool and hides the
     * keyboard from the render view. The eraser flags are untouched here; resetDataState handles
     * them.
     */
    private void resetEraser() {
        getActivity().getSupportFragmentManager().popBackStack();
        if (annotationManager != null) {
            // The open tool ends now (typed text goes into its annotation), not when the popped
            // screen goes, so the save that follows this action writes it.
            annotationManager.selectLogic(-1, null);
            SoftKeyboardUtil.hide(annotationManager.getRenderView());
        }
    }

    /**
     * Added to every event through withRefer.
     */
    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Read only by checkPaymentAndRun when it opens the save dialog.
     */
    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }
}
