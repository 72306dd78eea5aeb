/*
 * Lists save destinations from a PathParam list, with each row's view type taken from its
 * PathParam. Types -1 and 4 are section headers for cloud and local files; any other type is a
 * destination row with a name and an icon. Every click goes to onClick, which finds the PathParam
 * through the position stored as the view's tag and passes it to OnPathClickListener. setPathList
 * only keeps the reference and does not call notifyDataSetChanged.
 */
package cn.norvavio.pdf.document.save.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LoginTipBinding;
import cn.norvavio.pdf.document.binding.TwoTextBinding;
import cn.norvavio.pdf.document.save.SaveStorageUtils;

import java.util.List;

public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Protected so CloudGrantPathAdapter can read it. It is null until setPathList is called, and
     * getItemCount then returns 0.
     */
    protected List<PathParam> pathList;

    private OnPathClickListener listener;

    public PathAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PathViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {

        int layoutId;
        // Both header types share the title layout and differ only in what onBindViewHolder
        // writes.
        switch (viewType) {
            case 4:
            case -1:
                layoutId = R.layout.pdf_save_path_title_item;
                break;
            default:
                layoutId = R.layout.pdf_save_path_content_item;
        }
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                layoutId, parent, false);
        return new PathViewHolder(binding, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder holder, int position) {
        PathParam param = pathList.get(position);
        switch (holder.viewType) {
            case -1:
                TwoTextBinding binding = DataBindingUtil.getBinding(holder.itemView);
                binding.secondaryText.setText(R.string.pdf_save_as_cloud_file);
                // The cloud header's primary text is made visible and clickable only when
                // canSaveToExternal is false; otherwise this method leaves it as it is.
                if (!SaveStorageUtils.canSaveToExternal()) {
                    binding.primaryText.setVisibility(View.VISIBLE);
                    binding.primaryText.setOnClickListener(this);
                    binding.primaryText.setTag(position);
                }
                break;
            case 4:
                TwoTextBinding twoTextBinding = DataBindingUtil.getBinding(holder.itemView);
                twoTextBinding.secondaryText.setText(R.string.pdf_save_as_local_file);
                break;
            default:
                LoginTipBinding loginTipBinding = DataBindingUtil.getBinding(holder.itemView);
                loginTipBinding.nameText.setText(param.nameRes);
                loginTipBinding.getRoot().setOnClickListener(this);
                // The tag is the position at bind time, which onClick uses to index pathList.
                loginTipBinding.getRoot().setTag(position);
                loginTipBinding.iconView.setBackground(context.getResources().getDrawable(param.iconRes));
        }
        holder.executeBindings();
    }

    public void setListener(OnPathClickListener listener) {
        this.listener = listener;
    }

    public void setPathList(List<PathParam> pathList) {
        this.pathList = pathList;
    }

    @Override
    public int getItemCount() {
        return this.pathList == null ? 0 : pathList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads pathList without a null check; RecyclerView asks for a type only when getItemCount
        // is above 0, which needs a non-null list.
        return pathList.get(position).viewType;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag must be the Integer set in onBindViewHolder. When no listener is set, clicks
            // are ignored.
            int position = (int) v.getTag();
            PathParam param = pathList.get(position);
            listener.onPathClick(param);
        }
    }

    public interface OnPathClickListener {
        void onPathClick(PathParam param);
    }

    class PathViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;
        /**
         * Stored because onBindViewHolder switches on the holder's type rather than on the
         * position.
         */
        int viewType;

        PathViewHolder(@NonNull ViewDataBinding itemView, int viewType) {
            super(itemView.getRoot());
            this.viewType = viewType;
            this.binding = itemView;
        }

        void executeBindings() {
            // Applies pending data-binding changes immediately, so the row shows its new content
            // in this bind pass.
            binding.executePendingBindings();
        }
    }
}
