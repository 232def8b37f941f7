/*
 * Holds one geocoding match as a keyword, latitude, longitude, level and score, with no logic.
 * Here level is a String, whereas AddressBean stores level as an Integer, so moving values between
 * them needs a conversion.
 */
package com.privinex.integralusermanager.bean;

public class AddressGeoCodeBean {
    private String keyWord;
    private Double lat;
    private String level;
    private Double lon;
    private Integer score;

    public String getKeyWord() {
        return keyWord;
    }

    public Double getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public Double getLon() {
        return lon;
    }

    public Integer getScore() {
        return score;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
