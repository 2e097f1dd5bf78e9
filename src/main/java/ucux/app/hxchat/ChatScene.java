/*
 * Serializable set of chat-entry parameters, filled through two static factories. The short
 * factory passes null message and ids and sets AutoSend to false.
 */
package ucux.app.hxchat;

import java.io.Serializable;

/**
 * 进入聊天的场景：Type 1 单聊(ID 为对方 UID)、2 群聊会话(PMSID)、3 班级群(GID)、4 订阅号
 */
public class ChatScene implements Serializable {
    public long ID;
    public int Type;
    public String Msg;
    public boolean AutoSend;
    public String FrMsid;
    public String DstSid;
    /**
     * Neither factory sets this, so it stays 0 unless assigned directly.
     */
    public int GExtType;

    public static ChatScene createChatScene(long id, int type, String msg, boolean autoSend, String frMsid, String dstSid) {
        ChatScene scene = new ChatScene();
        scene.ID = id;
        scene.Type = type;
        scene.Msg = msg;
        scene.AutoSend = autoSend;
        scene.FrMsid = frMsid;
        scene.DstSid = dstSid;
        return scene;
    }

    public static ChatScene createChatScene_other(long id, int type) {
        return createChatScene(id, type, null, false, null, null);
    }
}
