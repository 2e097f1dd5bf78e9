/*
 * Holds the shared PmService reference; nothing here creates it, so it stays null until assigned.
 */
package ucux.frame.api;

import ucux.frame.api.impl.PmService;

public class PmApi {
    // 由UxDelegate.clearApiService()清空
    public static PmService service;
}
