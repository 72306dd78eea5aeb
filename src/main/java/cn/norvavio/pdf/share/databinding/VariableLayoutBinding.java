package cn.norvavio.pdf.share.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Binding of a layout with one variable (its view model or item), known by its variable id: the
 * variable set by its setter or by setVariable is told to observers of the id and rebinds the
 * views. Each binding keeps its named setter and getter over setBound and getBound.
 */
public abstract class VariableLayoutBinding<V> extends BoundLayoutBinding {

    private final int mVariableId;

    @Nullable
    private V mVariable;

    protected VariableLayoutBinding(Object bindingComponent, View root, int localFieldCount, int variableId) {
        super(bindingComponent, root, localFieldCount);
        mVariableId = variableId;
    }

    protected void setBound(@Nullable V variable) {
        mVariable = variable;
        notifyPropertyChanged(mVariableId);
        invalidateAll();
    }

    @Nullable
    protected V getBound() {
        return mVariable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != mVariableId) {
            return false;
        }
        setBound((V) variable);
        return true;
    }
}
