package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class holds one scan profile. Defaults are loaded from the "props.scan" bundle, limits are
 * checked against that bundle, and getKeyValuePairs serializes the profile as "&"-separated
 * KEY=value pairs adjusted per scanner family.
 */
public class ProfileModel {

    private ResourceBundle prb;
    private ResourceBundle prbLabels;

    /**
     * Keys are case-sensitive page-size names and values are SIZE_* codes. Some codes have more
     * than one key.
     */
    public  HashMap 	pageSizeMapping;

    private String	scannerIP;
    private String  language;
    private int     quickProfile;
    private int	    content;
    /**
     * This holds 10 minus the value given to setDarkness, not the value itself.
     */
    private	int 	darkness;
    private	int 	bitdepth;
    private	int 	resolution;
    private int 	scanDuplex;
    private	int 	originalSize;
    private	int 	fileFormat;
    private	int 	compression;
    private int		jpegQuality;
    private int		orientation;
    private int		bkgremoval;
    private int 	shadowDetail;
    private int 	contrast;
    private int		edgetoedge;
    private int		mirrorimage;
    private int		sharpness;
    private int		negativeimage;
    private int		colordropout;
    private int		colordropoutthreshold;
    private int     documentsource;
    private int     startNowMode;
    private boolean multiuse;
    private String  reserveName;
    private String  profileName;
    private String  userName;
    private String	storFileName;
    private String 	storFileDir;
    private String 	portRange;
    public  String  supportedSizes;

    /**
     * Depth values
     */
    public final static int DEPTH_BW_1BIT      =1;
    public final static int DEPTH_GRAY_8BIT    =8;
    public final static int DEPTH_RGB_24BIT    =24;

    /**
     * Content values
     */
    public final static int CONTENT_TEXT      =0;
    public final static int CONTENT_MIXED    =1;
    public final static int CONTENT_PHOTO    =2;

    /**
     * File format types
     */
    public final static int FORMAT_PDF		    =0;
    public final static int FORMAT_JPEG		    =1;
    public final static int FORMAT_TIFF         =2;
    public final static int FORMAT_PXM		    =3;
    public final static int FORMAT_WICKET       =4;

    /*
     * Compression types
     */
    public final static int COMPRESS_NONE       =0;
    public final static int COMPRESS_JPEG       =1;
    public final static int COMPRESS_ZLIB       =2;
    public final static int COMPRESS_CITTG4	 	=3;
    public final static int COMPRESS_PACKBITS	=4;
    public final static int COMPRESS_LZW		=5;
    public final static int COMPRESS_WICKET		=6;

    /*
     * Duplex types
     */
    public final static int DUPLEX_SINGLE		=0;
    public final static int DUPLEX_BOTH		    =1;

    /**
     * Document orientation types
     */
    public final static int PORTRAIT			=0;
    public final static int LANDSCAPE			=1;

    /*
     * Size types list
     */
    public final static int SIZE_LETTER         =0;
    public final static int SIZE_EXECUTIVE      =1;
    public final static int SIZE_LEGAL          =2;
    public final static int SIZE_A3             =3;
    public final static int SIZE_A4             =4;
    public final static int SIZE_A5             =5;
    public final static int SIZE_A6             =6;
    public final static int SIZE_B4             =7;
    public final static int SIZE_B5             =8;
    public final static int SIZE_TABLOID        =9;
    public final static int SIZE_FOLIO          =10;
    public final static int SIZE_STATEMENT      =11;
    public final static int SIZE_PHOTO3X5       =12;
    public final static int SIZE_PHOTO4X6       =13;
    public final static int SIZE_BUSINESSCARD   =14;
    public final static int SIZE_BOOKORIGINAL   =15;
    public final static int SIZE_AUTOSIZE      	=16;
    public final static int SIZE_MIXEDSIZE      =17;
    public final static int SIZE_UNIVERSAL      =18;
    public final static int SIZE_IDCARD         =19;
    public final static int SIZE_OFICIO         =20;
    public final static int SIZE_CUSTOMSCANSIZE1=21;
    public final static int SIZE_CUSTOMSCANSIZE2=22;
    public final static int SIZE_CUSTOMSCANSIZE3=23;
    public final static int SIZE_CUSTOMSCANSIZE4=24;
    public final static int SIZE_CUSTOMSCANSIZE5=25;
    public final static int SIZE_CUSTOMSCANSIZE6=26;
    public final static int SIZE_PHOTO3_5X5     =27;
    public final static int SIZE_PHOTO4X8       =28;
    public final static int SIZE_PHOTO5X7       =29;
    public final static int SIZE_PHOTO8X10      =30;
    public final static int SIZE_L              =31;
    public final static int SIZE_2L             =32;
    public final static int SIZE_HAGAKI         =33;
    public final static int SIZE_9X13CM         =34;
    public final static int SIZE_10X15CM        =35;
    public final static int SIZE_10X20CM        =36;
    public final static int SIZE_13X18CM        =37;
    public final static int SIZE_20X25CM        =38;
	public final static int SIZE_11X17        	=39;

    /*
     * Document source types list
     */
    public final static int DOCUMENTSOURCE_BLACK_WHITE_LASER   	=0;
    public final static int DOCUMENTSOURCE_COLOR_LASER   		=1;
    public final static int DOCUMENTSOURCE_INKJET_PLAIN   		=2;
    public final static int DOCUMENTSOURCE_INKJET_GLOSSY   		=3;
    public final static int DOCUMENTSOURCE_RETAIL_PHOTO   		=4;
    public final static int DOCUMENTSOURCE_PHOTO   				=5;
    public final static int DOCUMENTSOURCE_MAGAZINE   			=6;
    public final static int DOCUMENTSOURCE_NEWSPAPER   			=7;
    public final static int DOCUMENTSOURCE_PRESS   				=8;
    public final static int DOCUMENTSOURCE_GENERAL_OFFICE   	=9;
    public final static int DOCUMENTSOURCE_AUTO   				=10;
    public final static int DOCUMENTSOURCE_OTHER   				=11;

