package com.seltebex.audify;

/**
 * Holds one auto-click match. occurrence starts at 1 and enabled starts true. Setters store values
 * as given, without validation, so a null string can be set.
 */
public class ShowAutoClickMatchedResultDataSet
{
    private boolean isImageButton = false;
    private int occurrence = 1;
    private String homeUrl = "";
    private String keyword = "";
    private boolean enabled = true;
    private boolean isClickHiddenTitle = false;
    private String hiddenTitle = "";
    private boolean isNewData = false;
    /**
     * The default 0 is also a valid index, so a zero here alone does not show that no index was
     * assigned.
     */
    private int oldDataArrayIndex = 0;

    public String getHiddenTitle()
    {
        return hiddenTitle;
    }

    public String getHomeUrl()
    {
        return homeUrl;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public int getOccurrence()
    {
        return occurrence;
    }

    public int getOldDataArrayIndex()
    {
        return oldDataArrayIndex;
    }

    public boolean isClickHiddenTitle()
    {
        return isClickHiddenTitle;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isImageButton()
    {
        return isImageButton;
    }

    public boolean isNewData()
    {
        return isNewData;
    }

    public void setClickHiddenTitle(boolean newClickHiddenTitle)
    {
        isClickHiddenTitle = newClickHiddenTitle;
    }

    public void setEnabled(boolean newEnabled)
    {
        enabled = newEnabled;
    }

    public void setHiddenTitle(String ht)
    {
        hiddenTitle = ht;
    }

    public void setHomeUrl(String url)
    {
        homeUrl = url;
    }

    public void setImageButton(boolean newISImageButton)
    {
        isImageButton = newISImageButton;
    }

    public void setKeyword(String newKeyword)
    {
        keyword = newKeyword;
    }

    public void setNewData(boolean newNewData)
    {
        isNewData = newNewData;
    }

    public void setOccurrence(int newOccurrence)
    {
        occurrence = newOccurrence;
    }

    public void setOldDataArrayIndex(int newOldDataArrayIndex)
    {
        oldDataArrayIndex = newOldDataArrayIndex;
    }
}
