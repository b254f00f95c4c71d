/*
 * Read-only holder for a saved voice choice: engine, voice name and whether the system default was
 * used. With no setters, its fields change from their defaults only when written directly, as
 * during Gson loading.
 */
package com.seltebex.audify;

/**
 * The stored form of a VoiceDataSet: the engine and voice name without the Voice object.
 * Stored with Gson.
 */
public class VoiceDataSetForSaving {
    private String engine = "";
    private String name = "";
    /**
     * The stored key is isSystemDefault, the field name.
     */
    private boolean isSystemDefault = false;

    public String getEngine() {
        return engine;
    }

    public String getName() {
        return name;
    }

    public boolean isSystemDefault() {
        return isSystemDefault;
    }
}
