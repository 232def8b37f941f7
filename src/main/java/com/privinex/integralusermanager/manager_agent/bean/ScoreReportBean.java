/*
 * Carries one labelled entry of a score report: a name, a count, a score, a percentage and an
 * integer bgColor value, each stored and returned unchanged.
 */
package com.privinex.integralusermanager.manager_agent.bean;

public class ScoreReportBean {

    private Integer bgColor;
    private String name;
    private Integer number;
    /**
     * percentage and score are Strings returned exactly as stored, so sums or numeric comparisons
     * need them parsed first.
     */
    private String percentage;
    private String score;

    public Integer getBgColor() {
        return bgColor;
    }

    public String getName() {
        return name;
    }

    public Integer getNumber() {
        return number;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getScore() {
        return score;
    }

    public void setBgColor(Integer bgColor) {
        this.bgColor = bgColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
