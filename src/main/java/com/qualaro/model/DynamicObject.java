/*
 * Generic holder for one configured item, such as a link, media banner, live or replay video, or
 * blog entry. It carries a name, type, value and path, optional media URLs and times, counts, an
 * aspect ratio, raw JSON and an attached AddonWidget. Which fields matter depends on the item's
 * type, since nothing here checks them against one another. The raw JSON, overlay array and widget
 * are kept by reference, so changes made through a getter's result show up in this object.
 */
package com.qualaro.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicObject {
    private String name;
    private String type;
    private String value;
    private String path;
    private String imageUrl;
    private String thumbnailImage;
    private String videoUrl;
    private String startTime;
    private String endTime;
    private String liveVideoName;
    /**
     * Held as text, not a number, so callers parse it before doing arithmetic.
     */
    private String viewerCount;
    private String translateKey;
    private String replayWidgetType;
    /**
     * Starts as the empty string rather than null, so getRule_type returns a non-null value unless
     * null is set explicitly.
     */
    private String rule_type = "";
    /**
     * sortparam and blog_handle have getters but no setters here, so they read null on a plain new
     * instance.
     */
    private String sortparam;
    private String blog_handle;
    private String appid;
    private String display_name;
    /**
     * reservationEnable starts false, videoCount 0 and aspectRatio 0.0 until set.
     */
    private boolean reservationEnable;
    private int videoCount;
    /**
     * A value of 0.0 remains possible when unset, so dividing by it gives Infinity or NaN rather
     * than throwing.
     */
    private double aspectRatio;
    /**
     * JSON array of overlay entries despite the field name; null until set.
     */
    private JSONArray overlayString;
    private JSONObject jsonObject;
    /**
     * Typed as AddonWidget, which BannerWidgetConfig also names, so either name can be passed to
     * setWidget.
     */
    private AddonWidget widget;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLiveVideoName() {
        return liveVideoName;
    }

    public void setLiveVideoName(String liveVideoName) {
        this.liveVideoName = liveVideoName;
    }

    public String getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(String viewerCount) {
        this.viewerCount = viewerCount;
    }

    public String getTranslateKey() {
        return translateKey;
    }

    public void setTranslateKey(String translateKey) {
        this.translateKey = translateKey;
    }

    public String getReplayWidgetType() {
        return replayWidgetType;
    }

    public void setReplayWidgetType(String replayWidgetType) {
        this.replayWidgetType = replayWidgetType;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }

    public String getSortparam() {
        return sortparam;
    }

    public String getBlog_handle() {
        return blog_handle;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public boolean isReservationEnable() {
        return reservationEnable;
    }

    public void setReservationEnable(boolean reservationEnable) {
        this.reservationEnable = reservationEnable;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public JSONArray getOverlayString() {
        return overlayString;
    }

    public void setOverlayString(JSONArray overlayString) {
        this.overlayString = overlayString;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public AddonWidget getWidget() {
        return widget;
    }

    public void setWidget(AddonWidget widget) {
        this.widget = widget;
    }
}
