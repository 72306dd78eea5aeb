package cn.norvavio.pdf.share.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Binding of a layout with one variable (its view model or item): the variable set by its setter
 * or by setVariable rebinds the views. A binding whose module names the variable's id takes the
 * variables of that id and tells observers of it; one whose module has no id for it takes any
 * variable of its type (or null). Each binding keeps its named setter and getter over setBound
 * and getBound.
 */
public abstract class VariableLayoutBinding<V> extends BoundLayoutBinding {

    private final int mVariableId;

    @Nullable
    private final Class<V> mType;

    @Nullable
    private V mVariable;

    protected VariableLayoutBinding(Object bindingComponent, View root, int localFieldCount, int variableId) {
        super(bindingComponent, root, localFieldCount);
        mVariableId = variableId;
        mType = null;
    }

    protected VariableLayoutBinding(Object bindingComponent, View root, int localFieldCount, Class<V> type) {
        super(bindingComponent, root, localFieldCount);
        mVariableId = 0;
        mType = type;
    }

    protected void setBound(@Nullable V variable) {
        mVariable = variable;
        if (mType == null) {
            notifyPropertyChanged(mVariableId);
        }
        invalidateAll();
    }

    @Nullable
    protected V getBound() {
        return mVariable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (mType == null ? variableId != mVariableId : variable != null && !mType.isInstance(variable)) {
            return false;
        }
        setBound((V) variable);
        return true;
    }
}
