/*
 * A path in a and its title in b, saved by PathSettings.
 */
package cn.norvavio.pdf.share.model;

public class PathInfo {

    // Gson 按字段名读写保存的 JSON
    public String a;
    public String b;

    public void setPath(String path) {
        this.a = path;
    }

    public void setTitle(String title) {
        this.b = title;
    }

}
