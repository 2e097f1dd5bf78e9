/*
 * A checked exception whose message is meant to be shown to the user.
 */
package ucux.lib;

/**
 * 可直接展示给用户的业务异常
 */
public class UxException extends Exception {
    public UxException(String message) {
        super(message);
    }
}