    /**
     * Order matters here. setDefaultFromProps runs before pageSizeMapping is built, so the
     * defaults must use the int overload of setOriginalSize; the String overload would fail on the
     * still-null map. The system-property step runs after the defaults, so user name, language and
     * directory override anything set earlier.
     */
    public ProfileModel() {

        prb         = NlsMgr.getBundle("props.scan");
        prbLabels   = NlsMgr.getBundle("props.LabelScan");

        quickProfile    = 0;
        reserveName     = "";
        userName        = "";
        storFileName    = "";
        storFileDir     = "";
        moja            = false;
        jsonProfile     = "";

        // Bundles must be loaded first, because the defaults and the range-checked setters read
        // prb.
        setDefaultFromProps();

        try {
            setUserName(System.getProperty("user.name"));
            setLanguage(System.getProperty("user.language"));
            setDirectory (System.getProperty("user.home"));
        } catch (Exception e) {
            if (Debug.DEBUG)  {
                Debug.TRACE(this,"\n ProfileModel Constructor");
                e.printStackTrace();
            }
        }

		startNowMode = 0;

        pageSizeMapping = new HashMap();

        pageSizeMapping.put("LETTER", new Integer(0));
        pageSizeMapping.put("Executive", new Integer(1));
        pageSizeMapping.put("EXECUTIVE", new Integer(1));
        pageSizeMapping.put("LEGAL", new Integer(2));
        pageSizeMapping.put("11X17", new Integer(39));
        pageSizeMapping.put("TABLOID", new Integer(9));
        pageSizeMapping.put("Folio", new Integer(10));
        pageSizeMapping.put("FOLIO", new Integer(10));
        pageSizeMapping.put("STATEMENT", new Integer(11));
        pageSizeMapping.put("3X5 PHOTO", new Integer(12));
        pageSizeMapping.put("4X6 PHOTO", new Integer(13));
        pageSizeMapping.put("PHOTO3X5", new Integer(12));
        pageSizeMapping.put("PHOTO4X6", new Integer(13));
        pageSizeMapping.put("BUSINESSCARD", new Integer(14));
        pageSizeMapping.put("BUSINESS CARD", new Integer(14));
        pageSizeMapping.put("A5", new Integer(5));
        pageSizeMapping.put("B5", new Integer(8));
        pageSizeMapping.put("A4", new Integer(4));
        pageSizeMapping.put("A3", new Integer(3));
        pageSizeMapping.put("A6", new Integer(6));
        pageSizeMapping.put("B4", new Integer(7));
        pageSizeMapping.put("BOOK ORIGINAL", new Integer(15));
        pageSizeMapping.put("MIXED SIZE", new Integer(17));
        pageSizeMapping.put("AUTO SIZE", new Integer(16));
        pageSizeMapping.put("OFICIO", new Integer(20));
        pageSizeMapping.put("UNIVERSAL", new Integer(18));
        pageSizeMapping.put("CUSTOMSIZE1", new Integer(21));
        pageSizeMapping.put("CUSTOMSIZE2", new Integer(22));
        pageSizeMapping.put("CUSTOMSIZE3", new Integer(23));
        pageSizeMapping.put("CUSTOMSIZE4", new Integer(24));
        pageSizeMapping.put("CUSTOMSIZE5", new Integer(25));
        pageSizeMapping.put("CUSTOMSIZE6", new Integer(26));
        pageSizeMapping.put("PHOTO5X7", new Integer(29));
        pageSizeMapping.put("PHOTO3_5X5", new Integer(27));
        pageSizeMapping.put("PHOTO4X8", new Integer(28));
        pageSizeMapping.put("PHOTO8X10", new Integer(30));
        pageSizeMapping.put("L", new Integer(31));
        pageSizeMapping.put("2L", new Integer(32));
        pageSizeMapping.put("HAGAKI", new Integer(33));
        pageSizeMapping.put("9X13CM", new Integer(34));
        pageSizeMapping.put("10X15CM", new Integer(35));
        pageSizeMapping.put("10X20CM", new Integer(36));
        pageSizeMapping.put("20X25CM", new Integer(38));
        pageSizeMapping.put("13X18CM", new Integer(37));
        pageSizeMapping.put("IDCARD", new Integer(19));

    }

