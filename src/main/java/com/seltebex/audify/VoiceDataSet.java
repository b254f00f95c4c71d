/*
 * Describes one text-to-speech voice choice: its engine name, two display strings, the platform
 * Voice object, and whether it is the system default.
 */
package com.seltebex.audify;

import android.speech.tts.Voice;

public class VoiceDataSet {

    private String engine = "";
    private String displayTitle = "";
    private String displayTitle2 = "";
    /**
     * Null until setVoice is called, unlike the string fields, which start empty, so getVoice can
     * return null.
     */
    private Voice voice;
    /**
     * Stored as given; nothing here keeps it to a single default among several VoiceDataSet
     * instances.
     */
    private boolean isSystemDefault = false;

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getDisplayTitle2() {
        return displayTitle2;
    }

    public String getEngine() {
        return engine;
    }

    public Voice getVoice() {
        return voice;
    }

    public boolean isSystemDefault() {
        return isSystemDefault;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setDisplayTitle2(String displayTitle2) {
        this.displayTitle2 = displayTitle2;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setSystemDefault(boolean systemDefault) {
        isSystemDefault = systemDefault;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }
}
