// Stand-in for the Agora RTM SDK (1.x API): an in-process relay between RtmClient instances logged in
// within this JVM, keyed by user id. Tokens are not checked. Every callback is posted to the main Looper.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    static final Object LOCK = new Object();
    static final int NOT_LOGGED_IN = 102;
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();
    /** Messages kept for users who were offline, with their sender, in sending order. */
    private static final Map<String, List<Map.Entry<String, RtmMessage>>> OFFLINE = new HashMap<>();

    final RtmCallManager callManager = new RtmCallManager(this);
    private final RtmClientListener listener;
    /** The user id while logged in, else null. */
    String userId;
    private boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener);
    }

    public static String getSdkVersion() {
        return "in-process stand-in";
    }

    /** Logging in again under the same id succeeds; a client already logged in under that id elsewhere is kicked (5, 8). */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null || userId.isEmpty()) {
                fail(callback, 1, "invalid user id");
                return;
            }
            if (this.userId != null) {
                if (this.userId.equals(userId)) {
                    succeed(callback, null);
                } else {
                    fail(callback, 1, "already logged in as " + this.userId);
                }
                return;
            }
            RtmClient previous = ONLINE.put(userId, this);
            if (previous != null) {
                previous.userId = null;
                previous.state(5, 8);
            }
            this.userId = userId;
            state(2, 1);
            state(3, 2);
            succeed(callback, null);
            List<Map.Entry<String, RtmMessage>> kept = OFFLINE.remove(userId);
            if (kept != null) {
                for (final Map.Entry<String, RtmMessage> entry : kept) {
                    post(() -> listener.onMessageReceived(entry.getValue(), entry.getKey()));
                }
            }
        }
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, NOT_LOGGED_IN, "not logged in");
                return;
            }
            ONLINE.remove(userId);
            userId = null;
            state(1, 6);
            succeed(callback, null);
        }
    }

    /** Leaves the relay silently; callbacks not yet posted are dropped. */
    public void release() {
        synchronized (LOCK) {
            if (userId != null) {
                ONLINE.remove(userId);
                userId = null;
            }
            released = true;
        }
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    /** Errors: 102 sender not logged in, 3 peer offline, 4 peer offline and the message kept for its next login. */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, NOT_LOGGED_IN, "not logged in");
                return;
            }
            final String from = userId;
            final RtmMessage copy = message.copy();
            final RtmClient peer = ONLINE.get(peerId);
            if (peer != null) {
                peer.post(() -> peer.listener.onMessageReceived(copy, from));
                succeed(callback, null);
            } else if (options != null && options.enableOfflineMessaging) {
                OFFLINE.computeIfAbsent(peerId, k -> new ArrayList<>()).add(new AbstractMap.SimpleEntry<>(from, copy));
                fail(callback, 4, "peer offline, message cached");
            } else {
                fail(callback, 3, "peer unreachable");
            }
        }
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, NOT_LOGGED_IN, "not logged in");
            } else {
                succeed(callback, null);
            }
        }
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, NOT_LOGGED_IN, "not logged in");
                return;
            }
            Map<String, Boolean> status = new HashMap<>();
            for (String peerId : peerIds) {
                status.put(peerId, ONLINE.containsKey(peerId));
            }
            succeed(callback, status);
        }
    }

    static RtmClient online(String userId) {
        return ONLINE.get(userId);
    }

    private void state(final int state, final int reason) {
        post(() -> listener.onConnectionStateChanged(state, reason));
    }

    <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    void fail(final ResultCallback<?> callback, final int code, final String description) {
        if (callback != null) {
            post(() -> callback.onFailure(new ErrorInfo(code, description)));
        }
    }

    /** Callbacks run later on the main thread, in the order posted, as long as this client is not released. */
    void post(Runnable callback) {
        if (!released) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}
