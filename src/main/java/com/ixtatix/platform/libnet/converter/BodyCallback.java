/*
 * Turns Retrofit's two callback paths into two outcomes: a response with a non-null body goes to
 * onSuccess, and every other case (an empty body, an HTTP error or a transport failure) becomes an
 * ApiException through parseThrowable and goes to onError. onResponse and onFailure are final, so
 * subclasses implement only the two hooks and may override the error mapping.
 */
package com.ixtatix.platform.libnet.converter;

import com.ixtatix.platform.libnet.ApiException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BodyCallback<T> implements Callback<T> {

    public final void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body != null) {
            onSuccess(call,body);
        } else {
            // Retrofit leaves the body null for non-2xx responses, which keep their HTTP status;
            // an empty success arrives here as code 0.
            onError(call,Objects.requireNonNull(parseThrowable(call, response.isSuccessful() ? new ApiException(0, "null", body) : new HttpException(response))));
        }
    }

    /**
     * Exceptions thrown while converting a response, such as an ApiException from a body
     * converter, also arrive here, and an ApiException passes through unchanged; requireNonNull
     * stops an overriding parseThrowable from handing null to onError.
     */
    public final void onFailure(Call<T> call, Throwable t) {
        onError(call,Objects.requireNonNull(parseThrowable(call, t)));
    }

    protected abstract void onSuccess(Call<T> call, T body);

    protected abstract void onError(Call<T> call, ApiException e);


    /**
     * HTTP errors keep their status code with a short message, and transport failures get negative
     * codes from -1 to -5.
     */
    protected ApiException parseThrowable(Call<T> call, Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        } else {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                int code = httpException.code();
                String msg;
                // Only 400, 401, 403 and 404 get their own message; for example a 500 or 502 falls
                // to the default generic service message.
                switch (code) {
                    case 400:
                        msg = "参数错误";
                        break;
                    case 401:
                        msg = "身份未授权";
                        break;
                    case 403:
                        msg = "禁止访问";
                        break;
                    case 404:
                        msg = "地址未找到";
                        break;
                    default:
                        msg = "服务异常";
                        break;
                }
                return new ApiException(httpException.code(), msg, httpException);
            }else if (throwable instanceof UnknownHostException) {
                return new ApiException(-1, "网络异常", throwable);
            } else if (throwable instanceof ConnectException) {
                return new ApiException(-2, "网络异常", throwable);
            } else if (throwable instanceof SocketException) {
                return new ApiException(-3, "服务异常", throwable);
            } else if (throwable instanceof SocketTimeoutException) {
                return new ApiException(-4, "响应超时", throwable);
            } else {
                return new ApiException(-5, "请求失败", throwable);
            }
        }
    }
}
