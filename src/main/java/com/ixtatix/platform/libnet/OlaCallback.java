package com.ixtatix.platform.libnet;

import com.ixtatix.platform.libnet.converter.BodyCallback;
import com.ixtatix.platform.libnet.utils.NetModel;

import retrofit2.Call;

/**
 * Narrows BodyCallback to a one-argument success hook and a done hook told whether the call ended
 * in error. onDone runs after onSuccess, and on failure it runs before error handling. An error
 * that the shared NetModel error processor handles never reaches onError(ApiException).
 */
public abstract class OlaCallback<T> extends BodyCallback<T> {

    protected abstract void onSuccess(T t);

    @Override
    protected void onSuccess(Call<T> call, T t) {
        onSuccess(t);
        onDone(false);
    }

    @Override
    protected final void onError(Call<T> call, ApiException e) {
        // Code 0 is reported to onDone as not an error, while any other code counts as an error.
        if (e.code == 0) {
            onDone(false);
        } else {
            onDone(true);
        }
        if (e != null){
            if (NetModel.INSTANCE.getErrorProcess().processError(e)) return;
            onError(e);
        }

    }

    public void onDone(boolean isError) {
        onDone();
    }

    public void onError(ApiException e) {
    }

    public void onDone() {
    }

}
