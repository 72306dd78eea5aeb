/*
 * Wires the bottom bar shared by the page-selection screens. Subclasses pass the ids of the
 * select-all box and of the share or convert button, plus an observable count of at least two. The
 * constructor sets click handlers that forward to SelectPicBottomBarViewModel, and bindViews
 * registers selectAll in slot 0 and hasSelection in slot 1, so a change to either flag redraws the
 * bar. Subclasses that override bindViews call this one first.
 */
package cn.norvavio.pdf.converter.library.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.SelectPicBottomBarViewModel;

/**
 * A page-selection screen with the bottom bar: the select-all tick box and the share or convert
 * button, bound to SelectPicBottomBarViewModel. It takes the first two observable slots.
 */
public abstract class SelectionBarBinding extends SelectionLayoutBinding {
    private final ImageView selectAllView;
    private final TextView shareButton;
    private SelectPicBottomBarViewModel bottomBarVm;

    protected SelectionBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
                                  int observableCount, int selectAllId, int shareId) {
        // Any slots past the first two are left for the subclass.
        super(bindingComponent, root, observableCount);
        // The views come from ids the subclass passes in, so one bar class serves layouts with
        // different ids.
        selectAllView = root.findViewById(selectAllId);
        shareButton = root.findViewById(shareId);
        selectAllView.setOnClickListener(v -> {
            if (bottomBarVm != null) {
                bottomBarVm.onSelectAllClicked();
            }
        });
        shareButton.setOnClickListener(v -> {
            if (bottomBarVm != null) {
                bottomBarVm.onShareClicked();
            }
        });
    }

    public void setBottomBarVm(@Nullable SelectPicBottomBarViewModel bottomBarVm) {
        this.bottomBarVm = bottomBarVm;
        invalidateAll();
    }

    @Nullable
    public SelectPicBottomBarViewModel getBottomBarVm() {
        return bottomBarVm;
    }

    @Override
    protected void bindViews() {
        // Read once, so registration and drawing use the same view model even if the field is set
        // meanwhile.
        SelectPicBottomBarViewModel bar = bottomBarVm;
        // Passing null when there is no view model clears the slot, so an old view model stops
        // triggering rebinds.
        updateRegistration(0, bar == null ? null : bar.selectAll);
        updateRegistration(1, bar == null ? null : bar.hasSelection);
        boolean all = bar != null && bar.selectAll.get();
        // The box is drawn ticked only when selectAll is true; with no view model it is drawn
        // unticked.
        selectAllView.setImageResource(all ? R.drawable.public_checkbox_select : R.drawable.public_checkbox_unselect);
        // Sharing is enabled only while some page is picked; with no view model the button is
        // disabled.
        shareButton.setEnabled(bar != null && bar.hasSelection.get());
    }
}
