package cn.norvavio.pdf.pay.d.m;

/**
 * One payment method of the change-payment list: its id, which the list selects by, and the name
 * its row shows.
 */
public class ChangePayItem {
    private final String id;
    private final String name;

    public ChangePayItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
