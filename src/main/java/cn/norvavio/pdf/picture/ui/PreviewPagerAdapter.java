/*
 * Shows the session's pictures in a vertical list of full-width images. The adapter keeps its own
 * copy of the paths, and setPaths replaces them and redraws every row. Each bound row has
 * ImageLoader load its path with the default options.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The pictures of the session one under another, each the width of the list, by their paths. */
public class PreviewPagerAdapter extends RecyclerView.Adapter<PreviewPagerAdapter.PageHolder> {

    private final Context context;
    /**
     * A copy, so later changes to the caller's list show only after setPaths is called again.
     */
    private final List<String> paths = new ArrayList<>();

    public PreviewPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        setPaths(paths);
    }

    public void setPaths(List<String> paths) {
        this.paths.clear();
        // A null list is treated as empty, giving zero rows.
        if (paths != null) {
            this.paths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // With wrap-content height, each image's height follows its picture's aspect ratio at the
        // list's width.
        view.setAdjustViewBounds(true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes ImageViews.
        ImageLoader.load(context, paths.get(position), (ImageView) holder.itemView, ImageLoader.defaultOptions());
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(ImageView view) {
            super(view);
        }
    }
}
