/*
 * Serializable record of one push message: its Cmd, the raw Msg text, a State, an error count and
 * an error message.
 */
package ucux.entity.common;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import ucux.entity.push.msg.InfoPushMsg;

// 推送消息（本地待处理队列）
public class BasePushMsg implements Serializable {
    private Long PID;
    private int Cmd;
    private String Msg;
    private int State;
    private int ErrCount;
    private String ErrMsg;

    /**
     * Parses Msg afresh with fastjson on every call, without caching the result. It never checks
     * Cmd, so the caller decides whether Msg holds this kind of message.
     */
    public InfoPushMsg toInfoPushMsg() { return JSON.parseObject(Msg, InfoPushMsg.class); }

    public Long getPID() { return PID; }
    public void setPID(Long PID) { this.PID = PID; }
    public int getCmd() { return Cmd; }
    public void setCmd(int Cmd) { this.Cmd = Cmd; }
    public String getMsg() { return Msg; }
    public void setMsg(String Msg) { this.Msg = Msg; }
    public int getState() { return State; }
    public void setState(int State) { this.State = State; }
    public int getErrCount() { return ErrCount; }
    public void setErrCount(int ErrCount) { this.ErrCount = ErrCount; }
    public String getErrMsg() { return ErrMsg; }
    public void setErrMsg(String ErrMsg) { this.ErrMsg = ErrMsg; }
}
