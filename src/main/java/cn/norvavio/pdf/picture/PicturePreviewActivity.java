/*
 * Reads the "_paths" extra once in initData and keeps only entries that are existing regular
 * files. It shows how many were kept as the title and lists each one in a vertical list. The share
 * button offers that same list to other apps in one send. Both the adapter and share() read the
 * paths field, so the rows, the count and the shared files stay in step.
 */
package cn.norvavio.pdf.picture;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.chooser.util.FileProviderUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the pictures that a conversion made (PDF to images), one below the other, and shares
 * them. Extras: "_paths", the pictures; "_converter_path", the PDF they came from;
 * "_converter_method", the conversion.
 */
@Route(path = "/picture/preview/PicturePreviewActivity")
public class PicturePreviewActivity extends BaseActivity {

    /**
     * Filled only in initData and read by the adapter and by share(); nothing else changes it.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.pdf_picture_preview_activity);
    }

    @Override
    protected void initData() {
        ArrayList<String> extra = getIntent().getStringArrayListExtra("_paths");
        if (extra != null) {
            for (String path : extra) {
                // Deleted files and directories are dropped here, so the list and the share get
                // only paths that are regular files at load time.
                if (new File(path).isFile()) {
                    paths.add(path);
                }
            }
        }
        TextView title = findViewById(R.id.picture_preview_title);
        // The title is the kept count: for example, three paths of which one was deleted show "2".
        title.setText(String.valueOf(paths.size()));
        findViewById(R.id.picture_preview_back).setOnClickListener(v -> finish());
        findViewById(R.id.picture_preview_share).setOnClickListener(v -> share());
        RecyclerView list = findViewById(R.id.picture_preview_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is a bare ImageView built in code, with no layout inflated.
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // With MATCH_PARENT width, WRAP_CONTENT height and adjustViewBounds, each row
                // keeps its picture's aspect ratio at full width.
                image.setAdjustViewBounds(true);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // image.
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Binding Glide to the item view cancels a reused row's earlier load before the
                // new picture goes in.
                Glide.with(holder.itemView).load(new File(paths.get(position))).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
    }

    private void share() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // URIs are built in list order, one per kept path.
            uris.add(FileProviderUtils.getUriForFile(this, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type covers pictures of mixed formats in one send.
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // With no kept paths, the chooser still opens, with an empty stream list.
        startActivity(Intent.createChooser(intent, getString(R.string.pdf_convert_pic_share)));
    }
}
