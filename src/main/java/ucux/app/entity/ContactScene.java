/*
 * Serializable settings bag that pairs a ContactSceneDataType and a ContactSceneActionType with
 * three selection flags, a group id and a text extra. Because it is Serializable, it can be put
 * whole into an Intent or Bundle. A new instance has null enums and text, false flags and pgid 0.
 */
package ucux.app.entity;

import java.io.Serializable;

public class ContactScene implements Serializable {
    private ContactSceneDataType sceneType;
    private ContactSceneActionType actionType;
    private boolean clearSelected;
    private boolean cloneSelected;
    private boolean multiSelection;
    /**
     * Exposed as getPGID/setPGID rather than under the field's own spelling.
     */
    private long pgid;
    /**
     * A plain String, so any extra object must be encoded as text by whoever sets it.
     */
    private String extraObject;

    public ContactSceneDataType getSceneType() {
        return sceneType;
    }

    public void setSceneType(ContactSceneDataType sceneType) {
        this.sceneType = sceneType;
    }

    public ContactSceneActionType getActionType() {
        return actionType;
    }

    public void setActionType(ContactSceneActionType actionType) {
        this.actionType = actionType;
    }

    public boolean isClearSelected() {
        return clearSelected;
    }

    public void setClearSelected(boolean clearSelected) {
        this.clearSelected = clearSelected;
    }

    public boolean isCloneSelected() {
        return cloneSelected;
    }

    public void setCloneSelected(boolean cloneSelected) {
        this.cloneSelected = cloneSelected;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public long getPGID() {
        return pgid;
    }

    public void setPGID(long pgid) {
        this.pgid = pgid;
    }

    public String getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(String extraObject) {
        this.extraObject = extraObject;
    }
}
