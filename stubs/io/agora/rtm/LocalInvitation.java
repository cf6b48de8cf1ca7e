// Stand-in for the Agora RTM SDK (1.x API): the caller's side of a call invitation in the in-process relay.
package io.agora.rtm;

public class LocalInvitation {
    private final String calleeId;
    private final String channelId = "";
    private final String response = "";
    String content = "";
    /** Set when sent: the relay's key of the invitation while it is open and the sender's user id. */
    long id;
    String callerId;
    /** What the callee was handed, passed again when the caller cancels. */
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getResponse() {
        return response;
    }

    /** Only the content set before sendLocalInvitation reaches the callee. */
    public void setContent(String content) {
        this.content = content;
    }
}
