/*
 * Serializable bean holding PluginID, Name, Icon and Action, plus a local ResId.
 */
package ucux.entity.common;

import java.io.Serializable;

// 聊天扩展插件
public class ExtPlugin implements Serializable {
    private long PluginID;
    private String Name;
    private String Icon;
    private String Action;
    /**
     * Being transient, ResId is skipped by Java serialization and reads back as 0, so it must be
     * set again after restoring.
     */
    private transient int ResId;

    public long getPluginID() { return PluginID; }
    public void setPluginID(long PluginID) { this.PluginID = PluginID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getIcon() { return Icon; }
    public void setIcon(String Icon) { this.Icon = Icon; }
    public String getAction() { return Action; }
    public void setAction(String Action) { this.Action = Action; }
    public int getResId() { return ResId; }
    public void setResId(int ResId) { this.ResId = ResId; }
}
