/*
 * Mirrors the JSON envelope of a call: status, msg, data and total are filled by Gson and read by
 * HttpObserver, which treats status 200 as success. The int fields default to 0 when the JSON
 * lacks them, so a missing status is not 200 and counts as failure.
 */
package hzy.app.networklibrary.base;

/**
 * 接口返回: status 200 成功, 401 未登录, 其余失败 (msg 为原因); total 为列表总数
 */
public class BaseResponse<T> {

    private int status;
    private String msg;
    private T data;
    private int total;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
