/*
 * Abstract Base subtype that keeps the Android Context passed at construction for its subclasses.
 */
package cn.norvavio.pdf.picture.data.viewmodel;

import android.content.Context;

public abstract class ContextHolder extends Base {
    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
