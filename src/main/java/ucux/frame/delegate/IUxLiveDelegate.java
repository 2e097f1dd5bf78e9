package ucux.frame.delegate;

/**
 * 直播模块由应用提供的功能
 */
public interface IUxLiveDelegate {
}
