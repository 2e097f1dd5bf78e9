package ucux.frame.api.impl;

/**
 * 评论模块（暂无调用的接口）
 */
public interface CommentService {
}
