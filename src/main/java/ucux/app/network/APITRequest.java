/*
 * Sends a JSON API call through Volley and unwraps the standard {Ret, Msg, Data} envelope. The
 * constructors choose GET or POST, getHeaders, getBody and getBodyContentType shape the outgoing
 * call, and parseNetworkResponse decodes the reply on Volley's worker thread. On success, toResult
 * turns the envelope into T, and Volley later hands that value to deliverResponse. Subclasses
 * change only the target type or override toResult.
 */
package ucux.app.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import ucux.frame.network.ApiConfig;
import ucux.frame.network.ApiResult;
import ucux.mgr.cache.AppDataCache;

/**
 * 接口请求：返回 {"Ret":0,"Msg":"...","Data":...}，Ret 0 时把 Data 交给监听器。
 * body 为空时 GET，否则 POST JSON。
 */
public class APITRequest<T> extends Request<T> {
    private static final String CHARSET = "utf-8";

    /**
     * Target type for "Data"; it is either a plain Class or a parameterized type such as List<X>.
     */
    private final Type mType;
    private final String mBody;
    private final Response.Listener<T> mListener;
    private boolean mAddTokenToHeader = true;

    /**
     * GET when body is null, otherwise POST; the method can also be passed explicitly through the
     * next constructor.
     */
    public APITRequest(String url, String body, Class<T> c, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(body == null ? Method.GET : Method.POST, url, body, c, listener, errorListener);
    }

    public APITRequest(int method, String url, String body, Class<T> c, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The cast picks the Type-based constructor, so both public constructors funnel into one
        // place.
        this(method, url, body, (Type) c, listener, errorListener);
    }

    protected APITRequest(int method, String url, String body, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Caching is off and the retry policy allows 30 s per attempt with zero retries, for every
        // method, not just POST.
        super(method, url, errorListener);
        mType = type;
        mBody = body;
        mListener = listener;
        setShouldCache(false);
        // POST 不重试，避免重复提交
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    /**
     * Call this before adding the request to the queue, because headers are read when the request
     * is performed.
     */
    public void setAddTokenToHeader(boolean addTokenToHeader) {
        mAddTokenToHeader = addTokenToHeader;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on each call; the token is added only when the flag is on and the cached
        // token is non-empty.
        Map<String, String> headers = new HashMap<>();
        String token = AppDataCache.instance().getToken();
        if (mAddTokenToHeader && !TextUtils.isEmpty(token)) headers.put("token", token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + CHARSET;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body yields no request body, which is the GET case; otherwise the body is sent as
        // UTF-8 bytes.
        return mBody == null ? null : mBody.getBytes(Charset.forName(CHARSET));
    }

    /** Ret 0 时的结果：Data 转为 T */
    protected T toResult(JSONObject json) {
        // fastjson converts the "Data" node to mType; a missing "Data" gives null.
        return json.getObject("Data", mType);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        JSONObject json;
        try {
            // Decodes with the charset from the response headers, falling back to UTF-8; malformed
            // JSON turns into a ParseError.
            json = JSON.parseObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET)));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
        // Empty text makes fastjson return null instead of throwing, so that case is caught here.
        if (json == null) return Response.error(new ParseError(response));
        // getIntValue yields 0 when "Ret" is absent, so an envelope without Ret is treated as
        // success.
        int ret = json.getIntValue("Ret");
        String msg = json.getString("Msg");
        if (ret == 0) {
            try {
                // Conversion failures in toResult, for example Data not matching mType, also
                // become a ParseError rather than crashing the worker thread.
                return Response.success(toResult(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }
        // Ret 3 alerts the global handler, then still falls through so this request fails like any
        // other non-zero Ret.
        if (ret == 3) {
            // 凭证失效：通知重新登录
            ApiResult<Object> result = new ApiResult<>();
            result.setRet(ret);
            result.setMsg(msg);
            ApiConfig.RET_DEF_HANDLER.onApiTokenInvalidate(result);
        }
        // Uses the server's Msg when present; for example {"Ret":5} with no Msg produces
        // "请求失败(5)".
        return Response.error(new VolleyError(TextUtils.isEmpty(msg) ? "请求失败(" + ret + ")" : msg));
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, a successful result is silently dropped; errors still go to the error
        // listener given to the base class.
        if (mListener != null) mListener.onResponse(response);
    }
}
