/*
 * Holds one paragraph's text together with an identifier and a ratio value, exposed through plain
 * getters and setters.
 */
package com.seltebex.audify;

//POJO class. 3 values are stored in this POJO
public class SpeakingParagraphDataSet {

    private String text;
    private String paragraphID;
    private double ratio;

    /**
     * A new instance has empty text, an empty id and a ratio of 1.0, which is kept until setRatio
     * is called.
     */
    public SpeakingParagraphDataSet() {
        this.text = "";
        this.paragraphID = "";
        this.ratio = 1.0d;
    }

    public String getParagraphID() {
        return paragraphID;
    }

    public void setParagraphID(String paragraphID) {
        this.paragraphID = paragraphID;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
