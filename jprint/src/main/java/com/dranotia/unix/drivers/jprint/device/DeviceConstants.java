/*
 * Gathers the int codes shared by the device classes: device kinds, adapter port counts, length
 * limits, validation and removal results, operation message numbers and change flags. It also
 * holds port identifiers as strings, and all of these can be read without an instance. An instance
 * is needed only to map a device type name to its localized label: the constructor reads four
 * labels from the props.LabelMain bundle once, and getString matches input against both the
 * English words and those labels.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.util.ResourceBundle;

/** This is used to define the device types and the error message numbers.
*
*
*/

public class DeviceConstants {
    
    public final static String DefaultDevicePath = "/dev";
    public final static String DefaultDeviceDesc = "Virtual Device";
    public final static String Local = "Local";
    public final static String MarkNet = "MarkNet";

    /**
     * Device kind codes; DeviceTypeChooser reports NETWORK for its network choice and i + 2 for
     * the port at list index i, so index 0 gives 2, the PARALLEL value.
     */
    public final static int LOCAL = 0;
    public final static int NETWORK = 1;
    public final static int PARALLEL = 2;
    public final static int SERIAL = 3;
    public final static int USB = 4;
    public final static int PARALLEL1 = 5;
    public final static int PARALLEL2 = 6;

    public final static int INTERNAL_ADAPTER = 0;
    public final static int ONE_PORT_ADAPTER = 1;
    public final static int TWO_PORTS_ADAPTER = 2;
    public final static int THREE_PORTS_ADAPTER = 3;
    public final static int UNKNOWN_ADAPTER = 4;
    public final static int FOUR_PORTS_USB = 44;
    public final static int FOUR_PORTS_USB_ADAPTER = 4;

    /**
     * Upper limits on the length of a device name, a log file name and a description.
     */
    public final static int NAME_LENGTH = 25;
    public final static int LOGFILE_NAME_LENGTH = 50;
    public final static int DESC_LENGTH = 1024;
    
    /**
     * Each combination of failures has its own code rather than a sum of flags; for example a bad
     * name together with a bad file is 13, not 10 plus 11.
     */
    public final static int INVALID_CHARS_NAME = 9;
    public final static int INVALID_NAME = 10;
    public final static int INVALID_FILE = 11;
    public final static int INVALID_USER = 12;
    public final static int INVALID_NAME_AND_FILE = 13;
    public final static int INVALID_NAME_AND_USER = 14;
    public final static int INVALID_NAME_AND_FILE_AND_USER = 16;
    public final static int INVALID_NAME_AND_NOCONTACT = 17;
    public final static int INVALID_NAME_AND_INVALID_USER_AND_NOCONTACT = 18;
    public final static int INVALID_USER_AND_NOCONTACT = 19;

    public final static int INVALID_NAME_AND_HOST = 20;
    public final static int INVALID_NAME_AND_HOST_AND_USER = 21;
    public final static int INVALID_HOST_AND_USER = 22;

    public final static int INVALID_LOGFILE = 50;
    public final static int INVALID_LOGFILE_EXISTS = 51;

	public final static int INVALID_IP_OR_HOST = 101;
	public final static int INVALID_IP = 102;
	public final static int INVALID_IP_RANGE = 103;
	public final static int INVALID_LINK_LOCAL = 104;

    /**
     * Removal results sit in the 200 range, and 255 marks bad command line options.
     */
    public static final int DEVICE_REMOVED_SUCCESSFULLY = 200;
    public static final int DEVICE_DOES_NOT_EXIST = 201;
    public static final int DEVICE_STILL_ASSOCIATED_WITH_QUEUE = 202;
    public static final int ERROR_REMOVING_DEVICE_FILE = 203;

    public static final int INCORRECT_COMMAND_LINE_OPTIONS = 255;

