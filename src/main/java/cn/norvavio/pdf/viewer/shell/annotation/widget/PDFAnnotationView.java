/*
 * Overlays the PDF page view to select, edit and draw annotations. Touch input enters
 * dispatchTouchEvent. A down outside the current edit ends that edit first. Outside free read mode
 * the event is forwarded to the render view, and it is always fed to a gesture detector whose
 * callbacks send each gesture to the current edit or, when there is none, to the controller's
 * current creation logic. A confirmed single tap hit-tests the page: links navigate or open, and
 * annotations become the current edit, taken from a per-handle cache and shown with a popup menu.
 * Mode, orientation and read-mode changes end the current edit, as does a data-state change while
 * something is selected.
 */
package cn.norvavio.pdf.viewer.shell.annotation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.moffice.pdf.core.link.LinkTarget;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationEditable;
import cn.norvavio.pdf.viewer.annotation.AnnotationHost;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.edit.PagePoint;
import cn.norvavio.pdf.viewer.annotation.edit.TextAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.edit.TextMarkupEdit;
import cn.norvavio.pdf.viewer.annotation.edit.TypeWriterEdit;
import cn.norvavio.pdf.viewer.annotation.edit.ink.InkEdit;
import cn.norvavio.pdf.viewer.annotation.link.LinkAction;
import cn.norvavio.pdf.viewer.annotation.link.LinkActionFactory;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeChangeListener;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.hyperlink.HyperlinkHandler;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.document.PermissionChecker;
import cn.norvavio.pdf.viewer.menu.AnnotationPopupMenu;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;

