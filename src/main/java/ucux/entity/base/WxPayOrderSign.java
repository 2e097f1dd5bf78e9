/*
 * Public string fields of a payment order signature, with no logic. All are null until assigned.
 */
package ucux.entity.base;

public class WxPayOrderSign {
    public String WxAppID;
    public String WxMchID;
    public String WxPrePayID;
    public String WxPackage;
    public String WxNonceStr;
    public String TimeStamp;
    public String WxSign;
}
