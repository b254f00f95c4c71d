/*
 * Plain mutable holder that pairs a voice name with a pitch value; the setters store whatever they
 * are given, with no range or null checks.
 */
package com.seltebex.audify;

/**
 * The pitch chosen for one voice, 100 by default. Stored with Gson.
 */
public class PitchDataSet {
    private String voiceName = "";
    /**
     * The float default of 100 is what any field missing from stored data keeps after Gson fills
     * the object.
     */
    private float pitch = 100f;

    public String getVoiceName() {
        return voiceName;
    }

    public float getPitch() {
        return pitch;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }
}
