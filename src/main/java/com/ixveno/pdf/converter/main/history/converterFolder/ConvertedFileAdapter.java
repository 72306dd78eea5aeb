/*
 * Lists converted output for a history screen. It scans image folders under the picture output
 * directory and text-type files under the download directory, then merges them newest first.
 * allFiles holds the last scan and displayedFiles holds what the RecyclerView shows. refresh shows
 * the whole scan, while search filters the cached scan by a name substring and highlights the
 * match in each row. Tapping a folder previews its contents, tapping a file opens or shares it,
 * and a long press opens the share screen for that path. Scans run on the calling thread.
 */
package com.ixveno.pdf.converter.main.history.converterFolder;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.label.entity.LocalFileEntity;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.util.TimeUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;
import com.paytm.pgsdk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class ConvertedFileAdapter extends RecyclerView.Adapter<ConvertedFileAdapter.FileViewHolder> {

    /**
     * Last non-null keyword passed to search; a null argument keeps the previous value.
     */
    private String keyword;
    /**
     * -1 means the highlight color has not been read yet. It is fetched from resources on the
     * first bind that has a keyword and reused afterwards.
     */
    private int markColor = -1;
    private List<LocalFileEntity> allFiles = new ArrayList<>();
    private List<LocalFileEntity> displayedFiles = new ArrayList<>();

    private List<LocalFileEntity> loadAllFiles() {
        // Picture output is scanned in relaxed mode, which keeps folders with images, and
        // downloads in strict mode, which keeps text-type files.
        List<LocalFileEntity> picOut = scanFiles(getScanDirectory(true), true);
        List<LocalFileEntity> outList = new ArrayList<>(picOut);
        outList.addAll(scanFiles(getScanDirectory(false), false));

        // newest first
        Collections.sort(outList, (rf1, rf2) -> rf2.getModifyDate().compareTo(rf1.getModifyDate()));

        return outList;
    }

    @DrawableRes
    private int getFileIconRes(LocalFileEntity file) {
        if (file.isDirectory()) {
            return 2131231312;
        } else {
            String origType = FilePathUtil.toSharePathOf(file.getName());
            if (ConvertTypes.isWord(origType)) {
                return 2131231397;
            } else if (ConvertTypes.isPpt(origType)) {
                return 2131231396;
            } else if (ConvertTypes.isExcel(origType)) {
                return 2131231394;
            } else {
                return 2131231395;
            }
        }
    }


    /**
     * Returns an empty list when the directory is null, cannot be listed, or has no entries. Only
     * one level is examined: in relax mode a subfolder qualifies if a direct child is an image,
     * and nested folders are not searched.
     */
    private List<LocalFileEntity> scanFiles(File dir, boolean relax) {
        if (dir == null) {
            return new ArrayList<>();
        }

        File[] files = dir.listFiles();
        if (files == null || files.length < 1) {
            return new ArrayList<>();
        }

        List<LocalFileEntity> result = new ArrayList<>(files.length);
        for (File f : files) {
            if (relax) {
                // only folders that hold at least one image are listed
                if (!f.isFile() && f.isDirectory()) {
                    boolean hasImages = false;
                    File[] children = f.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            // Children whose share path comes back empty are skipped before the
                            // image test.
                            String path = FilePathUtil.toSharePath(child);
                            if (!TextUtils.isEmpty(path) && ConvertTypes.isImage(path)) {
                                hasImages = true;
                                break;
                            }
                        }
                    }

                    if (hasImages) {
                        result.add(new LocalFileEntity(f.getAbsolutePath()));
                    }
                }
            } else if (!f.isDirectory()) {
                String path = f.getAbsolutePath();
                if (ConvertTypes.isTextFile(path)) {
                    result.add(new LocalFileEntity(path));
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the configured path is empty or when getDirectory throws an IOException;
     * scanFiles turns a null directory into an empty result.
     */
    private File getScanDirectory(boolean isPic) {
        File outDir = null;
        String path = isPic ? PdfConverterMgr.getPicturePath() : PdfConverterMgr.getDownloadDir();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            outDir = FileUtil2.getDirectory(path, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outDir;
    }

    /**
     * A null list leaves the current rows as they are, but the view is still notified.
     */
    private void setDisplayedFiles(List<LocalFileEntity> items) {
        if (items != null) {
            displayedFiles.clear();
            displayedFiles.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void clearDisplayed() {
        displayedFiles.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        allFiles.clear();
        allFiles.addAll(loadAllFiles());

        // The contents of allFiles are copied into displayedFiles, so a later search that replaces
        // displayedFiles does not touch the cached scan.
        setDisplayedFiles(allFiles);
    }

    @Override
    public void onBindViewHolder(@NonNull ConvertedFileAdapter.FileViewHolder holder, int pos) {
        LocalFileEntity record = displayedFiles.get(pos);
        // Rows are recycled, so the hidden extras are reset on every bind instead of relying on
        // the layout defaults.
        holder.extraView.setVisibility(View.GONE);
        holder.badgeView.setVisibility(View.GONE);
        holder.iconView.setImageResource(getFileIconRes(record));

        String desc = holder.itemView.getResources().getString(2131755683, TimeUtil.formatDate(record.getModifyDate()), record.getSpecialFolder());
        holder.infoView.setText(desc);

        String nm = record.getName();
        // highlight the search keyword in the file name
        if (!TextUtils.isEmpty(keyword)) {
            // Quoting makes regex characters in the keyword match literally when the name is
            // split.
            String pat = Pattern.quote(keyword);
            if (markColor == -1) {
                markColor = holder.itemView.getResources().getColor(2131099762);
            }

            // The keyword and the parts of the name around it are escaped, so markup characters
            // show as plain text.
            String html = "<font color=\"" + markColor + "\">" + TextUtils.htmlEncode(keyword) + "</font>";
            // The limit -1 keeps trailing empty parts, so a name ending in the keyword still gets
            // its last highlight. For example, "data" split on "a" gives "d", "t", "", which
            // rejoins as d[a]t[a].
            String[] parts = nm.split(pat, -1);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) {
                    sb.append(html);
                }
                sb.append(TextUtils.htmlEncode(parts[i]));
            }
            nm = sb.toString();
        } else {
            nm = TextUtils.htmlEncode(nm);
        }

        // fromHtml turns the escaped markup back into display text, with only the keyword colored.
        holder.nameView.setText(Html.fromHtml(nm));
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Every direct child path is sent to the preview, not only images. Nothing happens
                // if the folder is empty or cannot be listed.
                if (record.isDirectory()) {
                    ArrayList<String> picPaths = new ArrayList<>();
                    File[] files = new File(record.getPath()).listFiles();

                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            picPaths.add(f.getAbsolutePath());
                        }

                        ARouter.getInstance().build("/picture/preview/PicturePreviewActivity").withStringArrayList("_paths", picPaths).navigation(v.getContext());
                    }
                } else {
                    PDFConverterShareOpenActivity.openOrShareFile(v.getContext(), record.getPath(), "history_click");
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> stringArrayList = new ArrayList<>();
                stringArrayList.add(record.getPath());
                // Returning true consumes the long press, so no click fires after it.
                PDFConverterShareOpenActivity.start(v.getContext(), stringArrayList, null);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedFiles != null ? displayedFiles.size() : 0;
    }

    @NonNull
    @Override
    public ConvertedFileAdapter.FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConvertedFileAdapter.FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493169, parent, false));
    }

    /**
     * Matching uses String.contains, so it is case-sensitive. With rescan false, the list from the
     * last refresh or rescan is filtered; before any scan that list is empty and nothing is shown.
     * An empty keyword clears the display rather than showing every file.
     */
    public void search(String keyword, boolean rescan) {
        if (keyword != null) {
            this.keyword = keyword;
        }

        if (rescan) {
            allFiles.clear();
            allFiles.addAll(loadAllFiles());
        }

        if (!allFiles.isEmpty() && !TextUtils.isEmpty(this.keyword)) {
            List<LocalFileEntity> result = new ArrayList<>(allFiles.size());
            for (LocalFileEntity item : allFiles) {
                if (item.getName().contains(this.keyword)) {
                    result.add(item);
                }
            }

            setDisplayedFiles(result);
            notifyDataSetChanged();
        } else {
            clearDisplayed();
        }
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binds reuse them.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView infoView;
        TextView nameView;
        View extraView;
        ImageView badgeView;

        FileViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.icon);
            badgeView = v.findViewById(2131297343);
            nameView = v.findViewById(2131296691);
            infoView = v.findViewById(2131296693);
            extraView = v.findViewById(2131297160);
        }
    }
}
