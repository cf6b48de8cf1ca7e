// Stand-in for the Agora RTM SDK (1.x API): file message type; the relay never sends file messages.
package io.agora.rtm;

public class RtmFileMessage {
}