	/**
	 * Operation message numbers grouped by operation: 1 to 8 for add and remove, 20 to 22 for
	 * change, 25 and 26 for refresh.
	 */
	public static final int ADD_DEVICE_T = 1;
	public static final int ADD_DEVICE_F = 2;
	public static final int RM_DEVICE_T = 3;
	public static final int RM_DEVICE_F = 4;
	public static final int RM_DEVICE_DOES_NOT_EXIST_F = 5;
	public static final int RM_DEVICE_ASSOCIATED_WITH_QUEUE_F = 6;
	public static final int RM_DEVICE_UNABLE_TO_REMOVE_DEVICE_FILE_F = 7;
	public static final int RM_DEVICE_INCORRECT_COMMAND_LINE_OPTIONS_F = 8;

    public static final int CHANGE_DEVICE = 20;
	public static final int CHANGE_DEVICE_F = 21;
	public static final int CHANGE_DEVICE_U = 22;

	public static final int REFRESH_DEVICES_T = 25;
	public static final int REFRESH_DEVICES_F = 26;

	public static final int CORRUPT_DEVICE_PLEASE_RECREATE = 30;

	
	public static final int ALLTYPE = 0;
    public static final int NOT_USB = 1;
    public static final int NOT_SERIAL = 2;
    public static final int NOT_PARALLEL = 3;
    public static final int NOT_USB_SERIAL = 4;

	/**
	 * Each combination of host, community and ID changes has its own value from 0 to 6, so callers
	 * must test for the exact combined code.
	 */
	public static final int ID_CHANGED = 0;
	public static final int COMMUNITY_CHANGED = 1;
	public static final int COMMUNITY_ID_CHANGED = 2;
	
	public static final int HOST_CHANGED = 3;
	public static final int HOST_COMMUNITY_CHANGED = 4;
	
	public static final int HOST_ID_CHANGED = 5;
	public static final int HOST_COMMUNITY_ID_CHANGED = 6;
	

	/**
	 * Port identifiers are strings, so they are compared with equals, not against the int adapter
	 * codes above.
	 */
	public static final String ZERO_PORTS = "0";
	public static final String PARALLEL_PORT1 = "1";
	public static final String PARALLEL_PORT2 = "2";
	public static final String SERIAL_PORT = "9";
	public static final String USB_FOUR_PORTS = "4";

	/**
	 * Holds the result of the last getString call and is overwritten on each call to the same
	 * instance.
	 */
	private String deviceType = "";
    private ResourceBundle prb;

	private String nlsNetwork;
	private String nlsParallel;
	private String nlsSerial;
	private String nlsUsb;

	/**
	 * A missing key makes ResourceBundle.getString throw MissingResourceException, so construction
	 * fails rather than leaving a label null.
	 */
	public DeviceConstants() {
		prb = NlsMgr.getBundle("props.LabelMain");
		nlsNetwork = prb.getString("Label.DeviceConstants.Network");
		nlsParallel = prb.getString("Label.DeviceConstants.Parallel");
		nlsSerial = prb.getString("Label.DeviceConstants.Serial");
		nlsUsb = prb.getString("Label.DeviceConstants.Usb");
	}
    
    /**
     * Matches the English word or the localized label, ignoring case, and always returns the
     * localized label, so "USB" and "usb" both give the Usb label. Other text prints an error to
     * standard output and returns "Unknown Type"; a null type throws NullPointerException at the
     * first equalsIgnoreCase.
     */
    public String getString(String type) {
		if (type.equalsIgnoreCase("network") || type.equalsIgnoreCase(nlsNetwork)) {
			deviceType = nlsNetwork;
		} else if (type.equalsIgnoreCase("parallel") || type.equalsIgnoreCase(nlsParallel)) {
			deviceType = nlsParallel;
		} else if (type.equalsIgnoreCase("serial") || type.equalsIgnoreCase(nlsSerial)) {
			deviceType = nlsSerial;
        } else if (type.equalsIgnoreCase("usb") || type.equalsIgnoreCase(nlsUsb)) {
            deviceType = nlsUsb;
		} else {
            System.out.println("ERROR--Unknown type [ " + type + " ]");
            deviceType = "Unknown Type";
        }

        return deviceType;
    }
}
