/*
 * Declares a request whose JSON "Data" field is parsed as a list of one element class and handed
 * to the listener as List<T>.
 */
package ucux.app.network;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.android.volley.Response;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Data 为数组的接口请求
 */
public class APIListTRequest<T> extends APITRequest<List<T>> {

    /**
     * Body null means GET, any other body (even an empty string) means POST; the parameterized
     * List<c> type lets the parent's fastjson conversion build a typed list instead of raw JSON
     * objects.
     */
    public APIListTRequest(String url, String body, Class<T> c, Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        super(body == null ? Method.GET : Method.POST, url, body,
                new ParameterizedTypeImpl(new Type[]{c}, null, List.class), listener, errorListener);
    }
}
