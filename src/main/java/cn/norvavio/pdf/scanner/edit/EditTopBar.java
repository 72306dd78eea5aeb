/*
 * Top bar of the edit screen with a back button, a preview button and a page counter. Both buttons
 * share one SingleClickListener, which forwards to EditTopBarListener. The counter is computed
 * from an attached ImageGalleryView whose last page is the add page.
 */
package cn.norvavio.pdf.scanner.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.util.BillingUtil;

import java.util.Locale;

public class EditTopBar extends RelativeLayout {

    private TextView previewView;
    private TextView pagesView;
    private EditTopBarListener listener;
    private ImageGalleryView imageGallery;

    private final SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.back) {
                if (listener != null) {
                    listener.onBackClick(true);
                }
            } else if (v.getId() == R.id.preview) {
                if (listener != null) {
                    listener.onPreviewClick();
                }
            }
        }
    };

    public EditTopBar(Context context) {
        super(context);
        initViews();
    }

    public EditTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.color.black);
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_top_bar, this);
        findViewById(R.id.back).setOnClickListener(clickListener);
        previewView = findViewById(R.id.preview);
        previewView.setOnClickListener(clickListener);
        // Preview stays disabled until setEnabled(true), which enables it too.
        previewView.setEnabled(false);
        pagesView = findViewById(R.id.tvPages);
    }

    public void setPreviewVisible(boolean visible) {
        previewView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows the VIP drawable at the end of the preview label for non-VIP users and removes it for
     * VIP users; it must be called again after the VIP state changes.
     */
    public void updateVipIcon() {
        Drawable drawable = BillingUtil.isVip() ? null :
                ContextCompat.getDrawable(getContext(), R.drawable.list_icon_vip_s);
        previewView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Example: with three pages plus the add page the adapter count is 4, so count is 3. Position
     * 0 shows 1/3, and the add page at position 3 also shows 3/3. With only the add page the text
     * is 0/0. The gallery must already have an adapter.
     */
    public void updatePageIndicator() {
        if (imageGallery != null) {
            // 最后一页是添加页，不计入页数
            int count = imageGallery.getAdapter().getCount() - 1;
            int currentPosition = imageGallery.getCurrentItem();
            if (currentPosition == count) {
                currentPosition -= 1;
            }
            pagesView.setText(String.format(Locale.US, "%d/%d", currentPosition + 1, count));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        previewView.setEnabled(enabled);
    }

    public void setListener(EditTopBarListener listener) {
        this.listener = listener;
    }

    /**
     * A null gallery is ignored and the previous one is kept.
     */
    public void setUpImageGallery(ImageGalleryView imageGallery) {
        if (imageGallery != null) {
            this.imageGallery = imageGallery;
        }
    }

    public interface EditTopBarListener {
        void onBackClick(boolean isBackBtnClick);

        void onPreviewClick();
    }

}
