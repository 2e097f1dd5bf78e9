/*
 * Holds the WeChat app ID constant for payment configuration.
 */
package ucux.app.managers.pay;

/**
 * 支付相关配置
 */

public class PayConfig {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
