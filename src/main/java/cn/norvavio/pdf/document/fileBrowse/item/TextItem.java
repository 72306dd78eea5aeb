/*
 * Entry wrapping one string; the constructor replaces the empty default, so a null argument yields
 * null text. Type code 10.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * List Item
 */
public final class TextItem extends AbstractBrowseItem {

    private String text = "";

    public TextItem(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }

    @Override
    public int type() {
        return 10;
    }
}
