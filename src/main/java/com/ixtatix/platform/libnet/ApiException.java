/*
 * Runtime error that carries a numeric code, a message and an arbitrary body from a network call.
 */
package com.ixtatix.platform.libnet;

public class ApiException extends RuntimeException {
    public String msg;
    public final transient  Object  body;
    public  int code;

    public ApiException(int code, String msg, Object body) {
        super(msg);
        this.code = code;
        if (body instanceof Throwable) {
            this.initCause((Throwable) body);
        }
        // The field holds the text "null" when the message is missing, while super(msg) got the
        // original value, so getMessage() can still return null.
        this.msg = (msg == null ? "null" : msg);
        this.body = body;
    }

    public <T> T castBody() {
        try {
            return (T) body;
        } catch (ClassCastException e) {
            return null;
        }
    }
}
