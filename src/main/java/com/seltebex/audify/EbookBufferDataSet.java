/*
 * Groups what is known about one opened ebook: its file path, its root folder, its title, the size
 * of its source file and an ordered list of spine entries. The values are stored and returned
 * through plain getters and setters, with no checks.
 */
package com.seltebex.audify;

import java.util.ArrayList;

public class EbookBufferDataSet
{
	private String ebookFilePath            = "";
	private String ebookRootFolder          = "";
	private String eBookTitle  = "";
	/**
	 * setEbookSpineArray stores the given list itself and the getter returns that list, so a
	 * change made through any holder of it is seen by all.
	 */
	private ArrayList<String> ebookSpineArray = new ArrayList<> ();
	private long sourceFileSize             = 0;

	public String getEbookFilePath()
	{
		return ebookFilePath;
	}

	public String getEbookRootFolder()
	{
		return ebookRootFolder;
	}

	public ArrayList<String> getEbookSpineArray()
	{
		return ebookSpineArray;
	}

	public long getSourceFileSize()
	{
		return sourceFileSize;
	}

	public String geteBookTitle()
	{
		return eBookTitle;
	}

	public void setEbookFilePath (String ebookFilePath)
	{
		this.ebookFilePath = ebookFilePath;
	}

	public void setEbookRootFolder (String ebookRootFolder)
	{
		this.ebookRootFolder = ebookRootFolder;
	}

	public void setEbookSpineArray (ArrayList<String> ebookSpineArray)
	{
		this.ebookSpineArray = ebookSpineArray;
	}

	public void setSourceFileSize (long sourceFileSize)
	{
		this.sourceFileSize = sourceFileSize;
	}

	public void seteBookTitle (String eBookTitle)
	{
		this.eBookTitle = eBookTitle;
	}
}
