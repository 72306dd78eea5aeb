/*
 * Entry holding one enabled flag, true until setEnabled changes it; type() reports code 5.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * List Item
 */
public final class ToggleItem extends AbstractBrowseItem {

    boolean enabled = true;

    public ToggleItem(String value){

    }

    public boolean getEnabled(){
        return enabled;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    @Override
    public int type() {
        return 5;
    }
}
