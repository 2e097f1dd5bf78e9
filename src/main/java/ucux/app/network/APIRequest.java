/*
 * Declares a request for calls where only the outcome matters; on success the listener gets the
 * whole response envelope as an APIResult.
 */
package ucux.app.network;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import ucux.pb.APIResult;

/**
 * 只关心执行结果的接口请求，成功时交出整个 APIResult
 */
public class APIRequest extends APITRequest<APIResult> {

    public APIRequest(String url, String body, Response.Listener<APIResult> listener, Response.ErrorListener errorListener) {
        super(url, body, APIResult.class, listener, errorListener);
    }

    /**
     * Overrides the parent's "Data" extraction: the entire JSON object, including Ret and Msg, is
     * converted, and this runs only when Ret is 0.
     */
    @Override
    protected APIResult toResult(JSONObject json) {
        return json.toJavaObject(APIResult.class);
    }
}
