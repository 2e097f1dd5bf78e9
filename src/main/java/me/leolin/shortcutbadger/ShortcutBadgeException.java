/*
 * Checked exception that carries only a message; DefaultBadger throws it when it has no launch
 * component.
 */
package me.leolin.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
