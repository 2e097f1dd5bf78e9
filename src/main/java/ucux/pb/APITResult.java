/*
 * API result that also carries a typed data payload.
 */
package ucux.pb;

/**
 * 带数据的接口结果
 */
public class APITResult<T> extends APIResult {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
