/*
 * Caches per-domain DNS results on local storage as one JSON array file per domain per day. The
 * files sit in an "intercept_domains" folder under the app's files directory and are named by the
 * yyyyMMdd date, an underscore and the domain's MD5. load, save and getLastModifiedTime each
 * rebuild that name from today's date, so after midnight they address a new file. save prunes
 * older files, then either writes the given items or merges them with the stored ones when the
 * file on disk is newer than the caller's timestamp, and reports the resulting modification time.
 */
package com.mopub.network;

import android.text.TextUtils;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AppGlobal;
import com.mopub.network.dns.DomainItem;
import com.mopub.network.dns.HttpDNSService;
import com.mopub.network.dns.SaveResult;
import com.mopub.network.util.JSONAnnotationUtil;
import com.norvavio.overseaad.s2s.util.IPUtil;
import com.norvavio.overseaad.s2s.util.MD5Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HttpDNSLocalConfigStub implements HttpDNSService.ILocalConfigProxy {

    private static final HashMap<String, DateFormat> dateFormatCache = new HashMap<String, DateFormat>();
 
    /**
     * The cutoff is this moment yesterday. A name cut at its last underscore parses to that day's
     * midnight, so a file dated yesterday is already before the cutoff, and in effect files dated
     * before today are deleted. Names that fail to parse are logged and kept.
     */
    private static void deleteExpiredFiles(String path){
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Date date = getDateByDays(-1);
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File itemFile : files) {
                String name = itemFile.getName();
                int pos = itemFile.getName().lastIndexOf("_");
                if (pos != -1) {
                    name = name.substring(0, pos);
                }
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    Date d = simpleDateFormat.parse(name);
                    if (d != null && d.before(date)) {
                        itemFile.delete();
                    }
                } catch (Exception e) {
                    MoPubLog.e(e.getMessage());
                }
            }
        }
    }

    private String buildFileName(String domain) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        return simpleDateFormat.format(new Date()) + "_" + MD5Util.getMD5(domain);
    }

    private String getCacheDirectory() {
        // Ends with a separator so file names can be appended directly.
        return AppGlobal.getContext().getFilesDir().getAbsolutePath() + File.separator + "intercept_domains" + File.separator;
    }

    private void writeDomains(String domain, Collection<DomainItem> domainItems) {
        String key = buildFileName(domain);
        String path = getCacheDirectory() + key;

        // Converts the collection to a typed array for JSONAnnotationUtil to write.
        DomainItem[] objects = domainItems.toArray(new DomainItem[domainItems.size()]);
        JSONAnnotationUtil.writeObject(objects, path);
    }



    public static Date getDateByDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    @Override
    public String getDeviceIP() {
        return IPUtil.getDeviceIP(AppGlobal.getContext());
    }

    @Override
    public long getLastModifiedTime(String domain) {
        String key = buildFileName(domain);
        String path = getCacheDirectory() + key;

        File file = new File(path);
        // File.lastModified gives 0 when today's file does not exist yet.
        return file.lastModified();
    }

    @Override
    public List<DomainItem> load(String domain) {
        String key = buildFileName(domain);
        String path = getCacheDirectory() + key;
        // Yields null rather than an empty list when nothing was read; the list from Arrays.asList
        // has a fixed size.
        DomainItem[] domainItems = JSONAnnotationUtil.readObject(path, DomainItem[].class);
        if (domainItems != null) {
            return Arrays.asList(domainItems);
        } else {
            return null;
        }
    }

    @Override
    public SaveResult save(long lastModifiedTime, String domain, Collection<DomainItem> domainItems) {
        File file = new File(getCacheDirectory());
        // The first save creates the folder; later saves prune expired files first.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            deleteExpiredFiles(getCacheDirectory());
        }

        SaveResult saveResult = new SaveResult();
        // A stored file newer than the caller's last known time means another writer has saved
        // since. With no file the stored time is 0, so a caller passing 0 takes the plain write
        // path.
        if (lastModifiedTime < getLastModifiedTime(domain)) {
            // the file was modified by someone else: merge its entries
            List<DomainItem> tmpList = new ArrayList<DomainItem>(domainItems);
            List<DomainItem> oldList = load(domain);
            if (oldList != null) {
                for (DomainItem item : oldList) {
                    // The caller's items come first, and a stored item is added only if no equal
                    // item is already present, so DomainItem equality drops duplicates.
                    if (!tmpList.contains(item)) {
                        tmpList.add(item);
                    }
                }
            }

            writeDomains(domain, tmpList);
            saveResult.changedByOther = true;
        } else {
            writeDomains(domain, domainItems);
            saveResult.changedByOther = false;
        }

        // Read again after writing so the caller can pass it back as lastModifiedTime on its next
        // save.
        saveResult.lastModifiedTime = getLastModifiedTime(domain);

        return saveResult;
    }
}
