// Stand-in for the Agora RTM SDK (1.x API): the callee's side of a call invitation in the in-process relay.
// Serializable (the app puts it in a Bundle); the relay finds the open invitation again by its id.
package io.agora.rtm;

import java.io.Serializable;

public class RemoteInvitation implements Serializable {
    private static final long serialVersionUID = 1L;

    final long id;
    private final String callerId;
    private final String channelId;
    private final String content;
    private final String response = "";

    RemoteInvitation(long id, String callerId, String channelId, String content) {
        this.id = id;
        this.callerId = callerId;
        this.channelId = channelId;
        this.content = content;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }
}
