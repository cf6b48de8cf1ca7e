// Stand-in for the Agora RTM SDK (1.x API): options of a peer message in the in-process relay.
package io.agora.rtm;

public class SendMessageOptions {
    /** When the peer is not logged in, the relay keeps the message and hands it over at the peer's next login. */
    public boolean enableOfflineMessaging;
}
