/*
 * Plain mutable holder for a printer's name, file name and language, with no checks on the values
 * it is given.
 */
package com.dranotia.unix.drivers.jprint.queue;

/**
 *	Holder class for printer infomation
 */

public class PrinterInfo {

	private String printerName;
	private String fileName;
	private String printerLang;

    // Constructor
    public PrinterInfo() {}
    
    /**
     * Stores the three values as given, while the no-argument constructor leaves all three null;
     * the language is read and written through get/setPrinterLanguage.
     */
    public PrinterInfo(String printerName, String fileName, String printerLang) {
    	this.printerName = printerName;
    	this.fileName = fileName;
		this.printerLang = printerLang;    	
    }
    
    public void setPrinterName(String printerName) {
		this.printerName = printerName;	
    }
    
    public String getPrinterName() {
		return printerName;
    }
    
	public void setFileName(String fileName) {
		this.fileName = fileName;	
    }
    
    public String getFileName() {
		return fileName;
    }
    
	public void setPrinterLanguage(String printerLang) {
		this.printerLang = printerLang;	
    }
    
    public String getPrinterLanguage() {
		return printerLang;
    }

}
