/*
 * Pages through its own list of PictureItems, one PhotoView per page. Each is loaded through Glide
 * from the item's image path with its rotation applied. getItemPosition always answers
 * POSITION_NONE, so each notifyDataSetChanged makes the ViewPager destroy and re-create every live
 * page; setData, removeItem and setItemRotation all call it. This is how a new rotation reaches
 * the screen. As a PictureEditSession.ItemListener it drops removed items and takes no action on
 * updates.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.base.util.Logger;

import cn.norvavio.pdf.picture.data.PictureEditSession;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.widgets.RotateTransformation;
import cn.norvavio.pdf.share.util.ImageLoader;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewPageAdapter extends PagerAdapter implements PictureEditSession.ItemListener {
    private Context context;
    private List<PictureItem> pictures = new ArrayList<>();
    private HashMap<Integer, PhotoView> photoViews = new HashMap<>();

    public static final String logTag = "PreviewPageAdapter";

    public PreviewPageAdapter(Context context) {
        this.context = context;
    }

    private PictureItem getItem(int position) {
        return pictures.get(position);
    }

    /**
     * data must be non-null; its items are copied into this list, so later changes to the caller's
     * list are not seen.
     */
    public void setData(ArrayList<PictureItem> data) {
        pictures.clear();
        pictures.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PictureItem item = getItem(position);
        String url = item.getImagePath();
        int rotation = item.getRotation();
        PhotoView view = new PhotoView(context);
        RotateTransformation transformation = new RotateTransformation(context, rotation);

        RequestOptions options = new RequestOptions()
                .transform(transformation);
        ImageLoader.load(context, url, view, options);
        // Added at full size; the view itself is the page object that isViewFromObject compares.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            PhotoView pv = (PhotoView) object;
            // Clearing the drawable first lets the destroyed page release its image.
            pv.setImageDrawable(null);
            container.removeView(pv);
            photoViews.remove(position);
            Logger.debug(logTag, "destroyItem position : " + position);
        }
    }


    @Override
    public void onItemUpdated(PictureItem item) {

    }

    @Override
    public void removeItem(PictureItem item) {
        pictures.remove(item);
        notifyDataSetChanged();
    }

    public void setItemRotation(int position, int rotation) {
        // Only positions below getCount are applied. The item object is changed in place, so every
        // list holding that item sees the new rotation.
        if (position < getCount()) {
            PictureItem item = getItem(position);
            item.setRotation(rotation);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


}
