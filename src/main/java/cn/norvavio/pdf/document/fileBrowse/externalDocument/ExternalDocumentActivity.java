/*
 * Lists one folder at a time below a root path: segments holds the names of the folders entered,
 * getCurrentPath joins them onto the root, and refreshList re-reads that folder into entries,
 * redraws the rows and rebuilds the breadcrumb. Tapping a folder row pushes a segment, and a crumb
 * tap or back press pops segments, each change ending in refreshList. Subclass setters count only
 * if called before initLayout, which fills in the defaults.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BrowseItemBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses one storage root folder by folder: a breadcrumb of the folders entered, the folders (and,
 * when shown, the files) of the current one. The folder pickers of the save location extend it.
 */
@Route(path = "/document/external/activity")
public class ExternalDocumentActivity extends BaseActivity {
    private String toolbarTitle;
    private String headName;
    private String rootPath;
    /**
     * When false only folders are listed, as refreshList filters.
     */
    private boolean showFiles = true;
    /** The folders entered below the root, in order. */
    private final List<String> segments = new ArrayList<>();
    /**
     * Rows of the current folder in display order; the adapter reads this list directly, so each
     * change is followed by notifyDataSetChanged.
     */
    private final List<File> entries = new ArrayList<>();
    private LinearLayout directoryLayout;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BrowseItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.pdf_document_type_directory, parent, false);
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // getBinding finds the binding because onCreateViewHolder inflated the row through
            // DataBindingUtil.
            BrowseItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            File file = entries.get(position);
            binding.title.setText(file.getName());
            binding.icon.setImageResource(file.isDirectory() ? R.drawable.pdf_folder_file_icon : R.drawable.pdf_icon_pdf);
            // Hides the divider under the last row only: with 3 entries, positions 0 and 1 show it
            // and position 2 does not.
            binding.divider.setVisibility(position < entries.size() - 1 ? View.VISIBLE : View.GONE);
            // Only folders react; tapping a file does nothing here.
            binding.container.setOnClickListener(v -> {
                if (file.isDirectory()) {
                    segments.add(file.getName());
                    refreshList();
                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    };

    protected void setToolbarTitle(String title) {
        this.toolbarTitle = title;
    }

    protected void setHeadName(String headName) {
        this.headName = headName;
    }

    /**
     * The root to browse; external storage when none is given.
     */
    protected void setInitialPath(String path) {
        this.rootPath = path;
    }

    protected void setShowFiles(boolean showFiles) {
        this.showFiles = showFiles;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_external_document);
        // An empty root falls back to external storage, and an empty head name to the root's last
        // path part, e.g. "/storage/emulated/0" gives "0".
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (TextUtils.isEmpty(headName)) {
            headName = new File(rootPath).getName();
        }
        directoryLayout = findViewById(R.id.directory_name);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        KSToolbar toolbar = findViewById(R.id.toolbar);
        if (toolbarTitle != null) {
            toolbar.setTitle(toolbarTitle);
        }
        toolbar.setOnLeftButtonClickListener(v -> onBackPressed());
        // The first listing runs here, after initLayout has set up directoryLayout and the adapter
        // that refreshList uses.
        refreshList();
    }

    protected String getCurrentPath() {
        // Root "/sdcard" with segments [Download, Docs] gives "/sdcard/Download/Docs"; with no
        // segments it gives the root itself.
        StringBuilder path = new StringBuilder(rootPath);
        for (String segment : segments) {
            path.append(File.separator).append(segment);
        }
        return path.toString();
    }

    /**
     * Re-reads the current folder: folders first, then files when shown, each by name.
     */
    protected void refreshList() {
        entries.clear();
        File[] files = new File(getCurrentPath()).listFiles();
        // listFiles returns null for a missing or unreadable folder, which then shows as empty.
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                // Hidden entries are always skipped; files are kept only when showFiles is true.
                if (!file.isHidden() && (file.isDirectory() || showFiles)) {
                    entries.add(file);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateBreadcrumb();
    }

    private void updateBreadcrumb() {
        directoryLayout.removeAllViews();
        // Crumb 0 is the head name and crumb i+1 is segments[i], so a crumb's depth is the number
        // of segments it keeps.
        addCrumb(headName, 0);
        for (int i = 0; i < segments.size(); i++) {
            addCrumb(segments.get(i), i + 1);
        }
    }

    private void addCrumb(String name, int depth) {
        TextView crumb = new TextView(this);
        // Only crumbs after the first get the " / " prefix, giving e.g. "0 / Download / Docs".
        crumb.setText(depth == 0 ? name : " / " + name);
        crumb.setPadding(4, 8, 4, 8);
        crumb.setTag(depth);
        crumb.setOnClickListener(v -> {
            // Drops segments until depth remain: crumb 1 with three segments keeps only the first,
            // and crumb 0 returns to the root.
            while (segments.size() > depth) {
                segments.remove(segments.size() - 1);
            }
            refreshList();
        });
        directoryLayout.addView(crumb);
    }

    /**
     * The folders entered below the head, as "/a/b"; empty at the root.
     */
    protected String getDirectoryName(LinearLayout layout) {
        StringBuilder name = new StringBuilder();
        // Starts at child 1 to skip the head crumb and takes each name from segments, e.g.
        // "/Download/Docs".
        for (int i = 1; i < layout.getChildCount(); i++) {
            name.append(File.separator).append(segments.get(i - 1));
        }
        return name.toString();
    }

    @Override
    public void onBackPressed() {
        // At the root back leaves the screen; deeper it goes up one folder.
        if (segments.isEmpty()) {
            super.onBackPressed();
        } else {
            segments.remove(segments.size() - 1);
            refreshList();
        }
    }
}
