/*
 * Keeps one process-wide controller that coordinates the annotation tools. It lazily builds one
 * logic object per tool type 0–5, tracks which one is active and in which mode, and records
 * undo/redo entries pushed by the logics. Mode changes, panel attachment and detachment clear the
 * history and send the new undo/redo state to the attached toolbar listener. Undo and redo require
 * a panel attached through attachPanel, and afterwards they refresh the annotation's page or
 * dismiss the host. Pages touched during editing are collected through addPendingPage and written
 * back together by flushPendingPages.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.view.View;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.Preconditions2;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.UndoStack;
import cn.norvavio.pdf.viewer.annotation.common.Undoable;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkLogic;
import cn.norvavio.pdf.viewer.annotation.creator.markup.HighlightAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.markup.StrikeOutAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.markup.UnderlineAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.text.TextAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.typewriter.TypewriterLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationData;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.manager.AnnotationManager;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton that manages the annotation tools, the active tool logic and the undo history.
 */
public final class AnnotationController extends ReaderComponent {
    private static final boolean DEBUG = BaseConfig.DEBUG;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance;
     * onDetach sets it back to null so the next call builds a fresh controller.
     */
    private static volatile AnnotationController sInstance = null;
    /**
     * Starts at 1, the mode in which pushHistory records nothing and isToolActive is false.
     */
    private int mode = 1;
    private int selectedIndex = -1;
    private AnnotationHost toolbarNotifier;
    /**
     * Indexed by tool type: 0 text, 1 ink, 2 highlight, 3 underline, 4 strike-out, 5 typewriter.
     * Slots stay null until getLogic or createAllLogics fills them.
     */
    private BaseAnnotationLogic[] logics = new BaseAnnotationLogic[6];
    private BaseAnnotationLogic currentLogic = null;
    /**
     * -1 while no logic is selected; selectLogic and reset keep it in step with currentLogic.
     */
    private int currentType = -1;
    private UndoStack<Undoable<AnnotationResult<PDFAnnotation>>> history = new UndoStack<>();
    private PageListener pageListener;
    private ModeListener modeListener;
    private PDFPage.PageHitResult pendingAnnot;
    private boolean inEditing = false;
    private ToolbarListener toolbarListener;
    private RefreshListener refreshListener;
    /**
     * Soft reference to the panel view, so the view can still be collected; it is used only to
     * invalidate after a logic exits.
     */
    private SoftReference<View> viewRef;
    private SelectionListener selectionListener = null;
    /**
     * A set drops duplicate page numbers, so each page is flushed once per flushPendingPages call.
     */
    private Set<Integer> pendingPages = new HashSet<>();

    private AnnotationController() {
    }

    private int getCurrentType() {
        return currentType;
    }

