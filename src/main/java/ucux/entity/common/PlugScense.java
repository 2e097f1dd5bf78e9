package ucux.entity.common;

import java.io.Serializable;

// 插件场景
public class PlugScense implements Serializable {
    private long ScenseID;
    private String Name;
    private String Props;

    public long getScenseID() { return ScenseID; }
    public void setScenseID(long ScenseID) { this.ScenseID = ScenseID; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getProps() { return Props; }
    public void setProps(String Props) { this.Props = Props; }
}
