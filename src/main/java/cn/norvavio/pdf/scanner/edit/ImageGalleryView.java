/*
 * Zoomable pager showing each page's edited image, with an add page kept last. setData appends a
 * placeholder EditImage to the list. GalleryAdapter copies the list, builds an ImageGalleryItem
 * for each position, tags it with the page's origin path, and routes its add and delete taps to
 * listeners stored on this view. setItemBitmap finds a page by that tag and stops paging until the
 * item calls back to enableScroll.
 */
package cn.norvavio.pdf.scanner.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.norvavio.pdf.scanner.ImageGalleryUtil;
import cn.norvavio.pdf.scanner.view.ImageGalleryItem;
import cn.norvavio.pdf.scanner.view.ZoomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ImageGalleryView extends ZoomViewPager {
    private GalleryAdapter pagerAdapter;
    /**
     * Marks the add page. It is matched with equals, which EditImage does not override, so only
     * this instance counts.
     */
    private final EditImage addPlaceholder = new EditImage();
    private View.OnClickListener addListener;
    private View.OnClickListener deleteListener;

    public void setOnAddClick(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public void setOnDeleteClick(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    static public class GalleryAdapter extends PagerAdapter implements View.OnClickListener {
        /**
         * The adapter's own list, so later changes to the caller's list do not reach the pager.
         */
        private final List<EditImage> items = new ArrayList<>();
        private final ImageGalleryView gallery;
        private final EditImage addPlaceholder;

        public GalleryAdapter(Context context, List<EditImage> items, EditImage addPlaceholder, ImageGalleryView galleryView) {
            this.items.addAll(items);
            this.gallery = galleryView;
            this.addPlaceholder = addPlaceholder;
        }

        @Override
        public void destroyItem(@NonNull @NotNull ViewGroup container, int position, @NonNull @NotNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull @NotNull View view, @NonNull @NotNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so removed or reordered
            // items always show.
            return POSITION_NONE;
        }

        @NonNull
        @NotNull
        @Override
        public Object instantiateItem(@NonNull @NotNull ViewGroup container, int position) {
            ImageGalleryItem item = new ImageGalleryItem(container.getContext());
            // The add page gets no image path and an add handler; other pages show their edit
            // path.
            if (items.get(position).equals(this.addPlaceholder)) {
                item.setImagePath(null);
                item.setOnAddClick(view -> {
                    dispatchAddClick(position, view);
                });
            } else {
                item.setImagePath(items.get(position).getEditPath());
            }
            container.addView(item);
            // Lets the item re-enable paging that setItemBitmap turned off.
            item.setListener(this::enableScroll);
            item.setOnDeleteClick(this);
            // Tag read by setItemBitmap through findViewWithTag, which returns the first match.
            item.setTag(items.get(position).getOriginPath());
            return item;
        }

        @Override
        public void onClick(View view) {
            if (gallery.deleteListener != null) {
                gallery.deleteListener.onClick(view);
            }
        }

        private void dispatchAddClick(int position, View view) {
            // The add action fires only when the add page is the current page.
            if (gallery.getCurrentItem() == position) {
                if (gallery.addListener != null) {
                    gallery.addListener.onClick(view);
                }
            }
        }

        private void enableScroll() {
            gallery.setScrollable(true);
        }

        public EditImage getScanBean(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return null;
        }

        public void setItems(List<EditImage> files) {
            items.clear();
            items.addAll(files);
        }
    }

    private final ImageGalleryUtil galleryUtil;

    public ImageGalleryView(@NonNull @NotNull Context context) {
        super(context);
        galleryUtil = new ImageGalleryUtil(this);
    }

    public ImageGalleryView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        galleryUtil = new ImageGalleryUtil(this);
    }

    /**
     * Keys in list order, skipping null or empty ones such as the placeholder's; a null list gives
     * an empty list.
     */
    public ArrayList<String> getPathKeys(List<EditImage> items) {
        if (items == null) {
            return new ArrayList<>();
        }
        ArrayList<String> rstList = new ArrayList<>();
        for (EditImage editImage : items) {
            if (!TextUtils.isEmpty(editImage.getPathKey())) {
                rstList.add(editImage.getPathKey());
            }
        }
        return rstList;
    }

    public boolean isLastItem() {
        // True when there is no adapter, or when on the last page, which after setData is the add
        // page.
        return pagerAdapter == null || getCurrentItem() >= pagerAdapter.getCount() - 1;
    }

    public void notifyPagerChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the adapter list; notifyPagerChanged is needed to refresh the pages.
     */
    public void removeItem(EditImage image) {
        if (pagerAdapter != null) {
            pagerAdapter.items.remove(image);
        }
    }

    /**
     * Stops paging until the item calls back. The page is looked up by its origin-path tag, so
     * only a page that currently exists is updated; without one, paging is left as it is.
     */
    public void setItemBitmap(final EditImage image, Bitmap bitmap) {
        if (pagerAdapter != null) {
            final View view = findViewWithTag(image.getOriginPath());
            if (view instanceof ImageGalleryItem) {
                setScrollable(false);
                ((ImageGalleryItem) view).showBitmap(bitmap);
            }
        }
    }

    public void resetGallery() {
        galleryUtil.reset();
    }

    /**
     * Needs setData to have run; an index outside the list gives null.
     */
    public EditImage getCurrentShowScanBean() {
        int currentPosition = getCurrentItem();
        return pagerAdapter.getScanBean(currentPosition);
    }

    @NonNull
    public ImageGalleryUtil getImageGalleryUtil() {
        return galleryUtil;
    }

    public ArrayList<String> getKesPaths() {
        return getPathKeys(pagerAdapter.items);
    }

    /**
     * Changes the given list in place: remove then add keeps a single placeholder even on repeated
     * calls. An existing adapter only swaps its items without notifying, so notifyPagerChanged
     * must follow.
     */
    public void setData(List<EditImage> items) {
        // 添加页始终放在最后
        items.remove(addPlaceholder);
        items.add(addPlaceholder);
        if (pagerAdapter == null) {
            pagerAdapter = new GalleryAdapter(getContext(), items, addPlaceholder, this);
            setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setItems(items);
        }
    }
}
