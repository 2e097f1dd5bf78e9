package ucux.frame.delegate;

/**
 * 直播聊天室消息回调
 */
public interface ILiveChatRoomListener {
}
