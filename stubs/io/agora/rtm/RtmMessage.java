// Stand-in for the Agora RTM SDK (1.x API): a peer message (text and raw bytes) carried by the in-process relay.
package io.agora.rtm;

public class RtmMessage {
    private String text = "";
    private byte[] rawMessage;

    RtmMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte[] getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(byte[] rawMessage) {
        this.rawMessage = rawMessage;
    }

    /** The receiver gets its own copy, so later changes by the sender do not reach it. */
    RtmMessage copy() {
        RtmMessage copy = new RtmMessage();
        copy.text = text;
        copy.rawMessage = rawMessage == null ? null : rawMessage.clone();
        return copy;
    }
}
