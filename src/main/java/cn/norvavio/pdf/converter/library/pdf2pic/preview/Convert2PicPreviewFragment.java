package cn.norvavio.pdf.converter.library.pdf2pic.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.binding.PicPreviewFragmentBinding;
import cn.norvavio.pdf.converter.library.binding.PicPreviewRecyclerItemBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The first page of PDF to images: the document's pages one below the other, "select pages"
 * (the page grid, ThumbnailSelectFragment) and "convert" (exports the picked pages), both through
 * Convert2PicPreviewViewModel, which also drives this page through the two interfaces below.
 */
@Route(path = "/convert2pic/Convert2PicPreviewFragment")
public class Convert2PicPreviewFragment extends DataBindingFragment<PicPreviewFragmentBinding> {

    /** The page's bottom card and model choices. */
    public interface PreviewCallback {
        void onCardClicked();

        void onModelClicked();

        void onSelectAllClicked();
    }

    /** The page's actions that open or close another page. */
    public interface PreviewActionHandler {
        void onPreviewClicked();

        void onCloseClicked();

        void onSelectionClicked();
    }

    private Convert2PicPreviewViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_pic_preview_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PicPreviewFragmentBinding binding = getBinding();
        viewModel = new Convert2PicPreviewViewModel(requireActivity());
        if (Convert2PicManager.getInstance().getPdfFile() != null) {
            binding.titleText.setText(Convert2PicManager.getInstance().getPdfFile().getName());
        }
        binding.backButton.setOnClickListener(v -> requireActivity().finish());
        binding.selectButton.setOnClickListener(v -> viewModel.openConvert2Pic());
        binding.convertButton.setVisibility(Convert2PicManager.getInstance().getConvertParams().isNeedSave()
                ? View.VISIBLE : View.GONE);
        binding.convertButton.setOnClickListener(v -> viewModel.convert());
        binding.pageList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.pageList.setAdapter(new PageAdapter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.dispose();
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final PicPreviewRecyclerItemBinding binding;

        PageHolder(PicPreviewRecyclerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** The document's pages, each drawn to fit its cell. */
    private static class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PicPreviewRecyclerItemBinding item = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.pdf_convert_pic_preview_recycler_item, parent, false);
            return new PageHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // The fit image is drawn at the view's size, which it has once it is laid out.
            ImageView image = holder.binding.pageImage;
            image.post(() -> Convert2PicManager.getInstance().loadFitImage(image, position, false));
            holder.binding.pageNumber.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return Convert2PicManager.getInstance().getTotalPageCount();
        }
    }
}
