package cn.norvavio.pdf.user.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.user.mine.MineViewModel;

/**
 * Binding of fragment_converter_mine_layout.xml, the Me tab: the avatar and the view model whose
 * fields and clicks the rows show.
 */
public abstract class MineFragmentBinding extends BoundLayoutBinding {
    @NonNull
    public final ImageView avatarImage;

    @Bindable
    protected MineViewModel mViewModel;

    protected MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView avatarImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
    }

    public abstract void setViewModel(@Nullable MineViewModel viewModel);

    @Nullable
    public MineViewModel getViewModel() {
        return mViewModel;
    }
}
