/*
 * Public-field bag of strings plus an int DevType, with no logic. Unset fields stay null or 0.
 */
package ucux.entity.base;

public class WebViewParams {
    public String AppName;
    public String AppEName;
    public String AccessToken;
    public String Token;
    public String UserID;
    public String UserCode;
    public String AppEnv;
    public String CurAppVer;
    public int DevType;
}
