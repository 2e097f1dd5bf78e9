package ucux.app.managers.chatroom;

import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;

/**
 * 直播聊天室（弹幕）：房间号与消息回调
 */
public class LiveChatRoomHelper implements ILiveChatRoomManager {
    private final String mRoom;
    private final ILiveChatRoomListener mListener;

    public LiveChatRoomHelper(String room, ILiveChatRoomListener listener) {
        mRoom = room;
        mListener = listener;
    }
}
