/*
 * A checked exception that marks an error needing no message to the user.
 */
package ucux.lib;

/**
 * 已处理过、无需再提示用户的异常
 */
public class NoAlertException extends Exception {
    public NoAlertException(String message) {
        super(message);
    }
}
