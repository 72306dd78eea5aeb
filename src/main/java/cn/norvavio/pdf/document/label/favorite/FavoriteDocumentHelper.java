/*
 * Loads the favorite files from the label database and hands them to a document adapter.
 * LabelManager is initialised first. Then a PropertyStore task runs in two parts. runForResult
 * reads the LabelFileItem rows, keeps those flagged favorite, wraps each path in a LocalFileEntity
 * and sorts them. forResult then replaces adapter group 99 with that list.
 */
package cn.norvavio.pdf.document.label.favorite;

import android.app.Activity;

import cn.norvavio.pdf.document.radar.FileItemFactory;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.entity.LocalFileEntity;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDocumentHelper {
    public static void loadFavorites(Activity activity, final BaseDocumentAdapter controller) {


        LabelManager.init(activity);

        PropertyStore.getInstance().runTask(
                new DatabaseTask<List<TypedItem>>() {

                    @Override
                    public void forResult(PropertyStore store, List<TypedItem> items) {
                        // A null result or a null adapter skips the update.
                        if (items != null && controller != null) {
                            controller.replaceGroup(99, items);
                        }
                    }

                    @Override
                    public List<TypedItem> runForResult(PropertyStore store) {
                        // Every label file row is read without a filter, and the favorite test is
                        // applied in memory below.
                        List<LabelFileItem> collectItems = store.getLabelFileItemDao().queryBuilder().list();
                        List items = new ArrayList<>();
                        List<FileNode> entities = new ArrayList<>();
                        if (collectItems != null && collectItems.size() > 0) {
                            for (LabelFileItem collectItem : collectItems) {
                                // A null favorite flag counts as not favorite.
                                if (collectItem.getFavorite() != null && collectItem.getFavorite()) {
                                    entities.add(new LocalFileEntity(collectItem.getFullPath()));
                                }
                            }
                        }
                        // Sorting is done on the FileNode list. The raw items list then lets these
                        // entries be returned as List<TypedItem>. An empty table yields an empty
                        // list, which clears group 99.
                        FileItemFactory.sortItems(entities);
                        items.addAll(entities);
                        return items;
                    }
                });


    }


}
