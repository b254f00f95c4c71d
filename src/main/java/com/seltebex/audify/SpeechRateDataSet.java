/*
 * Pairs a speech rate with a base language string, exposed through plain getters and setters.
 */
package com.seltebex.audify;

//POJO class. 2 values are stored in this POJO
public class SpeechRateDataSet {
    private float speechRate;
    private String baseLanguage;

    /**
     * A new instance starts with an empty base language and a rate of 100.
     */
    public SpeechRateDataSet() {
        this.baseLanguage = "";
        this.speechRate = 100f;
    }

    public float getSpeechRate() {
        return speechRate;
    }

    public String getBaseLanguage() {
        return baseLanguage;
    }

    public void setSpeechRate(float speechRate) {
        this.speechRate = speechRate;
    }

    public void setBaseLanguage(String baseLanguage) {
        this.baseLanguage = baseLanguage;
    }
}
