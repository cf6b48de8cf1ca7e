// Stand-in for the Agora RTM SDK (1.x API): call invitations relayed between RtmClient instances logged in
// within this JVM. Each open invitation is kept until it is accepted, refused, cancelled or fails;
// acting on one that has ended fails without telling the other side.
package io.agora.rtm;

import java.util.HashMap;
import java.util.Map;

public class RtmCallManager {
    private static final int PEER_OFFLINE = 1;
    private static final Map<Long, LocalInvitation> OPEN = new HashMap<>();
    private static long lastId;

    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (client.userId == null) {
                client.fail(callback, RtmClient.NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (invitation.callerId != null) {
                client.fail(callback, 1, "invitation already sent");
                return;
            }
            invitation.callerId = client.userId;
            client.succeed(callback, null);
            RtmClient callee = RtmClient.online(invitation.getCalleeId());
            if (callee == null) {
                event(l -> l.onLocalInvitationFailure(invitation, PEER_OFFLINE));
                return;
            }
            invitation.id = ++lastId;
            // Nothing here ends an unanswered invitation on its own, whereas the real SDK fails it
            // with an expiry error after a timeout.
            OPEN.put(invitation.id, invitation);
            final RemoteInvitation remote = new RemoteInvitation(invitation.id, invitation.callerId,
                    invitation.getChannelId(), invitation.content);
            invitation.remote = remote;
            callee.callManager.event(l -> l.onRemoteInvitationReceived(remote));
            event(l -> l.onLocalInvitationReceivedByPeer(invitation));
        }
    }

    public void acceptRemoteInvitation(final RemoteInvitation remote, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            final LocalInvitation invitation = OPEN.get(remote.id);
            RtmClient caller = close(invitation, true, callback);
            if (caller != null) {
                // The response handed on is always empty in this stub, unlike the real SDK, where
                // the callee can set one before accepting or refusing.
                caller.callManager.event(l -> l.onLocalInvitationAccepted(invitation, remote.getResponse()));
                event(l -> l.onRemoteInvitationAccepted(remote));
            }
        }
    }

    public void refuseRemoteInvitation(final RemoteInvitation remote, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            final LocalInvitation invitation = OPEN.get(remote.id);
            RtmClient caller = close(invitation, true, callback);
            if (caller != null) {
                caller.callManager.event(l -> l.onLocalInvitationRefused(invitation, remote.getResponse()));
                event(l -> l.onRemoteInvitationRefused(remote));
            }
        }
    }

    public void cancelLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            RtmClient callee = close(invitation, false, callback);
            if (callee != null) {
                callee.callManager.event(l -> l.onRemoteInvitationCanceled(invitation.remote));
                event(l -> l.onLocalInvitationCanceled(invitation));
            }
        }
    }

    /**
     * Ends an open invitation on behalf of this client (the callee when byCallee, else the caller) and
     * answers the request. Returns the other side's client, or null when the request failed.
     */
    private RtmClient close(LocalInvitation invitation, boolean byCallee, ResultCallback<Void> callback) {
        String me = client.userId;
        if (me == null) {
            client.fail(callback, RtmClient.NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (invitation == null || OPEN.get(invitation.id) != invitation
                || !me.equals(byCallee ? invitation.getCalleeId() : invitation.callerId)) {
            client.fail(callback, 1, "no open invitation for this user");
            return null;
        }
        OPEN.remove(invitation.id);
        RtmClient peer = RtmClient.online(byCallee ? invitation.callerId : invitation.getCalleeId());
        if (peer == null) {
            client.fail(callback, PEER_OFFLINE, "peer is offline");
            return null;
        }
        client.succeed(callback, null);
        return peer;
    }

    private void event(final Event event) {
        client.post(() -> {
            RtmCallEventListener l = listener;
            if (l != null) {
                event.on(l);
            }
        });
    }

    private interface Event {
        void on(RtmCallEventListener listener);
    }
}
