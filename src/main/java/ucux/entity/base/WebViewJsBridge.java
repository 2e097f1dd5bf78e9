/*
 * Describes a call between a web page and the app: url, method, callback name, callback JSON value
 * and a parameter map with case-insensitive keys.
 */
package ucux.entity.base;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class WebViewJsBridge implements Serializable {
    private String url;
    private String method;
    private String callBack;
    private String callBackJsonValue;

    /** 参数名不区分大小写 */
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public WebViewJsBridge() {
    }

    public WebViewJsBridge(String url) {
        this.url = url;
    }

    /**
     * A repeated key in any letter case replaces the earlier value, e.g. adding "Id" then "ID"
     * leaves one entry.
     */
    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public String getParams(String key) {
        return params.get(key);
    }

    /** 缺少或不是数字时为0 */
    public int getParamsInt(String key) {
        // The narrowing cast keeps only the low 32 bits, e.g. 4294967297 becomes 1.
        return (int) getParamsLong(key);
    }

    public long getParamsLong(String key) {
        try {
            // Surrounding spaces are trimmed. A missing key makes trim throw on null, and the
            // catch turns that into 0, the same as for text like "12a".
            return Long.parseLong(params.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getCallBackJsonValue() {
        return callBackJsonValue;
    }

    public void setCallBackJsonValue(String callBackJsonValue) {
        this.callBackJsonValue = callBackJsonValue;
    }
}
