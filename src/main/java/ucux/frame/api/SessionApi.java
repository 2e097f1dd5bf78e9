/*
 * Holds the shared SessionService reference; nothing here creates it, so it stays null until
 * assigned.
 */
package ucux.frame.api;

import ucux.frame.api.impl.SessionService;

public class SessionApi {
    // 由UxDelegate.clearApiService()清空
    public static SessionService service;
}
