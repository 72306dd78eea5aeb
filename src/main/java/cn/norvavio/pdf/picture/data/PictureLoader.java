/*
 * Loads media-store images page by page. onStartLoading hands back the cached last result, or
 * starts a load when there is none. Each load queries the folders again, re-finds the current
 * folder, and reads up to limit existing files from the top. loadMore and switchFolder change
 * limit or the folder and force a full reload, so every result holds all entries from the newest
 * on, not just the new page.
 */
package cn.norvavio.pdf.picture.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.loader.content.AsyncTaskLoader;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.manager.FolderRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the phone's images from the media store, newest first, one page of PAGE_SIZE more on each
 * loadMore(), from all folders or from the folder picked with switchFolder().
 */
public class PictureLoader extends AsyncTaskLoader<List<MediaEntry>> {

    private static final int PAGE_SIZE = 120;

    private List<FolderRepository.Folder> folders = new ArrayList<>();
    private FolderRepository.Folder currentFolder;
    /**
     * The total number of entries wanted, not the page offset: 120, then 240, 360 and so on.
     */
    private int limit = PAGE_SIZE;
    private boolean hasMore = true;
    private List<MediaEntry> result;

    public PictureLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // A restart returns the cached list without querying again.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public List<MediaEntry> loadInBackground() {
        folders = FolderRepository.queryFolders(getContext().getContentResolver(),
                getContext().getString(R.string.pdf_picture_gallery_text));
        if (currentFolder == null) {
            // queryFolders puts the all-pictures folder, whose id is null, first, so the first
            // load covers every folder.
            currentFolder = folders.get(0);
        } else {
            // A fresh query builds new Folder objects, so matching by id swaps in the one with the
            // current count. A folder that has vanished keeps its old object.
            for (FolderRepository.Folder folder : folders) {
                if (folder.id != null && folder.id.equals(currentFolder.id)) {
                    currentFolder = folder;
                }
            }
        }
        // A null id means no selection, which selects all images.
        String selection = currentFolder.id == null ? null : MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] args = currentFolder.id == null ? null : new String[]{currentFolder.id};
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATE_MODIFIED};
        List<MediaEntry> entries = new ArrayList<>();
        try (Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // The limit counts only kept files, since rows without a file are skipped. moveToNext
            // runs before the size check: with limit 120 and 121 rows, the cursor stops on row 121
            // unread.
            while (cursor != null && cursor.moveToNext() && entries.size() < limit) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    entries.add(new MediaEntry(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
            // In that 121-row case the cursor is not past the end, so hasMore is true. With
            // exactly 120 rows, the last moveToNext fails and hasMore becomes false.
            hasMore = cursor != null && !cursor.isAfterLast();
        }
        return entries;
    }

    @Override
    public void deliverResult(List<MediaEntry> data) {
        // The delivered list is kept so onStartLoading can hand it back.
        result = data;
        super.deliverResult(data);
    }

    /** Loads the next page, if there is one. */
    public void loadMore() {
        if (hasMore) {
            // For example, 120 becomes 240, and the reload reads all 240 from the newest.
            limit += PAGE_SIZE;
            forceLoad();
        }
    }

    public void switchFolder(String folderId) {
        for (FolderRepository.Folder folder : folders) {
            // A null folderId picks the all-pictures folder. An unknown id keeps the current
            // folder but still resets the page.
            if (folderId == null ? folder.id == null : folderId.equals(folder.id)) {
                currentFolder = folder;
            }
        }
        limit = PAGE_SIZE;
        forceLoad();
    }

    public List<FolderRepository.Folder> getFolders() {
        return folders;
    }

    public FolderRepository.Folder getCurrentFolder() {
        return currentFolder;
    }
}
