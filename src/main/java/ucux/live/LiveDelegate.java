package ucux.live;

import ucux.frame.delegate.IUxLiveDelegate;

/**
 * 直播模块提供给frame层的功能
 */
public class LiveDelegate implements IUxLiveDelegate {
}
