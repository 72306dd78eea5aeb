/*
 * Shows files made by conversion from two directories and filters them by a name keyword.
 * collectFiles reads folders that hold a convert-source file from the primary directory and PDF
 * files from the secondary one, then merges them newest first. allItems keeps the full scan and
 * displayItems what is shown: reloadFiles shows everything, and setFilter shows names containing
 * the keyword, highlighted. Tapping a folder opens its files in picture preview, tapping a file
 * opens a share dialog, and a long press opens PDFConverterShareOpenActivity.
 */
package com.ixveno.pdf.converter.main.history.converterFolder;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.converter.library.ConverterPaths;
import cn.norvavio.pdf.document.entites.FileTypes;
import cn.norvavio.pdf.document.label.model.FileItem;
import cn.norvavio.pdf.document.utils.file.FileNameParser;
import cn.norvavio.pdf.share.common.PathItemClickListener;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareDialog;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareHelper;
import cn.norvavio.pdf.share.util.DateUtil;

import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PDFConvertedAdapter extends RecyclerView.Adapter<FileViewHolder> {

    private String keyword;
    /**
     * -1 marks the color as not yet read; the first highlighted bind loads it from resources.
     */
    private int highlightColor = -1;
    /**
     * Backs the rows on screen; always a subset of allItems or empty.
     */
    private List<FileItem> displayItems;
    /**
     * Holds the last full disk scan that filtering works from.
     */
    private List<FileItem> allItems;

    public PDFConvertedAdapter() {
        allItems = new ArrayList<>();
        displayItems = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull final FileViewHolder holder, final int position) {
        final FileItem item = displayItems.get(position);
        holder.badge.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.icon.setImageResource(iconFor(item));
        holder.detailView.setText(holder.itemView.getResources().getString(
                2131690074,
                DateUtil.format(item.getModifyDate()), item.getSpecialFolder()));
        String itemName = item.getName();
        if (!TextUtils.isEmpty(keyword)) {
            // Quoting makes regex characters in the keyword match literally, and quoteReplacement
            // keeps any $ or \ from being read as group references. The match is case-sensitive,
            // like the contains check in setFilter. The color is written as a decimal int inside a
            // font tag that Html.fromHtml parses.
            String pattern = Pattern.quote(keyword);
            if (highlightColor == -1) {
                highlightColor = holder.itemView.getResources().getColor(2131099711);
            }
            itemName = itemName.replaceAll(pattern, "<font color=\"" + highlightColor + "\">" + Matcher.quoteReplacement(keyword) + "</font>");
        }
        holder.nameView.setText(Html.fromHtml(itemName));

        holder.itemView.setOnClickListener(new PathItemClickListener() {
            @Override
            protected void onPathClick(View v) {
                if (item.isDirectory()) {
                    ArrayList<String> picList = new ArrayList<>();
                    // listFiles returns null for a path that is no longer a directory or cannot be
                    // read, and then, as for an empty folder, the tap does nothing.
                    File[] fileList = new File(item.getPath()).listFiles();
                    if (null != fileList && fileList.length > 0) {
                        for (File pictureFile : fileList) {
                            picList.add(pictureFile.getAbsolutePath());
                        }
                        c.a.a.a.c.a_2.b()
                                .a("/picture/preview/PicturePreviewActivity")
                                .withStringArrayList("_paths", picList)
                                .navigation(v.getContext());
                    }
                } else {
                    // PDF 文件，分享
                    ArrayList<File> files = new ArrayList<>();
                    files.add(new File(item.getPath()));
                    // Shares just this one file, with a title and target chosen from its type.
                    new ShareDialog(v.getContext(), ShareHelper.getShareTitle(item.getPath(), FileTypes.getType(item.getPath())), files,
                            ShareHelper.getShareTarget(v.getContext(), item.getPath(), FileTypes.getType(item.getPath())),
                            Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, null).show();
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(item.getPath());
                PDFConverterShareOpenActivity.open(v.getContext(), list, null);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rather than failing if displayItems were null.
        return displayItems != null ? displayItems.size() : 0;
    }

    public void clearDisplayList() {
        displayItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Rescans both directories on the calling thread and shows every result unfiltered.
     */
    public void reloadFiles() {
        allItems.clear();
        List<FileItem> scanInfos = collectFiles();
        allItems.addAll(scanInfos);
        setDisplayList(allItems);
    }

    private List<FileItem> collectFiles() {
        // 都有可能有转换生成的文件
        List<FileItem> doubleList = new ArrayList<>(scanFiles(getConverterDir(true), true));
        doubleList.addAll(scanFiles(getConverterDir(false), false));
        Collections.sort(doubleList, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                return o2.getModifyDate().compareTo(o1.getModifyDate());
            }
        });
        return doubleList;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131427565, viewGroup, false));
    }

    @DrawableRes
    private int iconFor(FileItem item) {
        if (item.isDirectory()) {
            return 2131231143;
        }
        String extension = FileNameParser.getExtension(item.getName());
        if (FileTypes.isWordFile(extension)) {
            return 2131231236;
        } else if (FileTypes.isSheetFile(extension)) {
            return 2131231235;
        } else if (FileTypes.isSlideFile(extension)) {
            return 2131231233;
        } else {
            return 2131231234;
        }
    }

    /**
     * A null filter keeps the previous keyword, and refresh rescans the disk first. With no
     * scanned items or an empty keyword the display is cleared, so an empty search shows nothing,
     * not everything.
     */
    public void setFilter(String filter, boolean refresh) {
        if (null != filter) {
            this.keyword = filter;
        }
        if (refresh) {
            allItems.clear();
            List<FileItem> scanInfos = collectFiles();
            allItems.addAll(scanInfos);
        }
        if (allItems.isEmpty() || TextUtils.isEmpty(keyword)) {
            clearDisplayList();
        } else {
            List<FileItem> temp = new ArrayList<>(allItems.size());
            for (FileItem info : allItems) {
                if (info.getName().contains(keyword)) {
                    temp.add(info);
                }
            }
            setDisplayList(temp);
            notifyDataSetChanged();
        }
    }


    private void setDisplayList(List<FileItem> list) {
        // A null list leaves the displayed items as they were but still notifies the view.
        if (null != list) {
            this.displayItems.clear();
            this.displayItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null when the configured path is empty or the call below throws IOException;
     * scanFiles turns null into an empty list.
     */
    private File getConverterDir(boolean doubleScanMode) {
        String dirPath;
        if (doubleScanMode) {
            dirPath = ConverterPaths.primaryDir();
        } else {
            dirPath = ConverterPaths.secondaryDir();
        }
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        try {
            File dirFile = b.a.a.e.c_2.a(dirPath, false);
            return dirFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null folder or an empty or unreadable listing gives an empty list. Only direct children
     * are checked, and nothing deeper is searched. In folder mode a subdirectory is kept when one
     * of its direct children has a non-empty convert-source extension, and top-level files are
     * skipped. Otherwise, top-level non-directories accepted by isPdfFile are kept.
     */
    private List<FileItem> scanFiles(File scanFolders, boolean doubleFolderMode) {
        if (null == scanFolders) return new ArrayList<>();

        File[] files = scanFolders.listFiles();
        if (files == null || files.length < 1) return new ArrayList<>();


        List<FileItem> list = new ArrayList<>(files.length);

        for (File f : files) {
            if (doubleFolderMode) {
                if (!f.isFile() && f.isDirectory()) {
                    boolean accept = false;
                    File[] fileList = f.listFiles();
                    if (fileList != null && fileList.length > 0) {
                        for (File subFile : fileList) {
                            String extension = FileNameParser.getExtension(subFile);
                            if (!TextUtils.isEmpty(extension)
                                    && FileTypes.isConvertSource(extension)) {
                                accept = true;
                                break;
                            }
                        }
                    }
                    if (accept) {
                        list.add(new FileItem(f.getAbsolutePath()));
                    }
                }
            } else {
                if (!f.isDirectory()) {
                    String path = f.getAbsolutePath();
                    if (FileTypes.isPdfFile(path)) {
                        list.add(new FileItem(path));
                    }
                }
            }
        }
        return list;
    }
}
