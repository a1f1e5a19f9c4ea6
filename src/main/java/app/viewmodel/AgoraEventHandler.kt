/*
 * Routes events from the Agora RTC engine to the view model. Connection, video and user events go
 * straight to the callbacks given to the constructor. Quality and stats events are written into
 * per-uid stats entries kept by the view model's liveState, but only while liveState.isEnabled is
 * true. Remote audio and video stats update remote entries found by the stream's uid. Session-wide
 * stats update the local entry.
 */
package app.viewmodel

import stats.BlynkLocalStatsData as ZenbefenLocalZenbefenStatsData
import stats.BlynkRemoteStatsData as ZenbefenRemoteZenbefenStatsData
import io.agora.rtc.IRtcEngineEventHandler

internal class AgoraEventHandler(
    private val firstVideoDecodedCallback: (Int) -> Unit,
    private val userOfflineCallback: (Int, Int) -> Unit,
    private val userMuteVideoCallback: (Int, Boolean) -> Unit,
    private val leaveChannelCallback: (IRtcEngineEventHandler.RtcStats) -> Unit,
    private val viewModel: LiveVideoViewModel,
    private val networkQualityCallback: (Int, Int) -> Unit,
    private val rejoinCallback: (Int, Int) -> Unit,
    private val remoteVideoStateCallback: (Int, Int) -> Unit
) : IRtcEngineEventHandler() {
    /**
     * The callback runs before the isEnabled check, so the UI still gets quality updates when
     * stats collection is off. It receives only txQuality and rxQuality, not the uid.
     */
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        networkQualityCallback.invoke(txQuality, rxQuality)
        if (!viewModel.liveState.isEnabled) return
        // If no entry exists for this uid, nothing is recorded. The raw quality codes are stored
        // as strings from liveState.qualityToString.
        val entry = viewModel.liveState.getStatsData(uid) ?: return
        entry.sendQuality = viewModel.liveState.qualityToString(txQuality)
        entry.recvQuality = viewModel.liveState.qualityToString(rxQuality)
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        rejoinCallback.invoke(uid, elapsed)
    }

    override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats) {
        if (!viewModel.liveState.isEnabled) return
        // The safe cast also acts as a filter. A missing entry, or one that is not remote data
        // (such as the local entry at uid 0), ends the method without writing anything.
        val entry = viewModel.liveState.getStatsData(stats.uid) as? ZenbefenRemoteZenbefenStatsData ?: return
        entry.audioNetDelay = stats.networkTransportDelay
        entry.audioNetJitter = stats.jitterBufferDelay
        entry.audioLoss = stats.audioLossRate
        entry.audioQuality = viewModel.liveState.qualityToString(stats.quality)
    }

    /**
     * Only state and reason are forwarded; uid and elapsed are dropped.
     */
    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        remoteVideoStateCallback.invoke(state, reason)
    }

    /**
     * Follows the same lookup and cast rule as the audio stats, filling only the video fields of
     * the remote entry.
     */
    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats) {
        if (!viewModel.liveState.isEnabled) return
        val entry = viewModel.liveState.getStatsData(stats.uid) as? ZenbefenRemoteZenbefenStatsData ?: return
        entry.width = stats.width
        entry.height = stats.height
        entry.framerate = stats.rendererOutputFrameRate
        entry.videoDelay = stats.delay
    }

    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats) {
        if (!viewModel.liveState.isEnabled) return
        // The local user's stats are kept under uid 0
        val entry = viewModel.liveState.getStatsData(0) as? ZenbefenLocalZenbefenStatsData ?: return
        entry.lastMileDelay = stats.lastmileDelay
        entry.videoSendBitrate = stats.txVideoKBitRate
        entry.videoRecvBitrate = stats.rxVideoKBitRate
        entry.audioSendBitrate = stats.txAudioKBitRate
        entry.audioRecvBitrate = stats.rxAudioKBitRate
        entry.cpuApp = stats.cpuAppUsage
        entry.cpuTotal = stats.cpuAppUsage
        entry.sendLoss = stats.txPacketLossRate
        entry.recvLoss = stats.rxPacketLossRate
    }

    /**
     * The width, height and elapsed values the engine supplies are dropped; only the uid is
     * forwarded.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        firstVideoDecodedCallback.invoke(uid)
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats) {
        leaveChannelCallback.invoke(stats)
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        userMuteVideoCallback.invoke(uid, muted)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        userOfflineCallback.invoke(uid, reason)
    }
}
