// Stand-in for the ms.frame library: the base of an API answer {Ret, Msg, Data}; Ret 0 means success.
package ms.frame.network;

public class MSApiResult<T> {
    private int Ret;
    private String Msg;
    private T Data;

    public int getRet() {
        return Ret;
    }

    public void setRet(int ret) {
        Ret = ret;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
