package cn.norvavio.pdf.converter.library.pdf2pic.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.binding.PicPreviewFragmentBinding;
import cn.norvavio.pdf.converter.library.binding.PicPreviewRecyclerItemBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.PicExportController;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of PDF to images: the document's pages one below the other, "select pages"
 * (picks every page) and "convert" (exports the picked pages through PicExportController).
 * Convert2PicPreviewViewModel drives this page through the two interfaces below once its
 * thumbnail-selection screen is in the build.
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

    private PicExportController exportController;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_pic_preview_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PicPreviewFragmentBinding binding = getBinding();
        Convert2PicOptions options = Convert2PicManager.getInstance().getConvertParams();
        exportController = new PicExportController(requireActivity());
        if (Convert2PicManager.getInstance().getPdfFile() != null) {
            binding.titleText.setText(Convert2PicManager.getInstance().getPdfFile().getName());
        }
        binding.backButton.setOnClickListener(v -> requireActivity().finish());
        binding.selectButton.setOnClickListener(v -> selectAllPages());
        binding.convertButton.setVisibility(options.isNeedSave() ? View.VISIBLE : View.GONE);
        binding.convertButton.setOnClickListener(v -> exportController.convert(options,
                Convert2PicManager.getInstance().getPdfFile().getPath(), false, null));
        binding.pageList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.pageList.setAdapter(new PageAdapter());
    }

    private void selectAllPages() {
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < Convert2PicManager.getInstance().getTotalPageCount(); i++) {
            pages.add(i);
        }
        Convert2PicManager.getInstance().getConvertParams().setSelectedPages(pages);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exportController != null) {
            exportController.release();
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
            Convert2PicManager.getInstance().loadFitImage(holder.binding.pageImage, position, false);
            holder.binding.pageNumber.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return Convert2PicManager.getInstance().getTotalPageCount();
        }
    }
}
