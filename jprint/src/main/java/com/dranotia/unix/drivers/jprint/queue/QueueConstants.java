package com.dranotia.unix.drivers.jprint.queue;

/**
 * This class defines global constants used by Queue package.
 *
 */

public class QueueConstants {

    // Table's column number.
    public final static int QUEUE_NAME = 0;
    /**
     * Column indices of the queue table, 0 to 4; other code reads cells by these numbers.
     */
    public final static int PRINTER_TYPE = 1;
    public final static int QUEUE_DESC = 2;
    public final static int QUEUE_DEV = 3;
    public final static int QUEUE_SETTING = 4;

    // Result type of running commands. [ err_code ]
    public final static int ADD_PRINTER = 0;          // New printer
    public final static int RM_PRINTER = 1;           // Remove printer
    public final static int ADD_QUEUE_T = 2;          // New queue - successful
    public final static int ADD_QUEUE_F = 3;          // New queue - failed
    public final static int RM_QUEUE_T = 4;           // Remove queue - successful
    public final static int RM_QUEUE_F = 5;           // Remove queue - failed
    public final static int ENABLED_T = 6;            // Enable queue - successful
    public final static int ENABLED_F = 7;            // Enable queue - failed
    public final static int DISABLED_T = 8;           // Disable queue - successful
    public final static int DISABLED_F = 9;           // Disable queue - failed
    public final static int ACCEPTED_T = 10;          // Accept queue - successful
    public final static int ACCEPTED_F = 11;          // Accept queue - failed
    public final static int REJECTED_T = 12;          // Reject queue - successful
    public final static int REJECTED_F = 13;          // Reject queue - failed
    public final static int ADD_MYPRINTER_T = 14;     // Add my printer - successful
    public final static int RM_MYPRINTER_T = 15;      // Remove my printer - successful
    public final static int RM_MYPRINTER_TT = 16;     // Add & Remove  - successful
    public final static int BUSY_T = 17;              // BUSY - trying to add/remove a printer/queue
    /**
     * BUSY_F marks the end of the busy period, not a failure.
     */
    public final static int BUSY_F = 18;              // OK - execution for add/remove has stopped
    public final static int CH_PTYPE_T = 20;          // Change printer type - successful
    public final static int CH_PTYPE_F = 21;          // Change printer type - failed
    public final static int CH_PDESC_T = 22;          // Change printer description - successful
    public final static int CH_PDESC_F = 23;          // Change printer description - failed
    public final static int CH_PDEV_T = 24;           // Change printer device - successful
    public final static int CH_PDEV_F = 25;           // Change printer device - failed
    public final static int USER_SETTING = 26;        // Set the Queue as the user default
    public final static int SYSTEM_SETTING = 27;      // Set the Queue as the system default
    public final static int CLEAR_UP = 28;            // Clear dialog box
    public final static int PRINT_TEST_PAGE_T = 29;   // Print a test page - successful
    public final static int PRINT_TEST_PAGE_F = 30;   // Print a test page - failed
    public final static int PRINT_FILE_T = 31;        // Print a file - successful
    public final static int PRINT_FILE_F = 32;        // Print a file - failed
    public final static int ADD_GROUP = 33;           // Add a group
    public final static int REMOVE_GROUP = 34;        // Remove a group
    public final static int CHANGE_GROUP = 35;        // Rename a group
    public final static int ADD_CLASS_T =  36;        // New class created
    public final static int ADD_CLASS_F =  37;        // New class add failed
    public final static int RM_CLASS_T =   38;        // Class removed
    public final static int RM_CLASS_F =   39;        // Remove failed
    public final static int CHG_CLASS_T =  40;        // Successful rename class
    public final static int CHG_CLASS_F =  41;        // Rename failed
    public final static int REFRESH_QUEUES_T = 45;    //finished refreshing printer queues
    public final static int REFRESH_QUEUES_F = 46;    // problem on refreshing printer queues
    public final static int START_QUEUE_DEVICE_REFRESH = 47; // attempting to update queues and devices tables from databases
    public final static int CORRUPT_QUEUE_PLEASE_RECREATE = 50; //queue is believed to be corrupted, should be deleted and recreated
    public final static int RM_QUEUE_F_JOBS = 51;      // Remove printer queue - failed - printer has jobs
    public final static int RM_QUEUE_F_UNKNOWN = 52;   // Remove printer queue - failed - unknown
    public final static int ADD_QUEUE_F_ALIAS_ERROR = 53;   // Adding queue - failed - information supplied in Alias input box is not in the correct format
    public final static int ADD_QUEUE_F_ALIAS_EXISTS = 54;   // Adding queue - failed - alias supplied is already in use

    // Set main window's width and height
    public final static int MAIN_WINDOW_WIDTH = 660;
    /**
     * Size of the main window in pixels.
     */
    public final static int MAIN_WINDOW_HEIGHT = 420;

    // String root group ID
    public final static String RootGroup = "Label.Common.AllPrinters";

    // String sub group ID
    public final static String SubGroup = "Label.Common.MyPrinters";

    // constant names for Files
    public final static String GroupFile = "JPrintGroup";
    /**
     * Both directory constants begin and end with a slash.
     */
    public final static String PrinterCatFile = "Printer.catalog";
    public final static String PrinterCatDir = "/printers/xml/";
    public final static String PrinterCatDir2 = "/printers/";

    // Printer Name maximum length and Description maximum length
    public final static int NAME_LENGTH = 14;
    public final static int DESC_LENGTH = 40;

    // Constant variables to expand Queue's alias list
    public final static int CLASSES = 1;
    public final static int CLASSES_PROMPT = 2;
    public final static int ALIASES = 3;
    /**
     * Zero means no alias expansion type applies.
     */
    public final static int UNKNOWN = 0;

    // Different types of printer languages.
    public final static String Lang_ps = "ps";
    public final static String Lang_pcl = "pcl";
    public final static String Lang_iq = "iq";
    public final static String Lang_pdf = "pdf";
    public final static String Lang_auto = "automatic";
    public final static String Lang_auto_plus = "automatic_plus";
    public final static String Lang_auto_pdf = "automatic_pdf";
    public final static String Lang_raw = "passthrough";
    public final static String Lang_ppds = "ppds";
    public final static String Lang_forms = "forms";
}
