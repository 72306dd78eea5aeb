/*
 * Lists save destinations in a RecyclerView, where PathParam.type decides both the layout and how
 * a row is bound. getItemViewType returns that type. onCreateViewHolder inflates the title layout
 * for -1 and 4 and the content layout for any other type, and onBindViewHolder fills the matching
 * binding. Clickable views carry their position as a tag, and the shared onClick turns it back
 * into a PathParam for the OnPathSelectedListener.
 */
package cn.norvavio.pdf.document.save.adapter;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.SavePathItemBinding;
import cn.norvavio.pdf.document.databinding.SavePathTitleItemBinding;
import cn.norvavio.pdf.document.save.CloudLoginState;

import java.util.List;

public class SavePathAdapter extends RecyclerView.Adapter<SavePathAdapter.PathViewHolder>
        implements View.OnClickListener {

    /**
     * Protected so subclasses can bind from it; a null list shows as empty.
     */
    protected List<PathParam> pathParams;
    private OnPathSelectedListener listener;
    private Context context;

    /**
     * Only swaps the list; callers must call notifyDataSetChanged themselves, as refreshPathList
     * does.
     */
    public void setPathParams(List<PathParam> paths) {
        pathParams = paths;
    }

    public SavePathAdapter(Context context1) {
        context = context1;
    }

    @Override
    public int getItemCount() {
        return pathParams == null ? 0 : pathParams.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is set. Every view given this listener must carry
        // its Integer position as its tag.
        if (listener != null) {
            int i = (int) view.getTag();
            PathParam pathParam = pathParams.get(i);
            listener.onPathSelected(pathParam);
        }
    }

    public void setOnPathSelectedListener(OnPathSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder pathParam, int pos) {
        PathParam pathParam2 = pathParams.get(pos);
        // The holder's stored type equals the PathParam type, because getItemViewType's value is
        // passed into onCreateViewHolder and kept there.
        switch (pathParam.viewType) {
            case -1:
                SavePathTitleItemBinding savePathTitleItemBinding =
                        DataBindingUtil.getBinding(pathParam.itemView);
                savePathTitleItemBinding.titleText.setText(R.string.pdf_save_as_cloud_file);
                // Header -1 shows its action only while some cloud is still unbound; a click on it
                // reaches the listener with the header's own PathParam.
                if (!CloudLoginState.allCloudsBound()) {
                    savePathTitleItemBinding.titleAction.setVisibility(View.VISIBLE);
                    savePathTitleItemBinding.titleAction.setOnClickListener(this);
                    savePathTitleItemBinding.titleAction.setTag(pos);
                } else {
                    savePathTitleItemBinding.titleAction.setVisibility(View.GONE);
                }
                break;
            // Type 4 is a plain local-files header with no click handling.
            case 4:
                SavePathTitleItemBinding savePathTitleItemBinding2 =
                        DataBindingUtil.getBinding(pathParam.itemView);
                savePathTitleItemBinding2.titleText.setText(R.string.pdf_save_as_local_file);
                break;
            default:
                SavePathItemBinding savePathItemBinding =
                        DataBindingUtil.getBinding(pathParam.itemView);
                savePathItemBinding.pathName.setText(pathParam2.titleRes);
                // Ordinary rows are clickable as a whole, unlike ChooseCloudAdapter, where only
                // the action button is.
                savePathItemBinding.getRoot().setOnClickListener(this);
                savePathItemBinding.getRoot().setTag(pos);
                savePathItemBinding.pathIcon.setBackground(context.getResources()
                        .getDrawable(pathParam2.iconRes));
                break;
        }
        // Applies pending bindings now so the row shows the new data before it is drawn.
        pathParam.executeBindings();
    }

    @Override
    @NonNull
    public PathViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup,
            int i) {
        ViewDataBinding binding;
        // Must match the cases in onBindViewHolder: each type needs the layout whose binding class
        // is fetched there.
        if (i == -1 || i == 4) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.pdf_save_path_title_item, viewGroup, false);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.pdf_save_path_content_item, viewGroup, false);
        }
        return new PathViewHolder(binding, i);
    }

    public interface OnPathSelectedListener {
        void onPathSelected(PathParam pathParam);
    }

    @Override
    public int getItemViewType(int position) {
        // PathParam.type values double as view types, including the negative -1.
        return pathParams.get(position).type;
    }

    /**
     * Keeps the binding so executeBindings can flush it, along with the view type it was created
     * for.
     */
    class PathViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;
        int viewType;


        PathViewHolder(ViewDataBinding viewDataBinding,
                int viewType) {
            super(viewDataBinding.getRoot());
            this.viewType = viewType;
            this.binding = viewDataBinding;
        }

        void executeBindings() {
            binding.executePendingBindings();
        }
    }
}
