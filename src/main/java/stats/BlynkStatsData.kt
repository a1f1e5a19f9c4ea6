package stats

/** Stats of one user in the live video (Agora sample StatsData): network quality both ways. */
open class BlynkStatsData {
    var sendQuality: String? = null
    var recvQuality: String? = null
}

/** Stats of the local user in the live video: delay, bitrates, CPU and packet loss. */
class BlynkLocalStatsData : BlynkStatsData() {
    var lastMileDelay = 0
    var videoSendBitrate = 0
    var videoRecvBitrate = 0
    var audioSendBitrate = 0
    var audioRecvBitrate = 0
    var cpuApp = 0.0
    var cpuTotal = 0.0
    var sendLoss = 0
    var recvLoss = 0
}

/** Stats of a remote user in the live video: audio and video reception. */
class BlynkRemoteStatsData : BlynkStatsData() {
    var width = 0
    var height = 0
    var framerate = 0
    var videoDelay = 0
    var audioNetDelay = 0
    var audioNetJitter = 0
    var audioLoss = 0
    var audioQuality: String? = null
}
