package ucux.app.hxchat;

/**
 * 聊天好友，在好友表中以聊天账号为键
 */
public class User {
}
