package com.seltebex.audify;

/**
 * Bottom toolbar item dataset class.
 */

public class BottomToolbarItemDataSet {
    /**
     * A new item has button number 0 and is disabled until the setters are called. Nothing here
     * limits the range of the number.
     */
    private int buttonNumber = 0;
    private boolean isEnabled = false;

    /**
     * Getter method for attribute button number.
     *
     * @return this.buttonNumber
     */
    public int getButtonNumber() {
        return this.buttonNumber;
    }

    /**
     * Setter method for attribute button number.
     *
     * @param num button number.
     */
    public void setButtonNumber(int num) {
        this.buttonNumber = num;
    }

    /**
     * Getter method for attribute is enabled.
     *
     * @return this.isEnabled
     */
    public boolean isEnabled() {
        return this.isEnabled;
    }

    /**
     * Setter method for attribute enabled/disabled.
     *
     * @param flag is/is not enabled.
     */
    public void setEnabled(boolean flag) {
        this.isEnabled = flag;
    }
}
