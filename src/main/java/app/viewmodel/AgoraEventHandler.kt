package app.viewmodel

import com.qualaro.zenbefen.zenbefenAgora.stats.ZenbefenLocalZenbefenStatsData
import com.qualaro.zenbefen.zenbefenAgora.stats.ZenbefenRemoteZenbefenStatsData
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
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        networkQualityCallback.invoke(txQuality, rxQuality)
        if (!viewModel.stateHolder.isStatsEnabled()) return
        val entry = viewModel.stateHolder.statsFor(uid) ?: return
        entry.txQuality = viewModel.stateHolder.convertQuality(txQuality)
        entry.rxQuality = viewModel.stateHolder.convertQuality(rxQuality)
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        rejoinCallback.invoke(uid, elapsed)
    }

    override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats) {
        if (!viewModel.stateHolder.isStatsEnabled()) return
        val entry = viewModel.stateHolder.statsFor(stats.uid) as ZenbefenRemoteZenbefenStatsData
        entry.networkTransportDelay = stats.networkTransportDelay
        entry.jitterBufferDelay = stats.jitterBufferDelay
        entry.audioLossRate = stats.audioLossRate
        entry.audioQuality = viewModel.stateHolder.convertQuality(stats.quality)
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        remoteVideoStateCallback.invoke(state, reason)
    }

    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats) {
        if (!viewModel.stateHolder.isStatsEnabled()) return
        val entry = viewModel.stateHolder.statsFor(stats.uid) as ZenbefenRemoteZenbefenStatsData
        entry.width = stats.width
        entry.height = stats.height
        entry.frameRate = stats.rendererOutputFrameRate
        entry.videoDelay = stats.delay
    }

    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats) {
        if (!viewModel.stateHolder.isStatsEnabled()) return
        // The local user's stats are kept under uid 0
        val entry = viewModel.stateHolder.statsFor(0) as ZenbefenLocalZenbefenStatsData
        entry.lastmileDelay = stats.lastmileDelay
        entry.txVideoBitrate = stats.txVideoKBitRate
        entry.rxVideoBitrate = stats.rxVideoKBitRate
        entry.txAudioBitrate = stats.txAudioKBitRate
        entry.rxAudioBitrate = stats.rxAudioKBitRate
        entry.cpuAppUsage = stats.cpuAppUsage
        entry.cpuUsage = stats.cpuAppUsage
        entry.txPacketLossRate = stats.txPacketLossRate
        entry.rxPacketLossRate = stats.rxPacketLossRate
    }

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
