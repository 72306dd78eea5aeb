/*
 * Binds each preview image URL to a recycler row and loads it into the row's image view through
 * the shared image loader.
 */
package cn.norvavio.pdf.pay.view.common.font.adapter;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.FontPreviewItemBinding;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.util.FileShareUtil;
import cn.norvavio.pdf.share.util.ImageOptions;

public class FontPreviewAdapter extends BindingRecyclerAdapter<String, FontPreviewItemBinding> {
    public FontPreviewAdapter(Context context) {
        super(context, R.layout.pdf_pay_font_preview_item);
    }

    @Override
    public void bindItem(FontPreviewItemBinding binding, String url, int position) {
        // Each bind passes the loader's default options applied to a new ImageOptions instance.
        FileShareUtil.loadImage(context, url, binding.previewImage, FileShareUtil.getDefaultOptions().apply(new ImageOptions()));
    }
}