    public static AnnotationController getInstance() {
        if (sInstance == null) {
            synchronized (AnnotationController.class) {
                if (sInstance == null) {
                    sInstance = new AnnotationController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Unknown types fall to default and leave the array untouched, so getLogic's range check is
     * what keeps indexes within 0–5.
     */
    private void createLogic(int type) {
        switch (type) {
            case 0:
                logics[type] = new TextAnnotationLogic();
                break;
            case 1:
                logics[type] = new InkLogic();
                break;
            case 2:
                logics[type] = new HighlightAnnotationLogic();
                break;
            case 3:
                logics[type] = new UnderlineAnnotationLogic();
                break;
            case 4:
                logics[type] = new StrikeOutAnnotationLogic();
                break;
            case 5:
                logics[type] = new TypewriterLogic();
                break;
            default:
                break;
        }
    }

    /**
     * A restored result that carries an annotation redraws that annotation's page; a result
     * without one dismisses the host instead.
     */
    private void onAnnotationRestored(AnnotationResult<PDFAnnotation> result) {
        LogUtil.debug(result);
        PDFAnnotation an = result.getAnnotation();
        if (an != null) {
            AnnotationUtils.refreshPage(an.getPageNumber());
        } else if (toolbarNotifier != null) {
            toolbarNotifier.dismiss();
        }
    }

    /**
     * Runs after every history change. Document visibility follows whether anything can be undone,
     * except while the active logic reports mode 5.
     */
    private void refreshHistoryState() {
        if (toolbarListener != null) {
            toolbarListener.setRedoEnabled(history.canRedo());
            toolbarListener.setUndoEnabled(history.canUndo());
            toolbarListener.setSaveEnabled(history.canRedo());
        }
        if (getCurrentLogic() != null && getCurrentLogic().getMode() != 5) {
            DocumentManager.getInstance().getDocument().setVisible(history.canUndo());
        }
    }

    /**
     * Only lets the active logic exit and invalidates the view; callers must null currentLogic and
     * currentType themselves.
     */
    private void clearCurrentLogic() {
        if (getCurrentLogic() != null) {
            getCurrentLogic().onExit();
            if (Preconditions2.unwrap(viewRef) != null) {
                Preconditions2.unwrap(viewRef).invalidate();
            }
        }
    }

    public AnnotationHost getToolbarNotifier() {
        return toolbarNotifier;
    }

    public int getMode() {
        return mode;
    }

    public BaseAnnotationLogic getCurrentLogic() {
        return currentLogic;
    }

    /**
     * Lazy: the first call for a type builds its logic, and later calls return the same object.
     * Types outside 0–5, including -1, return null, which selectLogic treats as deselect.
     */
    public BaseAnnotationLogic getLogic(int type) {
        BaseAnnotationLogic logic = null;
        if (type <= 5 && type >= 0) {
            if (logics[type] == null) {
                createLogic(type);
            }
            logic = logics[type];
        }
        return logic;
    }

    /**
     * Inverse of the array indexing used by getLogic, so getLogic(typeOfAnnotation(a)) yields the
     * logic that handles a; null or any other annotation type gives -1.
     */
    public int typeOfAnnotation(PDFAnnotation annotation) {
        if (annotation == null) {
            return -1;
        }
        switch (annotation.getType()) {
            case TypeWriter:
                return 5;
            case Ink:
                return 1;
            case Highlight:
                return 2;
            case Underline:
                return 3;
            case StrikeOut:
                return 4;
            case Text:
                return 0;
            default:
                return -1;
        }
    }

    public PDFRenderView getRenderView() {
        return ViewerManager.getInstance().getRenderView();
    }

    public void createAllLogics() {
        for (int i = 0; i < logics.length; i++) {
            createLogic(i);
        }
    }

    /**
     * True only in mode 3 with highlight, underline or strike-out selected.
     */
    public boolean isMarkupActive() {
        if (getMode() != 3) {
            return false;
        }
        int type = getCurrentType();
        return type == 2
                || type == 3
                || type == 4;
    }

    public boolean isEditing() {
        return isMarkupActive() || inEditing;
    }

    public boolean isTypeWriterActive() {
        if (getMode() != 3) {
            return false;
        }
        if (getCurrentLogic() == null) {
            return false;
        }
        int type = getCurrentType();
        return type == 5;
    }

    /**
     * Needs a toolbar listener from attachPanel, otherwise it throws. The stack is moved and the
     * toolbar refreshed before the entry's own undo runs. The return value is the restored
     * result's validity, or false when the entry gives nothing back.
     */
    public boolean undo() {
        if (toolbarListener == null) {
            throw new IllegalArgumentException("Can't rollback outside annotation fragment");
        }
        if (!history.canUndo()) {
            return false;
        }
        toolbarNotifier.dismiss();
        Undoable<AnnotationResult<PDFAnnotation>> result = history.undo();
        refreshHistoryState();
        AnnotationResult<PDFAnnotation> previous = result.undo();
        if (previous != null) {
            onAnnotationRestored(previous);
            return previous.isValid();
        }
        return false;
    }

    public void setSelectionListener(SelectionListener l) {
        this.selectionListener = l;
    }

    public void setModeListener(ModeListener l) {
        this.modeListener = l;
    }

    public void setToolbarNotifier(AnnotationHost toolbarNotifier) {
        this.toolbarNotifier = toolbarNotifier;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Setting the current mode again does nothing. A real change always clears history and
     * notifies the mode listener, even when no page editor exists. After that, mode 2 puts the
     * editor into edit mode 2, mode 1 puts it into edit mode 0 and detaches the panel, and other
     * modes leave the editor alone.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        resetHistory();
        if (this.modeListener != null) {
            this.modeListener.onModeChanged(mode);
        }
        if (DocumentManager.getInstance().getDocument().getPageEditor() == null) {
            return;
        }
        switch (this.mode) {
            case 2:
                DocumentManager.getInstance().getDocument().getPageEditor().setEditMode(DocumentManager.getInstance().getDocument(), 2);
                break;
            case 1:
                DocumentManager.getInstance().getDocument().getPageEditor().setEditMode(DocumentManager.getInstance().getDocument(), 0);
                attachPanel(null, null);
                break;
            default:
                break;
        }
    }

    public void setPendingAnnot(PDFPage.PageHitResult pendingAnnot) {
        this.pendingAnnot = pendingAnnot;
    }

    public void setInEditing(boolean inEditing) {
        this.inEditing = inEditing;
    }

    public void notifyPageState(boolean editing) {
        if (pageListener != null && isMarkupActive()) {
            pageListener.onEditStateChanged(editing);
        }
    }

    /**
     * Returns true when the selection changed. With nothing selected, a valid type is entered and
     * an invalid one returns false. With a logic selected, an invalid type such as -1 exits it and
     * deselects without telling the selection listener. The same logic returns false without
     * re-entering. A different one exits the old logic before entering the new one. Example: with
     * current type 2, selectLogic(3, info) exits highlight, sets type 3, notifies, then enters
     * underline with info.
     */
    public boolean selectLogic(int type, AnnotationData editInfo) {
        BaseAnnotationLogic newLogic = getLogic(type);
        if (getCurrentLogic() == null) {
            if (newLogic == null) {
                return false;
            }
            currentLogic = newLogic;
            currentType = type;
            if (selectionListener != null) {
                selectionListener.onLogicSelected(currentType);
            }
            newLogic.onEnter(editInfo);
            return true;
        } else {
            if (newLogic == null) {
                clearCurrentLogic();
                currentLogic = null;
                currentType = -1;
                return true;
            }
            if (getCurrentLogic().equals(newLogic)) {
                return false;
            }
            clearCurrentLogic();
            currentLogic = newLogic;
            currentType = type;
            if (selectionListener != null) {
                selectionListener.onLogicSelected(currentType);
            }
            getCurrentLogic().onEnter(editInfo);
            return true;
        }
    }

    /**
     * Returns without clearing when there is no document, so the pages wait for a later call.
     * Otherwise only pages that are loaded and valid are flushed, and the set is emptied either
     * way.
     */
    public void flushPendingPages(boolean cleanUndoState) {
        if (DocumentManager.getInstance().getDocument() == null) {
            return;
        }
        for (int page : pendingPages) {
            PDFPage pdfPage = PageService.getInstance().getPage(page);
            if (pdfPage != null && pdfPage.isValid()) {
                DocumentManager.getInstance().getDocument().getPageEditor().flushPage(pdfPage, cleanUndoState);
            }
        }

        pendingPages.clear();
    }

    /**
     * Also drops PDFAnnotation's cache; always returns true.
     */
    public boolean resetHistory() {
        PDFAnnotation.clearCache();
        history.clear();
        refreshHistoryState();
        return true;
    }

    /**
     * Pass nulls to detach. History is reset before the new listener is stored, so the outgoing
     * listener receives the cleared undo/redo state. The final selectLogic(-1) exits any active
     * logic.
     */
    public void attachPanel(ToolbarListener toolbarListener, View view) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (view != null) {
            viewRef = new SoftReference<>(view);
        }
        resetHistory();
        this.toolbarListener = toolbarListener;
        selectLogic(-1, null);
    }

    /**
     * Mirror of undo: same precondition and same order, ending with the redone result's validity.
     */
    public boolean redo() {
        if (toolbarListener == null) {
            throw new IllegalArgumentException("Can't rollback outside annotation fragment");
        }
        if (!history.canRedo()) {
            return false;
        }
        toolbarNotifier.dismiss();
        Undoable<AnnotationResult<PDFAnnotation>> undoable = history.redo();
        refreshHistoryState();
        AnnotationResult<PDFAnnotation> later = undoable.redo();
        if (later != null) {
            onAnnotationRestored(later);
            return later.isValid();
        }
        return false;
    }

    @Override
    protected void onDetach() {
        // reset() runs while sInstance still points here, so its getInstance().setMode(1) acts on
        // this object rather than building a new one.
        attachPanel(null, null);
        reset();
        pendingPages.clear();
        PDFAnnotation.clearCache();
        sInstance = null;
        pageListener = null;
        pendingAnnot = null;
        Logger.debug("AnnotationController", "Annotation mInstance destroy");
    }

    @Override
    public BasePDFReader getReader() {
        return reader;
    }

    public void addPendingPage(int page) {
        pendingPages.add(page);
    }

    public void stopPageEditing() {
        if (pageListener == null) {
            return;
        }
        pageListener.onPagesRefreshed();
    }

    public boolean isToolActive() {
        return mode != 1;
    }

    public void endCurrentLogic() {
        if (getCurrentLogic() != null) {
            getCurrentLogic().onCommit();
        }
    }

    /**
     * Emptying the array does not touch currentLogic, so clearCurrentLogic can still let the
     * active logic exit. setMode(1) then clears history and detaches the panel if the mode was
     * different.
     */
    public void reset() {
        for (int i = 0; i < logics.length; i++) {
            logics[i] = null;
        }
        clearCurrentLogic();
        currentLogic = null;
        currentType = -1;
        getInstance().setMode(1);
    }

    /**
     * A pending hit is consumed once. Its annotation's type is passed to getLogic only when it is
     * not -1, which avoids calling methods on a null logic. handlePage is told whether no toolbar
     * listener is attached, and on success the page listener gets edit data built from that
     * annotation.
     */
    public void restorePendingAnnot() {
        if (pendingAnnot != null) {
            int type = typeOfAnnotation((PDFAnnotation) pendingAnnot.payload);
            boolean isPreSelected = (type != -1) && getLogic(type).handlePage(pendingAnnot, toolbarListener == null);
            if (isPreSelected && pageListener != null) {
                AnnotationData data = getLogic(type).createEditInfo((PDFAnnotation) pendingAnnot.payload);
                pageListener.onAnnotationUpdated(type, data);
            }
            pendingAnnot = null;
        } else if (selectedIndex != -1 && pageListener != null) {
            AnnotationData data = AnnotationManager.getInstance().getAnnotationData(selectedIndex);
            pageListener.onAnnotationUpdated(selectedIndex, data);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public void resetDataState() {
        DataStates.getInstance().setState(1);
    }

    /**
     * Rejects entries in mode 1 and null entries by returning false; an accepted entry is pushed
     * and the toolbar state refreshed.
     */
    public boolean pushHistory(Undoable undoable) {
        if (mode == 1) { //DON'T RECORD HISTORY IN NON-ANNOTATION MODE
            return false;
        }
        if (undoable == null) {
            return false;
        }
        history.push(undoable);
        refreshHistoryState();
        return true;
    }

    public interface ModeListener {
        void onModeChanged(int newMode);
    }

    public interface PageListener {
        void onAnnotationUpdated(int type, AnnotationData editInfo);

        void onPagesRefreshed();

        void onEditStateChanged(boolean isEditor);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface SelectionListener {
        void onLogicSelected(int type);
    }

    public interface ToolbarListener {
        void setUndoEnabled(boolean state);

        void setRedoEnabled(boolean state);

        void setSaveEnabled(boolean state);
    }

}
