package cn.norvavio.pdf.document.entites;

/**
 * One folder of the file radar (from the server config): the app it belongs to, the name shown
 * for it, and its path below external storage.
 */
public class FileRule {
    public String validName;
    public String name;
    public String path;

    public FileRule(String validName, String name, String path) {
        this.validName = validName;
        this.name = name;
        this.path = path;
    }
}