    /**
     * A single try wraps every step, so the first exception skips all later settings. Those fields
     * keep their previous values, which on first construction are the Java defaults (0, false,
     * null).
     */
    public void setDefaultFromProps () {
        try {
            setProfileName(prb.getString("PROFILENAME").trim());
            setResolution(getIntValue("RESOLUTION"));
            setContrast(getIntValue("ADVCONTRAST"));
            setContent(getIntValue("CONTRAST"));
            setBackgroundRemoval(getIntValue("BACKGROUNDREMOVAL"));
            setShadowDetail(getIntValue("SHADOWDETAIL"));
            setEdgetoEdge(getIntValue("EDGETOEDGE"));
            setMirrorImage(getIntValue("MIRRORIMAGE"));
            setSharpness(getIntValue("SHARPNESS"));
            setNegativeImage(getIntValue("NEGATIVEIMAGE"));
            setColorDropout(getIntValue("COLORDROPOUT"));
            setColorDropoutThreshold(getIntValue("COLORDROPOUTTHRESHOLD"));
            setDarkness(getIntValue("DARKNESS"));
            setDepth(getIntValue("DEPTH"));
            setDocumentSource(getIntValue("DOCSOURCE"));
            setOriginalSize(getIntValue("SIZE"));
            setOrientation(getIntValue("ORIENTATION"));
            setPortRange(prb.getString("PORTRANGE"));
            setMultiuse(prb.getString("MULTIPLEUSE"));
            setFileFormat(getIntValue("TYPE"));
            setScanDuplex(getIntValue("DUPLEX"));
            setJpegQuality(getIntValue("JPEGQUALITY"));
            setCompression(getIntValue ("COMPRESSION"));
        } catch (Exception e) {
            if (Debug.DEBUG) {
                Debug.TRACE(this,"\nException: Problem in setting default values from props,");
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the filename extension
     *
     * @param fileName - filename where to save
     * @return String - filename extension, empty if the filename already has it
     */
    public String getExtension (String fileName){

        String ret = "";

        switch (fileFormat) {
            case FORMAT_PDF:
                ret = ".pdf";
                break;
            case FORMAT_JPEG:
                ret = ".jpg";
                break;
            case FORMAT_TIFF:
                ret = ".tif";
                break;
            case FORMAT_PXM:
                ret = ".raw";
                break;
            case FORMAT_WICKET:
                ret = ".rgb";
                break;
        }

        // The match ignores case, so "scan.PDF" with FORMAT_PDF returns "". An unknown format
        // leaves ret empty, and every name ends with "", so "" is returned. A null fileName
        // throws.
        if (fileName.toUpperCase().endsWith(ret.toUpperCase())) {
            ret = "";
        }

        return ret;
    }

    /**
     * Unlike setCompression(String), this compares case-sensitively. Any unlisted name, including
     * "NONE" or "zlib", maps to 0 (COMPRESS_NONE). Both "G4" and "CCITT G.4" map to 3.
     */
    public static int convertCompression(String compression) {
        int value           = 0;

        if (compression.equals("JPEG")) {
            value = 1;
        }
        else if (compression.equals("Zlib")) {
            value = 2;
        }
        else if (compression.equals("G4")) {
            value = 3;
        }
        else if (compression.equals("CCITT G.4")) {
            value = 3;
        }
        else if (compression.equals("Packbits")) {
            value = 4;
        }
        else if (compression.equals("LZW")) {
            value = 5;
        }
        else if (compression.equals("WICKET4")) {
            value = 6;
        }

        return value;

    }


    /**
     * Find the size name posted for the original size, LETTER if none matches.
     */
    private String findPostSize () {

        // This is a reverse lookup by value. Several keys share a value (EXECUTIVE/Executive,
        // FOLIO/Folio, PHOTO3X5/"3X5 PHOTO", BUSINESSCARD/"BUSINESS CARD"). HashMap iteration
        // order is unspecified, so which alias is returned for those sizes is not fixed.
        Set       	ref 	= pageSizeMapping.keySet();
        Iterator  	it      = ref.iterator();
        String    	value   = null;
        Integer		test	= new Integer(originalSize);

        while(it.hasNext()) {
            Object o = it.next();
            if (pageSizeMapping.get(o).equals(test)) {
                value =(String)o;
                break;
            }
        }

        // A size code with no key in the map is posted as LETTER, the same as SIZE_LETTER (0).
        if(value== null) {
            value = "LETTER";
        }

        return value;
    }

    /**
     * Get the scan quick profile no value
     *
     * @return int, Quick profile number.
     */
    public int getQuickProfile () {
        return quickProfile;
    }

    /**
     * Set the scan quick profile no value
     *
     * @param value-number, Quick profile number.
     */
    public void setQuickProfile (int value) {
        quickProfile = value;
    }

    /**
     * Get the scan duplex
     *
     * @return int, scan duplex.
     */
    public int getScanDuplex () {
        return scanDuplex;
    }

    /**
     * Set the scan duplex
     *
     * @param value-int, scan duplex.
     */
    public void setScanDuplex (int value) {
        scanDuplex = value;
    }

    /**
     * Set the scan duplex
     *
     * @param strDuplex - String containing scan document duplex.
     */
    public void setScanDuplex (String strDuplex) {
        // Matching ignores case. An unrecognised string leaves the field unchanged, and null
        // throws. The other String setters below follow the same rule.
        if (strDuplex.equalsIgnoreCase("SINGLE")) {
            setScanDuplex(DUPLEX_SINGLE);
        }
        else if (strDuplex.equalsIgnoreCase("BOTH")) {
            setScanDuplex(DUPLEX_BOTH);
        }
    }

    /**
     * Get the scan file format
     *
     * @return int, file format.
     */
    public int getFileFormat () {
        return fileFormat;
    }

    /**
     * Set the file format
     *
     * @param value-integer, file format.
     */
    public void setFileFormat (int value) {
        fileFormat = value;
    }

    /**
     * Set the file format
     *
     * @param strFormat - String containing  file format type.
     */
    public void setFileFormat (String strFormat) {
        if (strFormat.equalsIgnoreCase("PXM")) {
            setFileFormat(FORMAT_PXM);
        }
        else if (strFormat.equalsIgnoreCase("PDF")) {
            setFileFormat(FORMAT_PDF);
        }
        else if (strFormat.equalsIgnoreCase("JPEG")) {
            setFileFormat(FORMAT_JPEG);
        }
        else if (strFormat.equalsIgnoreCase("TIFF")) {
            setFileFormat(FORMAT_TIFF);
        }
        else if (strFormat.equalsIgnoreCase("WICKET4")) {
            setFileFormat(FORMAT_WICKET);
        }
    }

    /**
     * Sets the value of start now mode
     *
     * @param value - int, Scan start now mode.
     */
    public void setStartNowMode(int value){
        startNowMode = value;
    }

    /**
     * Get the start now mode
     *
     * @return int, startNowMode mode.
     */
    public int getStartNowMode () {
        return startNowMode;
    }
    /**
     * Get the scan content
     *
     * @return int, scan content.
     */
    public int getContent () {
        return content;
    }

    /**
     * Set the scan content
     *
     * @param value - int containing content type.
     */
    public void setContent (int value) {
        // Every branch stores the input, so any int is kept. Codes other than 0 to 2 are sent as
        // Text by getKeyValuePairs.
        if(value==CONTENT_TEXT) {
            content=CONTENT_TEXT;
        } else if (value==CONTENT_PHOTO) {
            content=CONTENT_PHOTO;
        } else if (value==CONTENT_MIXED) {
            content=CONTENT_MIXED;
        } else {
            content=value;
        }
    }

    /**
     * Set the scan content
     *
     * @param strContent - String containing content type.
     */
    public void setContent (String strContent) {
        if (strContent.equalsIgnoreCase("Text")) {
            setContent(CONTENT_TEXT);
        }
        else if (strContent.equalsIgnoreCase("Mixed")) {
            setContent(CONTENT_MIXED);
        }
        else if (strContent.equalsIgnoreCase("Photo")) {
            setContent(CONTENT_PHOTO);
        }
    }

    /**
     * Get the scan compression
     *
     * @return int, scan compression.
     */
    public int getCompression () {
        return compression;
    }

    /**
     * Set the scan compression
     *
     * @param value - int containing compression type.
     */
    public void setCompression (int value) {
        compression = value;
    }

    /**
     * Set the scan compression
     *
     * @param strCompression - String containing compression type.
     */
    public void setCompression (String strCompression) {

        if (strCompression.equalsIgnoreCase("NONE")) {
            setCompression(COMPRESS_NONE);
        }
        else if (strCompression.equalsIgnoreCase("ZLIB")) {
            setCompression(COMPRESS_ZLIB);
        }
        else if (strCompression.equalsIgnoreCase("G4")) {
            setCompression(COMPRESS_CITTG4);
        }
        else if (strCompression.equalsIgnoreCase("Packbits")) {
            setCompression(COMPRESS_PACKBITS);
        }
        else if (strCompression.equalsIgnoreCase("LZW")) {
            setCompression(COMPRESS_LZW);
        }
        else if (strCompression.equalsIgnoreCase("JPEG")) {
            setCompression(COMPRESS_JPEG);
        }
        else if (strCompression.equalsIgnoreCase("WICKET4")) {
            setCompression(COMPRESS_WICKET);
        }
    }


    /**
     * Get the scan depth
     *
     * @return int, depth.
     */
    public int getDepth () {
        return bitdepth;
    }

    /**
     * Set the scan depth
     *
     * @param value-int, scan depth.
     */
    public void setDepth (int value) {

        // The input is read as a content code, not as a bit depth: 0 gives 1-bit, 1 gives 8-bit, 2
        // gives 24-bit. Any other value, such as 8 or 24, is stored as given. A literal 1
        // therefore yields 8-bit, not DEPTH_BW_1BIT.
        if(value==CONTENT_PHOTO) {
            bitdepth=DEPTH_RGB_24BIT;
        }
        else if(value==CONTENT_MIXED) {
            bitdepth=DEPTH_GRAY_8BIT;
        }
        else if(value==CONTENT_TEXT){
            bitdepth=DEPTH_BW_1BIT;
        }
        else {
            bitdepth=value;
        }
    }

    /**
     * Set Depth
     *
     * @param strDepth-String
     */
    public void setDepth (String strDepth) {
        // Only "0", "1" and "2" are accepted. They are content codes, giving depths 1, 8 and 24.
        if (strDepth.equalsIgnoreCase("2")) {
            setDepth(2);
        }
        else if (strDepth.equalsIgnoreCase("1")) {
            setDepth(1);
        }
        else if (strDepth.equalsIgnoreCase("0")) {
            setDepth(0);
        }
    }

    /**
     * Get the scan jpegQuality value
     *
     * @return int, jpegQuality value.
     */
    public int getJpegQuality () {
        return jpegQuality;
    }

    /**
     * Set the scan jpegQuality value
     *
     * @param value-int, scan jpegQuality value.
     */
    public void setJpegQuality (int value) {
        jpegQuality = value;
    }

    /**
     * Get the scan darkness value
     *
     * @return int, darkness value.
     */
    public int getDarkness () {
        return darkness;
    }

    /**
     * Set the scan darkness value
     *
     * @param value-int, scan darkness value.
     */
    public void setDarkness (int value) {
        if(isInLimits(value,Integer.parseInt(prb.getString("DARKNESS_MIN")),
                            Integer.parseInt(prb.getString("DARKNESS_MAX")))) {

            // The stored darkness is inverted. With a valid input of 3, the field holds 7, and
            // getDarkness() returns 7. So setDarkness(getDarkness()) does not round-trip, and a
            // value outside DARKNESS_MIN..DARKNESS_MAX leaves the field unchanged.
            darkness = 10 - value;
        }
    }

    /**
     * Get the scan resolution value
     *
     * @return int, resolution value.
     */
    public int getResolution () {
        return resolution;
    }

    /**
     * Set the scan resolution value
     *
     * @param value-int, scan resolution value.
     */
    public void setResolution (int value) {
        // The value must appear as one comma-separated entry in RESOLUTION_LIST. Entries are
        // trimmed, so "150, 300" accepts 300. Otherwise the resolution is unchanged.
        if(isContains (String.valueOf(value),prb.getString("RESOLUTION_LIST"), ",")) {
            resolution = value;
        }
    }

    /**
     * Check for value containment in search string with a separtor
     *
     * @param value     - String containing search keyword
     * @param list      - String containing supported list
     * @param sep       - String containing separtor
     * @return boolean
     */
    public boolean isContains(String value, String list, String sep) {

        // An empty list yields no tokens and returns false. If value is null, the first comparison
        // throws, which is caught and also returns false.
        StringTokenizer 	token       = new StringTokenizer(list,sep);
        boolean				flag        = false;
        while(token.hasMoreTokens()) {
            try {
                String tempString = token.nextToken().trim();
                if(value.equalsIgnoreCase(tempString)) {
                    flag		= true;
                }
            }  catch (Exception e) {
                if (Debug.DEBUG)  {
                    Debug.TRACE(this,"\n ProfileModel isContains() method.");
                    e.printStackTrace();
                }
                flag        = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Check for value within range
     *
     * @param value 	- int containing value
     * @param min  		- int containing minimum value
     * @param max  		- int containing maximum value
     * @return boolean
     */
    public boolean isInLimits(int value, int min, int max) {
        // Both bounds are inclusive: isInLimits(5, 1, 5) is true.
        if(value>=min && value<=max) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the scan Orientation value
     *
     * @return int, Orientation value.
     */
    public int getOrientation () {
        return orientation;
    }

    /**
     * Set the scan Orientation value
     *
     * @param value-int, scan Orientation value.
     */
    public void setOrientation (int value) {
        orientation = value;
    }

    /**
     * Set the scan Orientation
     *
     * @param strOrientation - String containing Orientation
     */
    public void setOrientation (String strOrientation) {
        if (strOrientation.equalsIgnoreCase("PORTRAIT")) {
            setOrientation(PORTRAIT);
        }
        else if (strOrientation.equalsIgnoreCase("LANDSCAPE")) {
            setOrientation(LANDSCAPE);
        }
    }

    /**
     * Get the scan BackgroundRemoval
     *
     * @return int, BackgroundRemoval
     */
    public int getBackgroundRemoval () {
        return bkgremoval;
    }

    /**
     * Set the scan BackgroundRemoval
     *
     * @param value-int, BackgroundRemoval
     */
    public void setBackgroundRemoval (int value) {
        // Values outside BACKGROUNDREMOVAL_MIN..MAX are ignored, not clamped. A missing or
        // non-numeric bound throws NumberFormatException to the caller.
        if(isInLimits(value,Integer.parseInt(prb.getString("BACKGROUNDREMOVAL_MIN")),
                Integer.parseInt(prb.getString("BACKGROUNDREMOVAL_MAX")))) {
            bkgremoval = value;
        }
    }

    /**
     * Get the scan ShadowDetail
     *
     * @return int, ShadowDetail
     */
    public int getShadowDetail () {
        return shadowDetail;
    }

    /**
     * Set the scan ShadowDetail
     *
     * @param value-int, ShadowDetail
     */
    public void setShadowDetail (int value) {
        shadowDetail = value;
    }

    /**
     * Get the scan EdgetoEdge
     *
     * @return int, EdgetoEdge
     */
    public int getEdgetoEdge () {
        return edgetoedge;
    }

    /**
     * Set the scan EdgetoEdge
     *
     * @param value-int, EdgetoEdge
     */
    public void setEdgetoEdge (int value) {
        edgetoedge = value;
    }

    /**
     * Set the scan EdgetoEdge
     *
     * @param strEdgetoEdge - String containing EdgetoEdge
     */
    public void setEdgetoEdge (String strEdgetoEdge) {
        if (strEdgetoEdge.equalsIgnoreCase("TRUE")) {
            setEdgetoEdge(1);
        }
        else if (strEdgetoEdge.equalsIgnoreCase("FALSE")) {
            setEdgetoEdge(0);
        }
    }

    /**
     * Get the scan MirrorImage
     *
     * @return int, MirrorImage
     */
    public int getMirrorImage () {
        return mirrorimage;
    }

    /**
     * Set the scan MirrorImage
     *
     * @param value-int, MirrorImage
     */
    public void setMirrorImage (int value) {
        mirrorimage = value;
    }

    /**
     * Set the scan MirrorImage
     *
     * @param strMirrorImage - String containing MirrorImage
     */
    public void setMirrorImage (String strMirrorImage) {
        if (strMirrorImage.equalsIgnoreCase("TRUE")) {
            setMirrorImage(1);
        }
        else if (strMirrorImage.equalsIgnoreCase("FALSE")) {
            setMirrorImage(0);
        }
    }

    /**
     * Get the scan Sharpness
     *
     * @return int, Sharpness
     */
    public int getSharpness () {
        return sharpness;
    }

    /**
     * Set the scan Sharpness
     *
     * @param value-int, Sharpness
     */
    public void setSharpness (int value) {
        sharpness = value;
    }

    /**
     * Get the scan ColorDropout
     *
     * @return int, ColorDropout
     */
    public int getColorDropout () {
        return colordropout;
    }

    /**
     * Set the scan ColorDropout
     *
     * @param value-int, ColorDropout
     */
    public void setColorDropout (int value) {
        colordropout = value;
    }

    /**
     * Set the scan ColorDropout
     *
     * @param strColorDropout - String containing ColorDropout
     */
    public void setColorDropout (String strColorDropout) {
        if (strColorDropout.equalsIgnoreCase("None")) {
            setColorDropout(0);
        }
        else if (strColorDropout.equalsIgnoreCase("Red")) {
            setColorDropout(1);
        }
        else if (strColorDropout.equalsIgnoreCase("Green")) {
            setColorDropout(2);
        }
        else if (strColorDropout.equalsIgnoreCase("Blue")) {
            setColorDropout(3);
        }

    }

    /**
     * Get the scan NegativeImage
     *
     * @return int, NegativeImage
     */
    public int getNegativeImage () {
        return negativeimage;
    }

    /**
     * Set the scan NegativeImage
     *
     * @param value-int, NegativeImage
     */
    public void setNegativeImage (int value) {
        negativeimage = value;
    }

    /**
     * Set the scan NegativeImage
     *
     * @param strNegativeImage - String containing NegativeImage
     */
    public void setNegativeImage (String strNegativeImage) {
        if (strNegativeImage.equalsIgnoreCase("TRUE")) {
            setNegativeImage(1);
        }
        else if (strNegativeImage.equalsIgnoreCase("FALSE")) {
            setNegativeImage(0);
        }
    }

    /**
     * Get the scan ColorDropoutThreshold
     *
     * @return int, ColorDropoutThreshold
     */
    public int getColorDropoutThreshold () {
        return colordropoutthreshold;
    }

    /**
     * Set the scan ColorDropoutThreshold
     *
     * @param value-int, ColorDropoutThreshold
     */
    public void setColorDropoutThreshold (int value) {
        colordropoutthreshold = value;
    }

    /**
     * Get the scan Contrast value
     *
     * @return int, Contrast value.
     */
    public int getContrast () {
        return contrast;
    }

    /**
     * Set the scan Contrast value
     *
     * @param value-int, scan Contrast value.
     */
    public void setContrast (int value) {
        // Out-of-range values leave contrast unchanged. A bad ADVCONTRAST_MIN or ADVCONTRAST_MAX
        // entry throws NumberFormatException.
        if(isInLimits(value,Integer.parseInt(prb.getString("ADVCONTRAST_MIN")),
                Integer.parseInt(prb.getString("ADVCONTRAST_MAX")))) {
            contrast = value;
        }
    }

    /**
     * Get the reserve name, built from the user name and the profile name
     *
     * @return String, reserve name value.
     */
    public String getReserveName () {
        // Each part is encoded separately, so a ':' inside either name becomes "%3A". The literal
        // ':' therefore stays the only separator. For example, user "a b" and profile "x" give
        // "a+b:x". The one-argument encode uses the platform default charset.
        return URLEncoder.encode(userName)+":"+URLEncoder.encode(profileName);
    }

    /**
     * Get the scan profile name value
     *
     * @return String, profileName value.
     */
    public String getProfileName () {
        return profileName;
    }

    /**
     * Set the scan profileName value
     *
     * @param name - String profileName value.
     */
    public void setProfileName (String name) {
        // An empty name is ignored, so the previous profile name stays. A null name throws.
        if(!name.equalsIgnoreCase("")) {
            profileName = name;
        }
    }

    /**
     * Get the scan Username value
     *
     * @return String, Username value.
     */
    public String getUserName () {
        return userName;
    }


    /**
     * Set the scan Username value
     *
     * @param name - String user name value.
     */
    public void setUserName (String name) {
        userName = name;
    }


    /**
     * Get the scan multiuse
     *
     * @return boolean, multiuse
     */
    public boolean getMultiuse () {
        return multiuse;
    }

    /**
     * Set the scan multiuse
     *
     * @param multi-boolean, multiuse
     */
    public void setMultiuse (boolean multi) {
        multiuse = multi;
    }

    /**
     * Set the scan multiuse
     *
     * @param strMulti - String containing multiuse
     */
    public void setMultiuse (String strMulti) {
        // Only "TRUE" or "FALSE", in any case, change the flag.
        if (strMulti.equalsIgnoreCase("TRUE")) {
            setMultiuse(true);
        }
        else if (strMulti.equalsIgnoreCase("FALSE")) {
            setMultiuse(false);
        }
    }

    /**
     * Get the original document size
     *
     * @return int, original size.
     */
    public int getOriginalSize () {
        return originalSize;
    }

    /**
     * Set the original document size
     *
     * @param value-int, original document size.
     */
    public void setOriginalSize (int value) {
        this.originalSize = value;
    }

    /**
     * Set the original document size
     *
     * @param strSize - String containing original size.
     */
    public void setOriginalSize (String strSize) {

        // The key must match exactly, including case: "LETTER" and "Executive" are keys, "letter"
        // is not. An unknown name resets the size to 0 (LETTER) instead of keeping the old value.
        originalSize     = 0;
        Object    value   = pageSizeMapping.get(strSize);
        if(value != null) {
            originalSize = ((Integer)value).intValue();
        }
    }

    public String getDirectory() {
        return this.storFileDir;
    }

    public void setDirectory (String value) {
        this.storFileDir = value;
    }

    /**
     * Get the filename value
     *
     * @return String, filename value.
     */
    public String getFileName () {
        return storFileName;
    }

    /**
     * Set the filename value
     *
     * @param value-String, filename value.
     */
    public void setFileName (String value) {
        // A name containing a space is ignored, and the previous file name is kept.
        if(value.indexOf(' ')<0) {
            this.storFileName = value;
        }
    }

    /**
     * Constructs the String of application keyValue pairs of scanning.
     *
     */
    public String getKeyValuePairs () {

        // The output is a series of KEY=value pairs, each followed by "&", so the string always
        // ends with a trailing "&". User-supplied text is URL-encoded so that it cannot introduce
        // extra separators.
        String 			sep             = "&";
        String 			settings        = "";
        String          temp            = "";
        // The family is read once and drives every family-specific field, clamp and fallback
        // below.
        int             familyId        = ImageServer.getFamilyId();


        settings += "NAME=" + getReserveName() + sep;

        // User Name
        settings += "USERNAME=" + URLEncoder.encode(userName) + sep;

        // Profile Name
        settings += "PROFILENAME=" + URLEncoder.encode(profileName) + sep;

        //Advance Contrast
        settings += "ADVCONTRAST=" + getContrastByFamily(contrast, familyId) + sep;

        // BackgroundRemoval
        if(familyId > 5) {
            // BACKGROUNDREMOVAL is sent only for families above 5.
            settings += "BACKGROUNDREMOVAL=" + getBackgroundRemovalByFamily(bkgremoval, familyId) + sep;
        }

        // ShadowDetail, MirrorImage, EdgetoEdge, Sharpness, NegativeImage, ColorDropout

        if(familyId > 6 && familyId != 8) {

            settings += "SHADOWDETAIL=" + shadowDetail + sep;

            settings += "MIRRORIMAGE=" + mirrorimage + sep;

            settings += "EDGETOEDGE=" + edgetoedge + sep;

            settings += "NEGATIVEIMAGE=" + negativeimage + sep;

            // At 24-bit depth, neither dropout key is sent. The threshold is sent only when a
            // dropout colour (1 to 3) is selected.
            if(bitdepth != 24) {
                settings += "COLORDROPOUT=" + colordropout + sep;
                if(colordropout>0) {
                    settings += "COLORDROPOUTTHRESHOLD=" + colordropoutthreshold + sep;
                }
            }

            switch(familyId) {
                case 14:
                case 15:
                    settings += "SHARPNESS=" + sharpness + sep;
                    break;
                // Families other than 14 and 15 always receive sharpness 3, whatever the field
                // holds.
                default:
                    settings += "SHARPNESS=3" + sep;
                    break;
            }
        }

        // DOCSOURCE is sent only for families 13 to 15, the only ones setPrinterDocumentSource
        // maps.
        switch(familyId) {
            case 13:
            case 14:
            case 15:
                settings += "DOCSOURCE="+setPrinterDocumentSource(documentsource,familyId) + sep;
                break;
        }

        //quick Profile Number
        settings += "QUICKPROFILE=" + quickProfile + sep;



        //Resolution value
        switch(familyId) {
            case 14:
            case 15:
                if (resolution == 400) {
                    if (Debug.DEBUG) {
                        Debug.TRACE(this,"\n"+resolution+" is not supported; null will be returned.");
                    }
                    // For families 14 and 15, 400 dpi makes the whole request fail: the method
                    // returns null rather than a partial string, so callers must check for null
                    // before posting.
                    return null;
                }
                break;
            default:
                if (resolution > 600) {
                    if (Debug.DEBUG) {
                        Debug.TRACE(this,"\n"+resolution+" is not supported; 600 will be used instead.");
                    }
                    // Above 600 dpi on other families, the clamp is written back into the field,
                    // not just into the output. After one call, getResolution() returns 600 for
                    // this profile.
                    resolution = 600;
                }
                break;
        }

        settings += "RESOLUTION=" + resolution + sep;

        //Content value
        switch (content) {
            case 0:
                temp = "Text";
                break;
            case 1:
                temp = "Mixed";
                break;
            case 2:
                temp = "Photo";
                break;
            // Unknown content codes are sent as Text.
            default:
                temp = "Text";
                break;
        }
        settings += "CONTRAST=" + temp + sep;

        //Darkness
        settings += "DARKNESS=" + getDarknessByFamily(darkness, familyId) + sep;


        //compression
        switch (compression) {
            case COMPRESS_NONE:
                temp = "NONE";
                break;
            case COMPRESS_JPEG:
                temp = "JPEG";
                //jpegQuality
                settings += "JPEGQUALITY=" + jpegQuality + sep;
                break;
            case COMPRESS_ZLIB:
                temp =  "Zlib";
                break;
            case COMPRESS_CITTG4:
                temp =  "G4";
                break;
            case COMPRESS_PACKBITS:
                temp =  "Packbits";
                break;
            case COMPRESS_LZW:
                temp =  "LZW";
                break;
            case COMPRESS_WICKET:
            	temp =  "WICKET4";
            	break;
            // Unknown compression codes are sent as NONE.
            default:
                temp =  "NONE";
                break;
        }
        settings += "COMPRESSION=" + getCompressionByFamily(temp, familyId) + sep;

        //bitdepth
        switch (bitdepth) {
            // Any depth other than 8 or 24 is sent as "1".
            case 8:
                temp = "8";
                break;
            case 24:
                temp = "24";
                break;
            default:
                temp = "1";
                break;
        }
        settings += "DEPTH=" + temp + sep;

        //File Format
        switch (fileFormat) {
            case 0:
                temp = "PDF";
                break;
            case 1:
                temp = "JPEG";
                break;
            case 2:
                temp = "TIFF";
                break;
            case 3:
                temp = "PXM";
                break;
            case 4:
                temp = "WICKET4";
                break;
            default:
                // An unknown format prints an error and leaves temp at its previous value.
                System.err.println( "Error Unknown Fileformat " + fileFormat );
        }
        settings += "TYPE=" + getTypeByFamily(temp, familyId) + sep;

        //Size
        settings += "SIZE=" + URLEncoder.encode(findPostSize()) + sep;

        //orientation
        if(orientation == LANDSCAPE) {
            settings += "ORIENTATION=LANDSCAPE" + sep;
        } else {
            settings += "ORIENTATION=PORTRAIT" + sep;
        }

        //Duplex
        if(scanDuplex == DUPLEX_BOTH && familyId!=21) {
            settings += "DUPLEX=BOTH" + sep;
        } else {
            settings += "DUPLEX=SINGLE" + sep;
        }

        //Start Now
        if(familyId>=14) {
            // On families 14 and up, start-now mode 1 forces MULTIPLEUSE=FALSE regardless of the
            // multiuse field.
            if(startNowMode == 1) {
                settings += "START_NOW="+ startNowMode + sep;
                settings += "MULTIPLEUSE=FALSE" + sep;
            } else {
                //Multiuse
                if(multiuse) {
                    settings += "MULTIPLEUSE=TRUE" + sep;
                } else {
                    settings += "MULTIPLEUSE=FALSE" + sep;
                }
            }
        } else {
            //Multiuse
            if(multiuse) {
                settings += "MULTIPLEUSE=TRUE" + sep;
            } else {
                settings += "MULTIPLEUSE=FALSE" + sep;
            }
        }

        return settings;
    }

    /**
     * Get the int value.
     *
     * @param key as String
     * @return int
     */
    public int getIntValue(String key){
        // A missing key or a non-numeric entry yields 0 rather than an exception. So a broken
        // entry silently becomes the first constant of each set, for example CONTENT_TEXT or
        // FORMAT_PDF.
        int value=0;
        try {
            value = Integer.parseInt(prb.getString(key).trim());
        } catch (Exception e) {
            if (Debug.DEBUG) {
                Debug.TRACE(this,"\n ProfileModel-getIntValue() method.");
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * @return host, it may be the IP address or FQDN.
     */
    public String getHost()
    {
        return scannerIP;
    }

    /**
     * @param host  it may be the IP address or FQDN.
     */
    public void setHost(String host)
    {
        this.scannerIP = host;
    }

    /* Sets the JSON profile and marks the profile as JSON based */
    public void setJSONProfile(String json){
        // This is the only place moja is set to true. From then on, getPostUrl returns the fixed
        // web-service path.
        this.jsonProfile = json;
        this.moja = true;
    }

    public String getJSONProfile(){
    	return this.jsonProfile;
    }

    public boolean isMoja(){
    	return this.moja;
    }

    public void setLocalIp(String ipaddress){
        this.localIp = ipaddress;
    }

    public String getLocalIp(){
    	return this.localIp;
    }

    public String getLanguage () {
        return language;
    }

    public void setLanguage (String strLang) {
        this.language = strLang;
    }

    public String getScannerType() {
        // This returns a constant string.
        return "SCANNERTYPE";
    }

    /**
     * Get the port range
     *
     * @return String, port range
     */
    public String getPortRange () {
        return portRange;
    }

    /**
     * Set the port range
     *
     * @param strPortRange - String containing port range
     */
    public void setPortRange (String strPortRange) {
        this.portRange = strPortRange;
    }

    /**
     * Verify scanner family
     */
    public String verifyFamily () {
        return prbLabels.getString("Label.Scan.ScannerFamily");
    }
    
    /**
     * Post scan request URL
     */
    public String getPostUrl () {
    	// Profiles that are not JSON-based read the URL from the label bundle. A missing label
    	// throws MissingResourceException.
    	if(false == moja){
    		return prbLabels.getString("Label.Scan.ScannerPostUrl");
    	}
        return "webservices/netscan/v1/info/scannersupport";
    }

    public void setShortcutNumber(int num){
    	this.shortcutNumber = num;
    }

    public int getShortcutNumber(){
    	return this.shortcutNumber;
    }

    public int getContrastByFamily(int value, int family) {
        int ret = value;
        if (family == 14 || family == 15)
        // Families 14 and 15 accept values 1 to 5 only; clamp to that range
        {
            if (ret < 1) {
                ret = 1;
            } else if (ret > 5) {
                ret = 5;
            }
        }
        return ret;
    }

    public int getDarknessByFamily(int value, int family) {
        int ret = value;
        if (family == 14 || family == 15)
        // Families 14 and 15 accept values 1 to 5 only; clamp to that range
        {
            if(ret>5)
                ret=5;
            else if(ret<1)
                ret = 1;
        }
        return ret;
    }

    public String getCompressionByFamily(String value, int family) {
        String ret = value;
        if(value.equals("WICKET4"))
        {
            switch(family)
            {
                case 14:
                case 15:
                    break;
                default:
                    //Families other than 14 and 15 fall back to Zlib
                    ret = "ZLIB";
                    break;
            }
        }
        return ret;
    }

    public String getTypeByFamily(String value, int family) {
        String ret = value;
        if(value.equals("WICKET4"))
        {
            switch(family)
            {
                case 14:
                case 15:
                    break;
                default:
                    //Families other than 14 and 15 fall back to pxm
                    ret = "PXM";
                    break;
            }
        }
        return ret;
    }

    public int getBackgroundRemovalByFamily(int value, int family) {
        int iBkgRemoval = 0;
        iBkgRemoval = value;
        if(family == 14 || family == 15)
        {
            // Example for families 14 and 15: -2 becomes 1, 1 becomes 2, 3 becomes 4. Zero and
            // values above 3 pass through unchanged. Other families get the value untouched.
            if(iBkgRemoval<0)
                iBkgRemoval = 1;
            else if (iBkgRemoval >=1 && iBkgRemoval <=3)
                iBkgRemoval = iBkgRemoval + 1;
        }
        return iBkgRemoval;
    }

    public int getDocumentSource() {
        return documentsource;
    }

    public void setDocumentSource(int value) {
        this.documentsource = value;
    }

    /**
     * The codes differ by family. For 14 and 15, PHOTO and AUTO fall to 9 and GENERAL_OFFICE/OTHER
     * share 7. For 13, RETAIL_PHOTO, INKJET_GLOSSY, GENERAL_OFFICE, AUTO and OTHER all fall to 7.
     * Any other family returns 0.
     */
    public int setPrinterDocumentSource(int value,int family) {
        int docsourcevalue = 0;
        if(family==14 || family ==15)
        {
            switch(value)
            {
                case DOCUMENTSOURCE_BLACK_WHITE_LASER	:
                    docsourcevalue=0;
                    break;
                case DOCUMENTSOURCE_COLOR_LASER			:
                    docsourcevalue=1;
                    break;
                case DOCUMENTSOURCE_INKJET_PLAIN		:
                    docsourcevalue=2;
                    break;
                case DOCUMENTSOURCE_INKJET_GLOSSY		:
                    docsourcevalue=8;
                    break;
                case DOCUMENTSOURCE_RETAIL_PHOTO		:
                    docsourcevalue=3;
                    break;
                case DOCUMENTSOURCE_MAGAZINE			:
                    docsourcevalue=4;
                    break;
                case DOCUMENTSOURCE_NEWSPAPER			:
                    docsourcevalue=5;
                    break;
                case DOCUMENTSOURCE_PRESS				:
                    docsourcevalue=6;
                    break;
                case DOCUMENTSOURCE_GENERAL_OFFICE		:
                case DOCUMENTSOURCE_OTHER				:
                    docsourcevalue=7;
                    break;
                default									:
                    docsourcevalue=9;
                    break;
            }
        }
        else if(family==13)
        {
            switch(value)
            {
                case DOCUMENTSOURCE_BLACK_WHITE_LASER	:
                    docsourcevalue=0;
                    break;
                case DOCUMENTSOURCE_COLOR_LASER			:
                    docsourcevalue=1;
                    break;
                case DOCUMENTSOURCE_INKJET_PLAIN		:
                    docsourcevalue=2;
                    break;
                case DOCUMENTSOURCE_PHOTO				:
                    docsourcevalue=3;
                    break;
                case DOCUMENTSOURCE_MAGAZINE			:
                    docsourcevalue=4;
                    break;
                case DOCUMENTSOURCE_NEWSPAPER			:
                    docsourcevalue=5;
                    break;
                case DOCUMENTSOURCE_PRESS				:
                    docsourcevalue=6;
                    break;
                default									:
                    docsourcevalue=7;
                    break;
            }
        }
        return docsourcevalue;
    }

    /**
     * The initializer runs before the constructor body, so a new profile starts with shortcut
     * number 1.
     */
    private int     shortcutNumber = 1;
    private String  localIp;
    private String  jsonProfile;
    private boolean moja;
}
