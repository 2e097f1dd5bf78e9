/*
 * Delegates the user-facing text for an exception to whatever DelegateManager returns.
 */
package ucux.frame.util;

import ucux.frame.delegate.DelegateManager;

/**
 * 异常提示文字，由应用层决定
 */
public class ExceptionUtil {
    public static String getMessage(Throwable e) {
        return DelegateManager.instance().getExceptionMessage(e);
    }
}
