package cn.belreren.base.bean;

/**
 * The backend's reply envelope: code 200 is success, message is shown to the user, data is the
 * payload.
 */
public class RespMsg<T> {
    public int code;
    public String message;
    public T data;
    /**
     * success is a field of its own and is not derived from code.
     */
    public boolean success;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RespMsg{code=" + code + ", message='" + message + "', data=" + data + ", success=" + success + "}";
    }
}
