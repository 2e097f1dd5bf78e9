/*
 * Unchecked exception carrying a message, so it can be thrown without being declared.
 */
package ucux.app.v4.com;

/**
 * 权限不足
 */
public class PermissionException extends RuntimeException {
    public PermissionException(String message) {
        super(message);
    }
}