public class PDFAnnotationView extends View implements
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        AnnotationController.ModeListener,
        OrientationActivity.OrientationListener,
        ReadModeChangeListener,
        AnnotationController.SelectionListener,
        AnnotationHost,
        PopupWindow.OnDismissListener {

    private static final String TAG = "AnnotationView";

    private static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * Filled lazily by getPDFRenderView from ViewerManager on first use, then reused for hit
     * tests, navigation and menu anchoring.
     */
    private PDFRenderView renderView = null;
    /**
     * Holds only the most recently built menu; showAnnotationMenu replaces it on every call, and
     * onDismiss checks it to decide whether the edit is really ending.
     */
    private AnnotationPopupMenu annotationMenu = null;
    /**
     * The annotation being edited, or null. When it is set, gestures go to it instead of the
     * creation logic, isBlockingMode stops blocking, and onDraw paints it.
     */
    private BaseAnnotationEdit currentEdit = null;

    /**
     * Registered with DataStates in the constructor, so every data-state notification ends the
     * current edit if DataStates reports a selection.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            onDataStateChanged();
        }
    };
    /**
     * Keyed by Long.hashCode of the annotation handle. getOrCreateEdit fills it and clearEditCache
     * empties it; both are synchronized on this view.
     */
    private SparseArray<BaseAnnotationEdit> editCache = new SparseArray<>();
    /**
     * Time of the last tap that was not judged a double tap; isDoubleTap compares against it.
     */
    private long lastTapTime;

    private GestureDetector gestureDetector = null;

    public PDFAnnotationView(Context context) {
        this(context, null);
    }

    public PDFAnnotationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Registers this view with the controller, the current activity, the read-mode manager and
     * DataStates, so the current activity must already exist when the view is built. The gesture
     * detector is created here, before any touch can arrive.
     */
    public PDFAnnotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AnnotationController.getInstance().setModeListener(this);
        AnnotationController.getInstance().setSelectionListener(this);
        ViewerManager.getInstance().getCurrentActivity().addOrientationListener(this);
        ReadModeStateMgr.getInstance().addModeListener(this);
        DataStates.getInstance().addCallback(refreshRunnable);
        initGestureDetector(context);
        AnnotationController.getInstance().setToolbarNotifier(this);
    }


    private void onDataStateChanged() {
        // Only a data state that reports a selection ends the edit; other notifications leave it
        // untouched.
        if (DataStates.getInstance().isSelected()) {
            cancelEdit();
        }
    }

    /**
     * 是否为可编辑的Annotation类型
     *
     * @param selectAnnotationType AnnotationType
     * @return boolean
     */
    private boolean isEditableType(PDFAnnotation.AnnotationType selectAnnotationType) {
        // Six annotation types count as editable; any other type, or a null type, counts only
        // while the controller is in mode 3.
        if (selectAnnotationType != null && (
                selectAnnotationType == PDFAnnotation.AnnotationType.Text
                        || selectAnnotationType == PDFAnnotation.AnnotationType.Ink
                        || selectAnnotationType == PDFAnnotation.AnnotationType.TypeWriter
                        || selectAnnotationType == PDFAnnotation.AnnotationType.Underline
                        || selectAnnotationType == PDFAnnotation.AnnotationType.Highlight
                        || selectAnnotationType == PDFAnnotation.AnnotationType.StrikeOut)) {
            return true;
        }
        return AnnotationController.getInstance().getMode() == 3;
    }


    /**
     * 抬起手指
     *
     * @param event 事件对象
     * @return 是否消费了事件
     */
    private boolean handleTouchUp(MotionEvent event) {
        // Runs on ACTION_UP from dispatchTouchEvent, before the gesture detector sees the event.
        // An existing edit takes the up event and then has its menu rebuilt at its new bounds,
        // since a drag may have moved it.
        boolean handled = false;
        if (currentEdit != null) {
            handled = currentEdit.onUp(event);
            showAnnotationMenu(currentEdit);
        } else {
            BaseAnnotationLogic baseAnnotationLogic = AnnotationController.getInstance().getCurrentLogic();
            if (baseAnnotationLogic != null) {
                handled = baseAnnotationLogic.onDown(event);
            }
        }

        if (handled) {
            invalidate();
        }
        return handled;
    }

    /**
     * 将事件分发到RenderView
     *
     * @param motionEvent 事件对象
     * @return 是否分发了事件
     */
    private boolean dispatchToRenderView(MotionEvent motionEvent) {
        // The event reaches the render view only when the current logic reports it handled, so
        // with no logic set nothing is forwarded here.
        boolean handled = false;
        if (AnnotationController.getInstance().getCurrentLogic() != null) {
            if (AnnotationController.getInstance().getCurrentLogic().onUp(motionEvent)) {
                handled = true;
            }
        }
        if (handled) {
            getPDFRenderView().dispatchTouchEvent(motionEvent);
        }
        return handled;
    }

    /**
     * 是否允许创建新标注
     *
     * @return boolean
     */
    private boolean isAnnotationAllowed() {
        // New edits are refused while a typewriter annotation is being typed, so taps cannot pull
        // focus away from it.
        return !AnnotationController.getInstance().isTypeWriterActive();
    }

    /**
     * 展示弹出菜单
     * @return 是否成功弹出弹出菜单
     */
    private boolean showPopupMenu() {
        return annotationMenu != null && annotationMenu.show(this);
    }

    /**
     * 处理超链接
     *
     * @param result PageHitResult
     * @return boolean
     */
    private boolean handleLinkClick(PDFPage.PageHitResult result) {
        // GoTo links navigate inside the document and return true. URI links first try
        // HyperlinkHandler and, if it opens the link, hide a showing soft keyboard. Otherwise a
        // LinkAction built from the URI runs. Any other link type, or a URI nothing can handle,
        // returns false so handleHit goes on to try an edit.
        PDFRenderView renderView = getPDFRenderView();
        LinkTarget target = (LinkTarget) result.payload;
        LinkTarget.LinkType linkType = target.getType();
        if (linkType == LinkTarget.LinkType.GoTo) {
            PDFDestination destination = target.getDestination();
            DestinationInfo.DestinationInfoBuilder builder = DestinationInfo.builder();
            builder.withDestination(destination);
            DestinationInfo destinationInfo = builder.getProduct();
            renderView.getReadMgr().navigate(destinationInfo, null);
            return true;
        } else if (linkType == LinkTarget.LinkType.URI) {
            String uri = target.getUri();
            if (HyperlinkHandler.getInstance().openLink(uri)) {
                InputMethodManager manager = (InputMethodManager) renderView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    SoftKeyboardUtil.hideKeyboard(renderView);
                }
                return true;
            } else {
                LinkAction linkAction = LinkActionFactory.create(uri);
                if (linkAction != null) {
                    linkAction.execute(getContext());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是双击
     *
     * @return boolean
     */
    private boolean isDoubleTap() {
        // Only taps that are not double taps refresh the stamp. With a 300 ms timeout, taps at
        // 1000 and 1200 ms give a diff of 200, so the second is a double tap and the stamp stays
        // at 1000. A third tap at 1400 ms gives 400, which refreshes it.
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTapTime;
        if (diff < ViewConfiguration.getDoubleTapTimeout()) {
            return true;
        }
        lastTapTime = currentTime;
        return false;
    }

    @Override
    public void onDismiss() {
        // A menu replaced by one that shows closes without ending the edit.
        if (annotationMenu != null && annotationMenu.isShowing()) {
            return;
        }
        // Lets the edit settle before the current creation logic is ended, because the menu is
        // gone and the user has left it.
        if (currentEdit != null) {
            currentEdit.onPrepare();
        }
        AnnotationController.getInstance().endCurrentLogic();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Called by the gesture detector on each down. An edit gets the down event; without one,
        // the controller's current logic is asked to handle it. Redrawing happens only when
        // something handled it.
        boolean handled = false;
        if (currentEdit != null) {
            //当前Edit存在 交给Edit处理
            handled = currentEdit.onDown(motionEvent);
        } else {
            BaseAnnotationLogic baseAnnotationLogic = AnnotationController.getInstance().getCurrentLogic();
            if (baseAnnotationLogic != null) {
                handled = baseAnnotationLogic.onLongPress(motionEvent);
            }
        }

        if (handled) {
            invalidate();
        }

        return handled;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A scroll moves the current edit if there is one, otherwise it drives the creation logic,
        // for example dragging out a new mark.
        boolean handled = false;
        if (currentEdit != null) {
            handled = currentEdit.onFling(e1, e2, distanceX, distanceY);
        } else {
            BaseAnnotationLogic baseAnnotationLogic = AnnotationController.getInstance().getCurrentLogic();
            if (baseAnnotationLogic != null) {
                handled = baseAnnotationLogic.onScroll(e1, e2, distanceX, distanceY);
            }
        }

        if (handled) {
            invalidate();
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 事件分发
     *
     * @param ev MotionEvent
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In modes 1 and 2 with no edit, returning false leaves the gesture unconsumed here.
        if (isBlockingMode()) {
            return false;
        }
        // 按下点不在当前Edit内时，先结束当前编辑
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && !isPointInEdit(ev.getX(), ev.getY()) && finishEdit()) {
            // A down that ended an edit is swallowed in free mode, so it does not also start a new
            // gesture. Outside free mode, it goes on only while a markup tool is active.
            if (ReadModeStateMgr.getInstance().isFreeMode()) {
                return true;
            }
            if (!AnnotationController.getInstance().isMarkupActive()) {
                return false;
            }
        }
        if (MotionEvent.ACTION_MOVE == ev.getActionMasked()) {
            // A drag on an editable annotation type first needs the document edit permission;
            // without it the move is dropped and a permission request is raised by ensureLoggedIn.
            if (currentEdit != null && !checkPermission(currentEdit.getAnnotation().getType())) {
                return false;
            }
        }
        if (MotionEvent.ACTION_UP == ev.getActionMasked()) {
            handleTouchUp(ev);
        }
        // The render view still gets the stream outside free mode, so page scrolling keeps working
        // under the overlay.
        if (!ReadModeStateMgr.getInstance().isFreeMode()) {
            dispatchToRenderView(ev);
        }
        return gestureDetector != null && gestureDetector.onTouchEvent(ev);
    }

    /**
     * False when there is no edit, so a down with no edit always counts as outside and calls
     * finishEdit, which then returns false.
     */
    private boolean isPointInEdit(float x, float y) {
        return currentEdit != null && currentEdit.hitTest(x, y);
    }

    private boolean checkPermission(PDFAnnotation.AnnotationType selectAnnotationType) {
        // Non-editable types skip the permission check entirely.
        if (isEditableType(selectAnnotationType)) {
            return ensureLoggedIn();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // In mode 3 with no markup tool active, taps belong to the creation logic and never select
        // existing annotations.
        if (AnnotationController.getInstance().getMode() == 3
                && !AnnotationController.getInstance().isMarkupActive()) {
            BaseAnnotationLogic baseAnnotationLogic = AnnotationController.getInstance().getCurrentLogic();
            if (baseAnnotationLogic == null) {
                return false;
            }
            return baseAnnotationLogic.onSingleTap(motionEvent);
        }
        // With no edit, the tap tries to pick one up; with an edit, a tap outside it ends the edit
        // and a tap inside leaves it. Either way the tap is consumed.
        if (currentEdit == null) {
            hitTestAnnotation(motionEvent.getX(), motionEvent.getY());
            invalidate();
        } else if (!isPointInEdit(motionEvent.getX(), motionEvent.getY())) {
            finishEdit();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    private PDFRenderView getPDFRenderView() {
        // Null until the first call; a null from ViewerManager is stored and fetched again on the
        // next call.
        if (renderView == null) {
            renderView = ViewerManager.getInstance().getRenderView();
        }
        return renderView;
    }

    /**
     * 该View是否不处理事件：模式为1或2且当前没有Edit
     *
     * @return boolean
     */
    private boolean isBlockingMode() {
        // Modes 1 and 2 block input only while nothing is being edited, so an edit entered before
        // the mode switch still gets its gestures.
        int mode = AnnotationController.getInstance().getMode();
        return (mode == 1
                || mode == 2)
                && currentEdit == null;
    }

    /**
     * 点击有效标注监听事件
     *
     * @param pageHitResult 碰撞结果
     * @param pageCache     Page缓存对象
     * @return 是否进入标注编辑模式
     */
    @Override
    public boolean onAnnotationHit(PDFPage.PageHitResult pageHitResult, BasePageCache pageCache) {
        // Entry point for hits found elsewhere; only a successful start is reported to analytics,
        // and the menu is not shown on this path.
        boolean handled = startAnnotationEdit(pageHitResult, pageCache);
        if (handled) {
            reportAnnotationSelected(pageHitResult.kind);
        }
        return handled;
    }

    /**
     * 上报选中标注事件
     *
     * @param type annotationType
     */
    private void reportAnnotationSelected(PDFAnnotation.AnnotationType type) {
        // Only Text annotations are tracked; every other type falls to the empty default.
        switch (type) {
            case Text:
                Analytics.trackEventWithResource("reading", "annotator",
                        R.string.als_annotation_selectnote);
                break;
            default:
        }
    }

    @Override
    public boolean cancelEdit() {
        return finishEdit();
    }

    @Override
    public AnnotationEditable getCurrentEdit() {
        return currentEdit;
    }

    public BaseAnnotationEdit getBaseAnnotationEdit() {
        return currentEdit;
    }

    /**
     * 判断指定的Annotation是否是当前编辑的Annotation
     *
     * @param annotation PDFAnnotation
     * @return isCurrent
     */
    @Override
    public boolean isCurrentAnnotation(PDFAnnotation annotation) {
        // Uses equals on the annotation, so an annotation object equal to the edited one also
        // matches.
        return currentEdit != null && annotation != null && annotation.equals(currentEdit.getAnnotation());
    }

    @Override
    public void onModeChanged(int logic) {
        // The edit is ended and every cached edit disposed before DataStates is switched. Mode 1
        // enables data states; modes 2 and 3 disable them; other values only clear edits.
        cancelEdit();
        clearEditCache();
        switch (logic) {
            case 1:
                DataStates.getInstance().setEnabled(true);
                break;
            case 2:
            case 3:
                DataStates.getInstance().setEnabled(false);
                break;
            default:
        }
    }

    @Override
    public void onLogicSelected(int logic) {
        cancelEdit();
    }

    @Override
    public void onModeChanged(int preMode, int curMode) {
        cancelEdit();
    }

    @Override
    public void onModeChanging(int preMode, int curMode) {

    }


    /**
     * 检查文档编辑权限
     *
     * @return boolean
     */
    public boolean ensureLoggedIn() {
        return ensureLoggedIn(null);
    }

    /**
     * 检查文档编辑权限，没有权限时发起请求
     *
     * @param passwordCallback 回调
     * @return boolean
     */
    public boolean ensureLoggedIn(PermissionChecker.PasswordCallback passwordCallback) {
        // A do-nothing callback replaces null so requirePermission8 always receives one.
        if (passwordCallback == null) {
            passwordCallback = new PermissionChecker.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                }
            };
        }
        // Returns false right after raising the request, so the caller abandons the current
        // action; the user has to retry once permission is granted.
        if (!DocumentManager.getInstance().getPermissionChecker().allowBit8()) {
            DocumentManager.getInstance().getPermissionChecker().requirePermission8(getContext(), passwordCallback);
            return false;
        }
        return true;
    }

    /**
     * 单击拾取标注
     *
     * @param x x坐标
     * @param y y坐标
     * @return 是否拾取到标注
     */
    private boolean hitTestAnnotation(float x, float y) {
        // Runs first and also updates the tap stamp, so the second tap of a quick pair never
        // reaches the hit test.
        if (isDoubleTap()) {
            return false;
        }
        PDFRenderView renderView = getPDFRenderView();
        // Both lookups use the same view coordinates; the page cache gives the page the edit is
        // bound to, and the hit result gives what lies under the point.
        PDFPage.PageHitResult pageHitResult = renderView.getReadMgr().hitTest(x, y);
        BasePageCache pageCache = renderView.getReadMgrExpand().getPageAt(x, y);

        //校验pageCache合法性
        if (pageCache == null) {
            Logger.error(TAG, "isAnnotationHitted page cache is null");
            return false;
        }

        if (pageHitResult == null) {
            Logger.warn(TAG, "Hit result is null");
            return false;
        }
        return handleHit(pageHitResult, pageCache);
    }

    /**
     * 检查碰撞结果的有效性
     *
     * @param result    命中的标注对象
     * @param pageCache Page缓存对象
     * @return 有效性
     */
    private boolean isValidHitResult(PDFPage.PageHitResult result, BasePageCache pageCache) {
        // Guards both entry paths, handleHit and startAnnotationEdit, since onAnnotationHit can
        // pass values that never went through hitTestAnnotation.
        boolean ok = result != null && pageCache != null;
        if (!ok) {
            Logger.error(TAG, "checkValid failed, Illegal Arguments: result = " + result + " , pageCache = " + pageCache);
        }
        return ok;
    }

    /**
     * 处理碰撞结果
     *
     * @param result    PageHitResult
     * @param pageCache PageCache
     * @return boolean
     */
    private boolean handleHit(PDFPage.PageHitResult result, BasePageCache pageCache) {
        if (!isValidHitResult(result, pageCache)) {
            return false;
        }
        // A link whose action fails is still offered to the edit path below.
        if (result.kind == PDFAnnotation.AnnotationType.Link && result.payload != null) {
            if (handleLinkClick(result)) {
                return true;
            }
        }
        // Returns true even when no edit starts, for example when the payload is not an
        // annotation, so the tap stays consumed while annotations are allowed.
        if (isAnnotationAllowed()) {
            if (startAnnotationEdit(result, pageCache)) {
                showAnnotationMenu(currentEdit);
            }
            return true;
        }
        return false;
    }

    /**
     * 展示标注 Menu
     *
     * @param annotationEdit BaseAnnotationEdit
     */
    private void showAnnotationMenu(BaseAnnotationEdit annotationEdit) {

        // No menu for a missing or disabled edit, or one with null or empty bounds, because the
        // menu is placed against the edit.
        if (annotationEdit == null) {
            Logger.warn(TAG, "Ignore, createAndShowMenu error , annotationEdit is null");
            return;
        } else if (!annotationEdit.isEnabled()) {
            Logger.warn(TAG, "Ignore, createAndShowMenu , should not Show AnnotationMenu ");
            return;
        } else if (annotationEdit.getBounds() == null || annotationEdit.getBounds().isEmpty()) {
            Logger.warn(TAG, "Ignore, createAndShowMenu error , annotationEdit.getRect is Illegal");
            return;
        }
        PagePoint pagePoint = annotationEdit.getPagePoint();
        // A new menu is built on every call. The previous one is hidden once the new one shows.
        AnnotationPopupMenu previous = annotationMenu;
        annotationMenu = new AnnotationPopupMenu(getPDFRenderView(), pagePoint, annotationEdit);
        showPopupMenu();
        // Because the new menu is already showing, a dismissal of the previous menu that reaches
        // onDismiss returns early, and the edit and its creation logic stay alive.
        if (previous != null) {
            previous.dismiss();
        }
    }

    /**
     * 释放所有Edit,并清空标注缓存
     */
    private synchronized void clearEditCache() {
        // Each non-null edit is disposed before the entries are dropped.
        int size = editCache.size();
        if (size < 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            if (editCache.valueAt(i) != null) {
                editCache.valueAt(i).dispose();
            }
        }
        editCache.clear();
    }

    /**
     * 进入标注编辑
     *
     * @param result    PageHitResult
     * @param pageCache PageCache
     * @return boolean
     */
    private boolean startAnnotationEdit(PDFPage.PageHitResult result, BasePageCache pageCache) {
        if (!isValidHitResult(result, pageCache)) {
            return false;
        }
        if (!isAnnotationAllowed()) {
            return false;
        }
        // Link and other non-annotation payloads are rejected here, leaving currentEdit unchanged.
        Object payLoad = result.payload;
        if (!(payLoad instanceof PDFAnnotation)) {
            return false;
        }
        currentEdit = getOrCreateEdit((PDFAnnotation) payLoad);
        if (currentEdit != null) {
            // notifyPageState(false) tells the controller the page is in edit state; finishEdit
            // sends true when it leaves.
            currentEdit.onEnter(result, pageCache);
            AnnotationController.getInstance().notifyPageState(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 结束Edit
     *
     * @return boolean
     */
    private boolean finishEdit() {
        boolean handled = false;
        // The menu is dismissed while currentEdit is still set, so if that dismissal reaches
        // onDismiss the edit gets onPrepare before onExit. The field is cleared only after onExit.
        if (currentEdit != null) {
            dismiss();
            AnnotationController.getInstance().notifyPageState(true);

            currentEdit.onExit();
            currentEdit = null;
            handled = true;
            invalidate();
        }
        return handled;
    }

    /**
     * 根据Annotation获取对应的Edit
     *
     * @param annotation Annotation
     * @return BaseAnnotationEdit
     * @see BaseAnnotationEdit
     */
    private synchronized BaseAnnotationEdit getOrCreateEdit(PDFAnnotation annotation) {
        // LogUtil.check runs before the null guard, and the guard still returns null so callers
        // can fail softly.
        LogUtil.check(annotation);
        if (annotation == null) {
            Logger.error(TAG, "getBaseAnnotationEditCache error , annotation is null");
            return null;
        }
        // Long.hashCode folds the 64-bit handle into an int by XOR of its two halves; a handle of
        // 0x1_0000_0002 gives 1 XOR 2 = 3.
        int id = Long.hashCode(annotation.getHandle());
        BaseAnnotationEdit edit = editCache.get(id);
        if (edit == null) {
            // Ink, text markup, typewriter and text notes each get their own edit class. Any other
            // type leaves edit null, so startAnnotationEdit returns false.
            PDFAnnotation.AnnotationType type = annotation.getType();
            if (type == PDFAnnotation.AnnotationType.Ink) {
                edit = new InkEdit();
            } else if (isShapeType(type)) {
                edit = new TextMarkupEdit();
            } else if (type == PDFAnnotation.AnnotationType.TypeWriter) {
                edit = new TypeWriterEdit();
            } else if (type == PDFAnnotation.AnnotationType.Text) {
                edit = new TextAnnotationEdit();
            }
            // A new edit is cached only while a tool is active; otherwise a fresh edit is built on
            // every hit.
            if (edit != null && AnnotationController.getInstance().isToolActive()) {
                editCache.put(id, edit);
            }
        }
        return edit;
    }

    private boolean isShapeType(PDFAnnotation.AnnotationType type) {
        return AnnotationUtils.isTextMarkupType(type);
    }

    /**
     * 隐藏弹出menu
     */
    @Override
    public void dismiss() {
        // Only a showing menu is dismissed, so repeated calls are harmless and a hidden menu does
        // not fire onDismiss again.
        if (annotationMenu != null && annotationMenu.isShowing()) {
            annotationMenu.dismiss();
        }
    }

    @Override
    public void onOrientationChange(int mode) {
        cancelEdit();
    }

    @Override
    public void onOrientationLayout(final int orientation) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the current edit is painted here; other annotations are drawn elsewhere.
        if (currentEdit != null) {
            currentEdit.draw(canvas);
        }
    }

    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        // Long press is turned off, so the detector never calls onLongPress and a held finger
        // keeps reporting scrolls.
        gestureDetector.setIsLongpressEnabled(false);
    }
}
