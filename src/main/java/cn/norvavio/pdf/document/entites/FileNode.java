/*
 * The common contract for entries shown in the file browser, local or cloud. It covers name and
 * path, the File on disk, size and dates, folder and tag flags, children through list, an access
 * right, and the numeric codes from type and getItemType. Each implementation decides how to
 * answer each of these.
 */
package cn.norvavio.pdf.document.entites;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Date;

import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.share.common.bean.ConfigItem;

public interface FileNode extends ConfigItem, TypedItem {

    String getName();

    String getPath();

    File getFile();

    boolean exists();

    long getSize();

    boolean isDirectory();

    String getDir();

    String getTempDir();

    String getFormatDate();

    String getSpecialFolder();

    String getFromWhere();

    boolean isFolder();

    boolean isTag();

    FileNode[] list();

    AccessRight getRight();

    int type();

    int getItemType();

    Drawable getFileLogo();

    Date getModifyDate();

}
