/*
 * Holds one add-on widget's settings: ids and type, visibility flags, a JSON title, config and
 * data, and a name, campaign id and start and end times kept as raw strings. Each field has a
 * plain getter and setter with no checks.
 */
package com.qualaro.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddonWidget {
    /**
     * Boxed, so they stay null until set; a caller unboxing getId or getAddOnType before that gets
     * a NullPointerException.
     */
    private Integer addOnId;
    private Integer addOnType;
    /**
     * Both flags default to false.
     */
    private boolean show;
    private boolean showTitle;
    private JSONObject title;
    private JSONObject addOnConfig;
    private JSONArray dataJSONArray;
    private String addonName;
    private String campaignId;
    /**
     * Kept as the strings they were set with; nothing here parses them.
     */
    private String widgetStarttime;
    private String widgetEndtime;

    /**
     * Returns addOnId; the getter name drops the AddOn part.
     */
    public Integer getId() {
        return addOnId;
    }

    /**
     * Takes a primitive int, so once set the id can no longer be reset to null.
     */
    public void setAddOnId(int addOnId) {
        this.addOnId = addOnId;
    }

    public Integer getAddOnType() {
        return addOnType;
    }

    public void setAddOnType(int addOnType) {
        this.addOnType = addOnType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public JSONObject getTitle() {
        return title;
    }

    public void setTitle(JSONObject title) {
        this.title = title;
    }

    public JSONObject getAddOnConfig() {
        return addOnConfig;
    }

    public void setAddOnConfig(JSONObject addOnConfig) {
        this.addOnConfig = addOnConfig;
    }

    public JSONArray getDataJSONArray() {
        return dataJSONArray;
    }

    public void setDataJSONArray(JSONArray dataJSONArray) {
        this.dataJSONArray = dataJSONArray;
    }

    public String getAddonName() {
        return addonName;
    }

    public void setAddonName(String addonName) {
        this.addonName = addonName;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getWidgetStarttime() {
        return widgetStarttime;
    }

    public void setWidgetStarttime(String widgetStarttime) {
        this.widgetStarttime = widgetStarttime;
    }

    public String getWidgetEndtime() {
        return widgetEndtime;
    }

    public void setWidgetEndtime(String widgetEndtime) {
        this.widgetEndtime = widgetEndtime;
    }
}
