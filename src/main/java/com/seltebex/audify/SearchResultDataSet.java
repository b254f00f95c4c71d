package com.seltebex.audify;

import android.text.Html;
import android.text.Spanned;

/**
 * Holds one search hit. The percentage is a fraction that the adapter multiplies by 100 for
 * display. The setters store values as given, without checks.
 */
public class SearchResultDataSet
{
    private int file = 0;
    private int searchID = 0;
    private Spanned styledText = Html.fromHtml("");
    private float percentage = 0;
    public int getFile()
    {
        return file;
    }

    public float getPercentage()
    {
        return percentage;
    }

    public int getSearchID()
    {
        return searchID;
    }

    public Spanned getStyledText()
    {
        return styledText;
    }

    public void setFile(int file)
    {
        this.file = file;
    }

    public void setPercentage(float p)
    {
        percentage = p;
    }

    public void setSearchID(int id)
    {
        searchID = id;
    }

    public void setStyledText(Spanned ss)
    {
        styledText = ss;
    }
}
