/*
 * Serializable argument for IUxDelegate.runImageScan: the items to show, a starting position, a
 * delete flag and action strings, all set through plain setters.
 */
package ucux.frame.bean;

import java.io.Serializable;
import java.util.List;

public class ScanEntity implements Serializable {
    private int firstPosition;
    private boolean canDel;
    private List<String> actions;
    /**
     * Serializing succeeds only if the list implementations assigned here are themselves
     * Serializable, such as ArrayList.
     */
    private List<ScanItem> items;

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public List<ScanItem> getItems() {
        return items;
    }

    public void setItems(List<ScanItem> items) {
        this.items = items;
    }
}
