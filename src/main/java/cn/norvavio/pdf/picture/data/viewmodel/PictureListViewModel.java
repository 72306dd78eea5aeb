/*
 * Holds an in-memory list of PictureItem objects inside a lifecycle ViewModel and empties it when
 * the ViewModel is cleared. setItems replaces the whole list and then notifies the subclass
 * through onItemsChanged; addItem and clearItems change the list without that callback.
 */
package cn.norvavio.pdf.picture.data.viewmodel;

import androidx.lifecycle.ViewModel;

import cn.norvavio.pdf.picture.data.PictureItem;

import java.util.ArrayList;
import java.util.List;

public abstract class PictureListViewModel extends ViewModel {
    protected ArrayList<PictureItem> items = new ArrayList<>();

    // Holds at most 99 items; further additions are ignored
    public void addItem(PictureItem item) {
        if (getItemCount() < 99) {
            this.items.add(item);
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    public PictureItem getItem(int index) {
        // An index at or past the end yields null instead of an exception.
        if (index < getItemCount()) {
            return this.items.get(index);
        }
        return null;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public ArrayList<PictureItem> getItems() {
        return this.items;
    }

    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }

    public void setItems(List<PictureItem> beans) {
        this.items.clear();
        // addAll copies every element, so the 99-item limit of addItem does not apply here.
        this.items.addAll(beans);
        onItemsChanged(beans);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearItems();
    }

    protected abstract void onItemsChanged(List<PictureItem> list);
}
