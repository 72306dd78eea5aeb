package cn.norvavio.pdf.share.util;

import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import com.norvavio.pdf.database.ConverterItemDao;

import java.util.List;

/**
 * Finds, stores and removes the stored row of a conversion task (one per sources and method).
 */
public final class ConverterItemUtil {

    private ConverterItemUtil() {
    }

    /** The stored task of these sources and method, or null, delivered on the main thread. */
    public static void queryItem(List<String> srcPaths, String method, DatabaseTask.ResultCallback<ConverterItem> callback) {
        ConverterItem wanted = new ConverterItem();
        wanted.setMethod(method);
        wanted.setSrcFilePaths(srcPaths);
        PropertyStore.getInstance().runTask(new DatabaseTask<ConverterItem>(callback) {
            @Override
            public ConverterItem runForResult(PropertyStore store) {
                List<ConverterItem> rows = store.getConverterItemDao().queryBuilder()
                        .where(ConverterItemDao.Properties.Method.eq(method)).list();
                for (ConverterItem row : rows) {
                    if (row.equals(wanted)) {
                        return row;
                    }
                }
                return null;
            }
        });
    }

    /** Stores the item as its task's row: over the stored row of its sources and method, else new. */
    public static void saveItem(ConverterItem item) {
        queryItem(item.getSrcFilePaths(), item.getMethod(), stored -> {
            if (stored != null) {
                item.setId(stored.getId());
            }
            PropertyStore.getInstance().runTask(new DatabaseTask<Object>(false) {
                @Override
                public Object runForResult(PropertyStore store) {
                    store.getConverterItemDao().insertOrReplace(item);
                    return null;
                }
            });
        });
    }

    /** Deletes the stored row of the item's task, if there is one. */
    public static void deleteItem(ConverterItem item) {
        queryItem(item.getSrcFilePaths(), item.getMethod(), stored -> {
            if (stored != null) {
                PropertyStore.getInstance().runTask(new DatabaseTask<Object>(false) {
                    @Override
                    public Object runForResult(PropertyStore store) {
                        store.getConverterItemDao().delete(stored);
                        return null;
                    }
                });
            }
        });
    }
}
