package cn.norvavio.pdf.user.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;
import cn.norvavio.pdf.user.mine.MineViewModel;

/**
 * Binding of fragment_converter_mine_layout.xml, the Me tab: the avatar and the view model whose
 * fields and clicks the rows show.
 */
public abstract class MineFragmentBinding extends VariableLayoutBinding<MineViewModel> {
    @NonNull
    public final ImageView avatarImage;

    protected MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView avatarImage) {
        super(_bindingComponent, _root, _localFieldCount, MineViewModel.class);
        this.avatarImage = avatarImage;
    }

    public void setViewModel(@Nullable MineViewModel viewModel) {
        setBound(viewModel);
    }

    @Nullable
    public MineViewModel getViewModel() {
        return getBound();
    }
}
