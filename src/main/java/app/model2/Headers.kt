package app.model2;

// Device/app values sent as X-* headers on platform calls (built by DialogHelper.getDeviceInfo); values may be null before the store config loads.
public class Headers {
    private final String osPlatform, osVersion, buildVersion, appVersion, shopifyCustomerId, deviceHash, previewApp, sessionId, appId;

    public Headers(String osPlatform, String osVersion, String buildVersion, String appVersion, String shopifyCustomerId,
                   String deviceHash, String previewApp, String sessionId, String appId) {
        this.osPlatform = osPlatform;
        this.osVersion = osVersion;
        this.buildVersion = buildVersion;
        this.appVersion = appVersion;
        this.shopifyCustomerId = shopifyCustomerId;
        this.deviceHash = deviceHash;
        this.previewApp = previewApp;
        this.sessionId = sessionId;
        this.appId = appId;
    }

    public String getOsVersion() { return osVersion; }
    public String getBuildVersion() { return buildVersion; }
    public String getAppVersion() { return appVersion; }
    public String getShopifyCustomerId() { return shopifyCustomerId; }
    public String getDeviceHash() { return deviceHash; }
    public String getPreviewApp() { return previewApp; }
    public String getSessionId() { return sessionId; }
    public String getAppId() { return appId; }
}
