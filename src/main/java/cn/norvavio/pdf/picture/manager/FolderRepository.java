package cn.norvavio.pdf.picture.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The image folders (media store buckets) of the phone, with "all pictures" first.
 */
public final class FolderRepository {

    /** One folder; the id is the media store bucket id, null for all pictures. */
    public static class Folder {
        public final String id;
        public final String name;
        public int count;

        public Folder(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getDisplayName() {
            return name + " (" + count + ")";
        }
    }

    private FolderRepository() {
    }

    /**
     * @param allName the name shown for the folder of all pictures
     */
    public static List<Folder> queryFolders(ContentResolver resolver, String allName) {
        Folder all = new Folder(null, allName);
        Map<String, Folder> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                Folder folder = buckets.get(id);
                if (folder == null) {
                    folder = new Folder(id, cursor.getString(1));
                    buckets.put(id, folder);
                }
                folder.count++;
                all.count++;
            }
        }
        List<Folder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }
}
