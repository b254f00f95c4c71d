/*
 * Holds the settings of a source document being buffered: a PDF path, an EPUB root folder, a
 * title, a spine list of strings and a total page count. Strings default to empty, the list to a
 * new empty list and the count to zero.
 */
package com.seltebex.audify;

import java.util.ArrayList;

public class PDFEbookBufferDataSet {

    private String pdfFilePath = "";
    private String epubRootFolder = "";
    private String eBookTitle = "";
    private ArrayList<String> ebookSpineArray = new ArrayList<String>();
    private int totalPageOfSource = 0;

    public PDFEbookBufferDataSet(){
    }

    public String getPdfFilePath() {
        return pdfFilePath;
    }

    public void setPdfFilePath(String pdfFilePath) {
        this.pdfFilePath = pdfFilePath;
    }

    public String getEpubRootFolder() {
        return epubRootFolder;
    }

    public void setEpubRootFolder(String epubRootFolder) {
        this.epubRootFolder = epubRootFolder;
    }

    public String geteBookTitle() {
        return eBookTitle;
    }

    public void seteBookTitle(String eBookTitle) {
        this.eBookTitle = eBookTitle;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this object's spine.
     */
    public ArrayList<String> getEbookSpineArray() {
        return ebookSpineArray;
    }

    public void setEbookSpineArray(ArrayList<String> ebookSpineArray) {
        this.ebookSpineArray = ebookSpineArray;
    }

    public int getTotalPageOfSource() {
        return totalPageOfSource;
    }

    public void setTotalPageOfSource(int totalPageOfSource) {
        this.totalPageOfSource = totalPageOfSource;
    }
}
