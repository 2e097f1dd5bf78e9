package ucux.frame.api.impl;

/**
 * 群聊模块（暂无调用的接口）
 */
public interface PmService {
}
