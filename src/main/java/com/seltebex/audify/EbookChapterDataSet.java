/*
 * Holds one table-of-contents entry: its link, title, hash identifier and nesting level, and the
 * file number plus percentage where it starts.
 */
package com.seltebex.audify;

public class EbookChapterDataSet
{
	private String url 			= "";
	private String title 		= "";
	private String hashID		= "";
	private int level 			= 0;
	private int fileNumber	 	= 0;
	/**
	 * The chapter list adds fileNumber and percentage into one float start point and turns level
	 * into an indent of 10 dp per level.
	 */
	private float percentage		= 0;

	public int getFileNumber()
	{
		return fileNumber;
	}

	public String getHashID()
	{
		return hashID;
	}

	public int getLevel()
	{
		return level;
	}

	public float getPercentage()
	{
		return percentage;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setFileNumber (int fileNumber)
	{
		this.fileNumber = fileNumber;
	}

	public void setHashID (String hashID)
	{
		this.hashID = hashID;
	}

	public void setLevel (int level)
	{
		this.level = level;
	}

	public void setPercentage (float percentage)
	{
		this.percentage = percentage;
	}

	public void setTitle (String title)
	{
		this.title = title;
	}

	public void setUrl (String url)
	{
		this.url = url;
	}
}
