/*
 * Serializable sub-app bean that also offers getAppID, getCptSNO and getDefaultIcon, which read
 * SubAppID, SNO and DefResId. Selected, DefResId and JsBridge are transient. They hold only
 * in-memory state and are dropped by Java serialization, coming back false, 0 and null.
 */
package ucux.entity.common;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import ucux.entity.base.WebViewJsBridge;
import ucux.impl.ISubAppView;

// 子应用（用户/群组/发现入口）；ID 为本地行号，不参与 JSON
public class SubApp implements ISubAppView, Serializable {
    private Long ID;
    private long SubAppID;
    private long GID;
    private int EntrType;
    private int ActType;
    private int Type;
    private String Name;
    private String Icon;
    private String Action;
    private short SNO;
    private boolean IsNew;
    private transient boolean Selected;
    private transient int DefResId;
    private transient WebViewJsBridge JsBridge;

    /**
     * With serialize false, fastjson leaves ID out of JSON output. deserialize false on the setter
     * stops incoming JSON from setting it, which keeps the local row id apart from server data.
     */
    @JSONField(serialize = false)
    public Long getID() { return ID; }

    @JSONField(deserialize = false)
    public void setID(Long ID) { this.ID = ID; }

    /**
     * Returns the same value as getSubAppID, under a second name.
     */
    public long getAppID() { return SubAppID; }

    /**
     * The short SNO widens to int here with its value unchanged.
     */
    public int getCptSNO() { return SNO; }

    public int getDefaultIcon() { return DefResId; }

    public void setDefResId(int defResId) { DefResId = defResId; }

    public boolean isSelected() { return Selected; }

    public void setSelected(boolean selected) { Selected = selected; }

    public WebViewJsBridge getJsBridge() { return JsBridge; }

    public void setJsBridge(WebViewJsBridge jsBridge) { JsBridge = jsBridge; }

    public long getSubAppID() { return SubAppID; }
    public void setSubAppID(long SubAppID) { this.SubAppID = SubAppID; }
    public long getGID() { return GID; }
    public void setGID(long GID) { this.GID = GID; }
    public int getEntrType() { return EntrType; }
    public void setEntrType(int EntrType) { this.EntrType = EntrType; }
    public int getActType() { return ActType; }
    public void setActType(int ActType) { this.ActType = ActType; }
    public int getType() { return Type; }
    public void setType(int Type) { this.Type = Type; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getIcon() { return Icon; }
    public void setIcon(String Icon) { this.Icon = Icon; }
    public String getAction() { return Action; }
    public void setAction(String Action) { this.Action = Action; }
    public short getSNO() { return SNO; }
    public void setSNO(short SNO) { this.SNO = SNO; }
    /**
     * The boolean accessor is named getIsNew, not isNew.
     */
    public boolean getIsNew() { return IsNew; }
    public void setIsNew(boolean IsNew) { this.IsNew = IsNew; }
}
