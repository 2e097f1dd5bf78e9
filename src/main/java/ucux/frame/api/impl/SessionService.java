package ucux.frame.api.impl;

/**
 * 会话模块（暂无调用的接口）
 */
public interface SessionService {
}
