/*
 * Gives empty bodies for a set of IRongCallListener callbacks, so a subclass overrides only the
 * ones it needs. These cover remote-user events, stream publishing, network loss and audio levels.
 * Interface methods not overridden here stay abstract, so the class is abstract and each concrete
 * subclass must implement them.
 */
package com.cytaren.app.message.listenter

import android.view.SurfaceView
import io.rong.calllib.IRongCallListener
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession

abstract class MyRongCallListener : IRongCallListener {
    override fun onRemoteUserInvited(userId: String?, mediaType: RongCallCommon.CallMediaType?) {

    }

    override fun onCallOutgoing(callSession: RongCallSession?, localVideo: SurfaceView?) {

    }

    override fun onRemoteUserRinging(userId: String?) {

    }

    override fun onRemoteUserJoined(
        userId: String?,
        mediaType: RongCallCommon.CallMediaType?,
        userType: Int,
        remoteVideo: SurfaceView?
    ) {

    }

    override fun onRemoteMicrophoneDisabled(userId: String?, disabled: Boolean) {

    }

    override fun onRemoteCameraDisabled(userId: String?, muted: Boolean) {

    }

    override fun onMediaTypeChanged(
        userId: String?,
        mediaType: RongCallCommon.CallMediaType?,
        video: SurfaceView?
    ) {

    }

    /**
     * Empty, so a remote user leaving triggers nothing unless a subclass overrides this.
     */
    override fun onRemoteUserLeft(userId: String?, reason: RongCallCommon.CallDisconnectedReason?) {
    }

    /**
     * Call errors are dropped unless a subclass overrides this.
     */
    override fun onError(errorCode: RongCallCommon.CallErrorCode?) {
    }

    override fun onRemoteUserPublishVideoStream(
        userId: String?,
        streamId: String?,
        tag: String?,
        remoteVideo: SurfaceView?
    ) {

    }

    override fun onRemoteUserUnpublishVideoStream(
        userId: String?,
        streamId: String?,
        tag: String?
    ) {
    }

    /**
     * Loss reports in both directions are ignored by default.
     */
    override fun onNetworkSendLost(rttMs: Int, lossRate: Int) {
    }

    override fun onAudioLevelSend(audioLevel: String?) {
    }

    override fun onNetworkReceiveLost(userId: String?, lossRate: Int) {
    }

    /**
     * Audio level reports are ignored by default.
     */
    override fun onAudioLevelReceive(audioLevels: HashMap<String, String>?) {
    }

    override fun onFirstRemoteVideoFrame(userId: String?, height: Int, width: Int) {
    }
}
