// Stand-in for the Agora RTM SDK (1.x API): result callback of the in-process relay's requests.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
