package cn.norvavio.pdf.document.save;

/**
 * The default save location, stored as JSON: the folder and the name shown for it.
 */
public class SavePath {
    public String path;
    public String name;
}
