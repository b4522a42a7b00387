/*
 * Holds one print queue's settings. Its status fields exist twice: as the words read in
 * ("enabled", "accepting", "true") and as booleans. The full constructor derives the booleans, the
 * boolean setters rewrite the words, and equals compares the words. setContext and
 * getChangedContext pick one of name, type, description or device by a change id from 0 to 3. The
 * localized bundle for default descriptions and tooltips is loaded only by the full constructor.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.util.Hashtable;
import java.util.Objects;
import java.util.ResourceBundle;

/**
 * Object representing a Print Queue setting
 */

public class PrinterQueue {

	private Hashtable optionsTable;

	private String qName, qDesc, dName, fName, pType, pLang, qAccept, 
		qEnable, lSetting;
	private boolean enabled, accept, isMyPrinter, localSetting;
	private ResourceBundle prb;
	private int changeId;

	public PrinterQueue(String queueName, String printerType, String queueDesc, 
			String deviceName, String printerLanguage, 
			String filename, String enabled, String accepting, 
			String localSetting) {

		this.qName = queueName; 
		this.qDesc = queueDesc; 
		this.dName = deviceName; 
		this.pType = printerType;
		this.pLang = printerLanguage;
		this.qAccept = accepting;
		this.qEnable = enabled;
		this.lSetting = localSetting;

		// The file name is cut at its first dot unless the dot comes first: "hp4.ppd" becomes
		// "hp4", while ".rc" stays whole.
		int separationPoint = filename.indexOf(".");
		if (separationPoint > 0) {
			fName = filename.substring(0, separationPoint);
		} else {
			fName = filename;
		}
		
		// Only the exact, case-sensitive words "enabled", "accepting" and "true" give true;
		// anything else gives false.
		if (qEnable.equals("enabled")) {
			this.enabled = true;
		} else {
			this.enabled = false;
		}
		if (qAccept.equals("accepting")) {
			this.accept = true;		
		} else {
			this.accept = false;
		}
		if (lSetting.equals("true")) {
			this.localSetting = true;
		} else {
			this.localSetting = false;
		}
		
		isMyPrinter = false;
		prb = NlsMgr.getBundle("props.LabelMain");
	}

	public PrinterQueue() {}

	public void setQueueName(String queueName) {
		this.qName = queueName;
	}

	public String getQueueName() {
		return qName;
	}

	public void setQueueDesc(String queueDesc) {
	
		// A null or empty description is replaced by the localized default label.
		if ((queueDesc != null) &&(queueDesc.length() != 0)){
			qDesc = queueDesc;
		} else {
			qDesc = prb.getString("Label.Common.QueueDesc");
		}
	}

	public String getQueueDesc() {
		// An empty stored description reads as the default label, and the field itself is left
		// unchanged.
		if (qDesc.length() == 0) {
			return prb.getString("Label.Common.QueueDesc");
		} else {
			return qDesc;
		}
	}

	public void setQueueDevice(String queueDeviceName) {
		this.dName = queueDeviceName;
	}

	public String getQueueDevice() {
		return dName;
	}

	public void setFilename(String filename) {
		// When ".b" occurs after the first character, the last two characters are dropped: "lp0.b"
		// becomes "lp0".
		if ((filename.indexOf(".b")) > 0) {
		
			fName = filename.substring(0, (filename.length()-2));
		} else {
			fName = filename;
		}
	}

	public String getFilename() {
		return fName;
	}

	public void setPrinterType(String printerType) {
		this.pType = printerType;
	}

	public String getPrinterType() {
		return pType;
	}

	public void setPrinterLanguage(String printerLanguage) {
		this.pLang = printerLanguage;
	}

	public String getPrinterLanguage() {
		return pLang;
	}
	
	public void setOptionsTable(Hashtable optionsTable) {
		this.optionsTable = optionsTable;
	}

	public Hashtable getOptionsTable() {
		return optionsTable;
	}

	public void setEnabled(boolean val) {
		// Keeps qEnable in step as "enabled" or "disabled", since equals and getEnable read the
		// word.
		this.enabled = val;
		if (enabled) {
			qEnable = "enabled";
		} else {
			qEnable = "disabled";
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setAccept(boolean val) {
		this.accept = val;
		// Keeps qAccept in step as "accepting" or "rejecting" for equals and getAccept.
		if (accept) {
			qAccept = "accepting";
		} else {
			qAccept = "rejecting";
		}
	}

	public boolean isAccept() {
		return accept;
	}

	public void setMyPrinter(boolean val) {
		this.isMyPrinter = val;
	}

	public boolean isMyPrinter() {
		return isMyPrinter;
	}
	
	public void setLocalSetting(boolean val) {
		this.localSetting = val;
		if (localSetting) {
			lSetting = new String ("true");
		} else {
			lSetting = new String ("false");
		}
	}
	
	public boolean isLocalSetting() {
		return localSetting;
	}
	
	public String getToolTipText() {
		// Builds three lines, each padded by two spaces: the type, the raw description without the
		// default fallback, and the localized device label followed by the device name.
		return "  "+ pType + "  \n" + "  " + qDesc + "  \n" + "  " +
			prb.getString("Label.AddVirtualQueue.AssociatedDevice2") + " " + dName;
	}
	
	public String getChangedContext() {
	
		// Ids map 0 to name, 1 to type, 2 to description and 3 to device; any other id gives null.
		// changeId starts at 0, so before setContext this returns the queue name.
		if (changeId == 0) {
			return qName;
		} else if (changeId == 3) {
			return dName;
		} else if (changeId == 2) {
			return qDesc;
		} else if (changeId == 1) {
			return pType;
		}
		return null;
	}

	public void setContext(int changeId, String context) {

		// The id is stored even when it matches no field, and getChangedContext then returns null.
		this.changeId = changeId;
		if (changeId == 0) {
			this.qName = context;
		} else if (changeId == 3) {
			this.dName = context;
		} else if (changeId == 2) {
			this.qDesc = context;
		} else if (changeId == 1) {
			this.pType = context;
		}
	}
	
	public int getChangeId() {
		return changeId;
	}

	public String getAccept() {
		return qAccept;
	}

	public String getEnable() {
		return qEnable;
	}
	
	public String getLocalSetting() {
		return lSetting;
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof PrinterQueue)) {
			return false;
		}
		
		PrinterQueue p = (PrinterQueue)o;
		// Queue name, file name, language and the my-printer flag are not compared. Descriptions
		// are compared through getQueueDesc, so an empty one equals the default label.
		if ((p.getPrinterType().equals(this.pType))
			&& (p.getAccept().equals(this.qAccept))
			&& (p.getEnable().equals(this.qEnable))
			&& (p.getLocalSetting().equals(this.lSetting))
			&& (p.getQueueDesc().equals(this.getQueueDesc()))
			&& (p.getQueueDevice().equals(this.dName))) {
		
			// all compared settings match
			return true;
		}
		return false;
	}
	
	// Built from fields compared in equals
	public int hashCode() {
	
		// The description is left out, so queues that equals matches through the default-label
		// fallback still hash alike.
		return Objects.hash(pType, qAccept, qEnable, lSetting, dName);
	}

}
