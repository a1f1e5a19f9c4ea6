package stats;

/** Stats of one user in the live video (Agora sample StatsData): network quality both ways. */
public class BlynkStatsData {
    private String sendQuality;
    private String recvQuality;

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }
}
