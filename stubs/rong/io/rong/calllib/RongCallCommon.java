// Stand-in for RongCloud CallLib's RongCallCommon (not served by any registry here): call enums.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType { AUDIO, VIDEO }

    public enum CallDisconnectedReason { CANCEL, REJECT, HANGUP, NETWORK_ERROR }

    public enum CallErrorCode { ENGINE_NOT_FOUND, NETWORK_UNAVAILABLE }
}
