/*
 * Holds one language entry as three strings: a country code, a language code and a display title,
 * each null until set and stored without checks.
 */
package com.qualaro.model;

public class Language {
    private String countryCode;
    private String languageCode;
    private String title;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
