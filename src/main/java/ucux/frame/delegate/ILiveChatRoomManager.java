package ucux.frame.delegate;

/**
 * 直播聊天室
 */
public interface ILiveChatRoomManager {
}
