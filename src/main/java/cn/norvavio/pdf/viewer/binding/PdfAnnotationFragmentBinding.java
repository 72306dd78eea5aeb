/*
 * Connects the annotation tool bar layout to an AnnotationToolbarViewModel in both directions. The
 * constructor finds 38 views, 5 by tag and 33 by id, and gives twelve of them an
 * AnnotationClickHandler with a flag from 1 to 12. onItemClick turns each flag into one view-model
 * call. setAnnotationModel hooks one shared callback onto the model's ObservableBoolean states,
 * and a change in any of them invalidates the whole binding. bindViews then copies each state onto
 * the selected, enabled or visible state of its view. The flag numbers, the toolStates order and
 * the views array in bindViews must stay in step.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.generated.callback.AnnotationClickHandler;
import cn.norvavio.pdf.viewer.shell.annotation.AnnotationToolbarViewModel;

/**
 * The binding of pdf_annotation_fragment: the tool buttons call the tool bar view model's click
 * handlers and show its selected tool; undo, redo, close, done and the two erasers likewise.
 * The note, highlight, underline, strike-out and done buttons carry no id (tags binding_1 to 5).
 */
public class PdfAnnotationFragmentBinding extends AnnotationPanelBinding implements
        AnnotationClickHandler.ClickListener {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. The 33 ids take slots 6
     * to 38, in array order, because slots 1 to 5 hold the views found by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        int[] ids = {R.id.close_button, R.id.pen_size_layout, R.id.eraser_layout, R.id.undo_layout,
                R.id.undo_button, R.id.redo_layout, R.id.redo_button, R.id.color_layout,
                R.id.pen_size_seek_bar, R.id.color_panel_layout, R.id.color_label, R.id.pen_button,
                R.id.eraser_button, R.id.shape_layout, R.id.shape_button, R.id.color_list,
                R.id.text_layout, R.id.text_button, R.id.text_icon, R.id.highlight_layout,
                R.id.sketch_pad, R.id.line_layout, R.id.arrow_layout, R.id.rect_layout,
                R.id.oval_layout, R.id.size_label, R.id.erase_all_layout, R.id.erase_all_button,
                R.id.more_icon, R.id.clear_layout, R.id.clear_button, R.id.top_bar, R.id.bottom_bar};
        for (int i = 0; i < ids.length; i++) {
            // Example: R.id.close_button, at index 0, lands in slot 6, which the constructor
            // passes on as the first view; R.id.bottom_bar, at index 32, lands in slot 38.
            sViewsWithIds.put(ids[i], 6 + i);
        }
    }

    /** Note, highlight, underline, strike-out and done, by their tags binding_1 to binding_5. */
    private final View[] taggedViews = new View[5];
    /**
     * One callback is shared by every observed state. Any change invalidates the whole binding
     * rather than one view, so all states are read again on the next bind.
     */
    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            invalidateAll();
        }
    };

    /**
     * 39 is the slot count: 1 plus the 5 tagged views plus the 33 ids. The null argument means no
     * included layouts are mapped.
     */
    public PdfAnnotationFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, null, sViewsWithIds));
    }

    /**
     * Hands slots 6 to 38 to the base class in the id order of sViewsWithIds. Reordering that
     * list, or changing a view's class in the layout, breaks these casts.
     */
    private PdfAnnotationFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.ImageView) bindings[20]
                , (androidx.recyclerview.widget.RecyclerView) bindings[21]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.ImageView) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , (android.widget.RelativeLayout) bindings[25]
                , (cn.norvavio.pdf.viewer.annotation.SketchPadView) bindings[26]
                , (android.widget.RelativeLayout) bindings[27]
                , (android.widget.RelativeLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.TextView) bindings[31]
                , (android.widget.RelativeLayout) bindings[32]
                , (android.widget.ImageView) bindings[33]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
                , (android.widget.RelativeLayout) bindings[35]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.LinearLayout) bindings[37]
                , (android.widget.LinearLayout) bindings[38]
        );
        // Slot i + 1 holds the view tagged binding_(i+1). Its tag is cleared once the view is
        // found, and its handler gets flag i + 1, so the note view in slot 1 reports flag 1.
        for (int i = 0; i < taggedViews.length; i++) {
            taggedViews[i] = (View) bindings[i + 1];
            taggedViews[i].setTag(null);
            taggedViews[i].setOnClickListener(new AnnotationClickHandler(this, i + 1));
        }
        // These seven views get flags 6 to 12 in array order. For example, closeButton is fifth
        // and reports flag 10, and eraseAllButton is seventh and reports flag 12; onItemClick
        // depends on this order.
        View[] clickable = {penButton, textButton, undoButton, redoButton, closeButton, eraserButton, eraseAllButton};
        for (int i = 0; i < clickable.length; i++) {
            clickable[i].setOnClickListener(new AnnotationClickHandler(this, 6 + i));
        }
        bindRoot(bindings, root);
    }

    /**
     * Accepts only the annotationModel variable; any other id returns false to say it was not
     * taken. A value that is not an AnnotationToolbarViewModel makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.annotationModel == variableId) {
            setAnnotationModel((AnnotationToolbarViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Lists the states so that entry i belongs to the view whose click flag is i + 1. Entry 9 is
     * null because the close button has no state. expanded appears twice: once for done and once
     * for redo.
     */
    private ObservableBoolean[] toolStates(AnnotationToolbarViewModel model) {
        return new ObservableBoolean[]{model.noteSelected, model.highlightSelected, model.underlineSelected,
                model.strikethroughSelected, model.expanded, model.inkSelected, model.typewriterSelected,
                model.selected, model.expanded, null, model.eraserActive, model.inkEraserActive};
    }

    /**
     * Moves the shared callback from the old model's states to the new model's. The removal must
     * come before the field is replaced, because toolStates reads this.annotationModel; without
     * it, the old model would keep invalidating this layout. Null entries are skipped on both
     * sides.
     */
    @Override
    public void setAnnotationModel(@Nullable AnnotationToolbarViewModel annotationModel) {
        if (this.annotationModel != null) {
            for (ObservableBoolean state : toolStates(this.annotationModel)) {
                if (state != null) {
                    state.removeOnPropertyChangedCallback(rebind);
                }
            }
        }
        this.annotationModel = annotationModel;
        if (annotationModel != null) {
            for (ObservableBoolean state : toolStates(annotationModel)) {
                if (state != null) {
                    state.addOnPropertyChangedCallback(rebind);
                }
            }
        }
        // Invalidates even when the new model is null. In that case bindViews returns early, so
        // the views keep whatever state they last had.
        notifyPropertyChanged(BR.annotationModel);
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        AnnotationToolbarViewModel model = annotationModel;
        if (model == null) {
            return;
        }
        // Tools show selected; undo and redo are enabled as the history allows (selected and
        // expanded are the view model's undo and redo states); done shows when there is a redo.
        ObservableBoolean[] states = toolStates(model);
        View[] views = {taggedViews[0], taggedViews[1], taggedViews[2], taggedViews[3], taggedViews[4],
                penButton, textButton, undoButton, redoButton, null, eraserButton, eraseAllButton};
        // Walks views and states in step. Index 9 is null in views and is skipped, so the null
        // states[9] is never read.
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                continue;
            }
            // Example: when expanded is true, the done view is VISIBLE and redoButton is enabled.
            // When eraserActive is true and inkEraserActive is false, eraserButton is selected and
            // eraseAllButton is not.
            if (views[i] == taggedViews[4]) {
                views[i].setVisibility(states[i].get() ? View.VISIBLE : View.GONE);
            } else if (views[i] == undoButton || views[i] == redoButton) {
                views[i].setEnabled(states[i].get());
            } else {
                views[i].setSelected(states[i].get());
            }
        }
    }

    /**
     * Receives the clicks from every AnnotationClickHandler made in the constructor; flag is the
     * number that handler was built with. Clicks are dropped while no model is set.
     */
    @Override
    public final void onItemClick(int flag, View view) {
        AnnotationToolbarViewModel model = annotationModel;
        if (model == null) {
            return;
        }
        // Flags 1 to 5 come from the tagged views and 6 to 12 from the id'd buttons in constructor
        // order. Flags 5, 8, 9 and 10 call model methods that don't take the view. Any other flag
        // falls to default and does nothing.
        switch (flag) {
            case 1:
                model.onNoteClick(view);
                break;
            case 2:
                model.onHighlightClick(view);
                break;
            case 3:
                model.onUnderlineClick(view);
                break;
            case 4:
                model.onStrikethroughClick(view);
                break;
            case 5:
                model.onCompleteClick();
                break;
            case 6:
                model.onInkClick(view);
                break;
            case 7:
                model.onTypewriterClick(view);
                break;
            case 8:
                model.onUndoClick();
                break;
            case 9:
                model.onRedoClick();
                break;
            case 10:
                model.onCloseClick();
                break;
            case 11:
                model.toggleEraser(view);
                break;
            case 12:
                model.toggleInkEraser(view);
                break;
            default:
                break;
        }
    }
}
