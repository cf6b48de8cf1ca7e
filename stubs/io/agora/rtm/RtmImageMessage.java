// Stand-in for the Agora RTM SDK (1.x API): image message type; the relay never sends image messages.
package io.agora.rtm;

public class RtmImageMessage {
}
