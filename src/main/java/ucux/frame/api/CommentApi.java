/*
 * Holds the shared CommentService reference; nothing here creates it, so it stays null until
 * assigned.
 */
package ucux.frame.api;

import ucux.frame.api.impl.CommentService;

public class CommentApi {
    // 由UxDelegate.clearApiService()清空
    public static CommentService service;
}
