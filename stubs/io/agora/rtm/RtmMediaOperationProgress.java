// Stand-in for the Agora RTM SDK (1.x API): media transfer progress type; the relay moves no media.
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
