package com.ixtatix.platform.libnet;

/**
 * 网络请求结果。Java bean, so Kotlin callers may read it as {@code result.data} or {@code result.getData()}.
 * data: 请求成功时类型不为空，请求失败为空。
 * status: 请求状态。
 * msg: 请求异常时的异常信息，请求成功时为空。
 * code: 定义异常类型的错误码。
 *
 * @param <T> 结果类型。
 */
public class NetResult<T> {
    private T data;
    private Integer status;
    private String msg;
    private Integer code;
    private String message;

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }

    public Integer getStatus() { return status; }

    public void setStatus(Integer status) { this.status = status; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public Integer getCode() { return code; }

    public void setCode(Integer code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    @Override
    public String toString() {
        return "NetResult(data=" + data + ", status=" + status + ", msg=" + msg + ", code=" + code + ", message=" + message + ")";
    }
}
