/*
 * Holds one piece of split paragraph text: its text, a sub-paragraph id, a flag for reading
 * according to the ratio, a comma count and whether the text ends with a comma. All fields have
 * plain getters and setters.
 */
package com.seltebex.audify;

//POJO class. 5 values are stored in this POJO
public class SplitSpeakingParagraphDataSet {

   private String text;
   private String subParagraphID;
   private boolean shouldReadAccordingToRatio;
   private int commaNumber;
   private boolean isEndsWithComma;

    /**
     * Defaults are empty text and id, ratio reading on, zero commas and no trailing comma. The
     * setters store values as given, so the comma fields are never checked against the text.
     */
    public SplitSpeakingParagraphDataSet() {
        text = "";
        subParagraphID = "";
        shouldReadAccordingToRatio = true;
        commaNumber = 0;
        isEndsWithComma = false;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubParagraphID() {
        return subParagraphID;
    }

    public void setSubParagraphID(String subParagraphID) {
        this.subParagraphID = subParagraphID;
    }

    public void setShouldReadAccordingToRatio(boolean accordingToRatio) {
        this.shouldReadAccordingToRatio = accordingToRatio;
    }

    public boolean isShouldReadAccordingToRatio() {
        return shouldReadAccordingToRatio;
    }

    public int getCommaNumber() {
        return commaNumber;
    }

    /**
     * Any int is accepted, including a negative count.
     */
    public void setCommaNumber(int commaNumber) {
        this.commaNumber = commaNumber;
    }

    public boolean isEndsWithComma() {
        return isEndsWithComma;
    }

    public void setEndsWithComma(boolean isEndsWithComma) {
        this.isEndsWithComma = isEndsWithComma;
    }
}
