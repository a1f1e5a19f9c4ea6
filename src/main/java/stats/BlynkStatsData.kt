/*
 * Plain holders for call statistics. The base keeps send and receive quality labels. The local
 * subclass adds delay, bitrates, CPU use and loss, and the remote subclass adds video size, frame
 * rate, delays, jitter and audio loss and quality.
 */
package stats

open class BlynkStatsData {
    var sendQuality: String? = null
    var recvQuality: String? = null
}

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
