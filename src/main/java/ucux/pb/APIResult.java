/*
 * Base API response holding a result code and a message; APITResult extends it with a data
 * payload.
 */
package ucux.pb;

/**
 * 接口执行结果：Ret 为0表示成功，否则 Msg 为原因
 */
public class APIResult {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
