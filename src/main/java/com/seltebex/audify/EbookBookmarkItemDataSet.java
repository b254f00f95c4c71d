/*
 * Holds the values of one bookmark for the bookmark list: a page (file) number, the bookmarked
 * text, its chapter title, an identifier and two progress values. Each value has a getter and a
 * setter, and nothing checks what is stored.
 */
package com.seltebex.audify;

public class EbookBookmarkItemDataSet
{
	private String ID                = "";
	private int file                = 0;
	private String text              = "";
	private float percentage         = 0;
	private String chpaterTitle      = "";
	/**
	 * The bookmark list prints this whole-number value with a "%" sign on the line after the page,
	 * while file is printed as the current page.
	 */
	private int progressInPercentage = 0;

	public String getChpaterTitle()
	{
		return chpaterTitle;
	}

	public int getFile()
	{
		return file;
	}

	public String getID()
	{
		return ID;
	}

	public float getPercentage()
	{
		return percentage;
	}

	public int getProgressInPercentage()
	{
		return progressInPercentage;
	}

	public String getText()
	{
		return text;
	}

	public void setChpaterTitle (String chpaterTitle)
	{
		this.chpaterTitle = chpaterTitle;
	}

	public void setFile (int file)
	{
		this.file = file;
	}

	public void setID (String ID)
	{
		this.ID = ID;
	}

	public void setPercentage (float percentage)
	{
		this.percentage = percentage;
	}

	public void setProgressInPercentage (int progressInPercentage)
	{
		this.progressInPercentage = progressInPercentage;
	}

	public void setText (String text)
	{
		this.text = text;
	}
}
