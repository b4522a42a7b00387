/*
 * Builds a printer queue definition from command-line arguments. The constructor loads the
 * printer's XML description, takes option defaults from its pdd groups, and overwrites each
 * default with a caller-supplied value that passes validation. write() then creates the queue's
 * spool directory, writes the queue file as key=value lines, and runs chmod and chown through the
 * shell via execute(). main parses the arguments into the options table, builds the queue and
 * exits with 0 on success, 1 on a write failure and 99 on too few arguments. The constructor must
 * finish before write(), since write() reads the fields it fills.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;

public class MakeQueue {

	private Document					jdom;
	private ResourceBundle 	pathBundle;
	private ResourceBundle 	nlsBundle;
	private ResourceBundle prbBundle;
	private List						panelList;
	private PDDMap  				pddMap;
	/**
	 * Option name to value map written to the queue file; it starts as the PDD defaults and
	 * accepted overrides are put into it in place.
	 */
	private Map							defaultMap;
	private PrinterOptionsPanel optionsPanes[];
	private String			 			lang;
	private String 					qName;
	private String 					printer;
	private String 					qDesc;
	private String 					device;
	/**
	 * Trimmed text of the root's title element, written out as printer_type.
	 */
	private String					printerType; 
	
	private Hashtable defaultOptions;
	/**
	 * Caller overrides keyed by option name; when null, every default is kept.
	 */
	private Hashtable options;
	private Hashtable imageObjHolder;

	/** 
	 * MakeQueue constructor.
	 * 
	 * @param _qName	queue name.
	 * @param _qDesc	queue description.
	 * @param _printer	printer name (XML filename w/o extension).
	 * @param _device	device connection.
	 * @param _lang		language to use.
	 * @param _options	list of options to override.
	 */
	public MakeQueue(String _qName, String _qDesc, String _printer, String _device, String _lang, Hashtable _options) {
		
		qName = _qName;
		qDesc = _qDesc;
		printer = _printer;		
		device = _device;
		lang = _lang;
		options = _options;
		defaultOptions = new Hashtable();
		imageObjHolder = new Hashtable();

	
		pathBundle = NlsMgr.getBundle("props.path"); 		
		nlsBundle = NlsMgr.getBundle("props.LabelPrinterOptions");
		prbBundle = NlsMgr.getBundle("props.LabelMain");
		
		JPrintConstants constants = new JPrintConstants();
		// The XML directory value is joined directly to the printer name, so it must end with a
		// path separator for printer x to give that directory's x.xml.
		StringBuffer xmlPath = new StringBuffer();
		xmlPath.append(constants.getPrintersXmlDir());
		xmlPath.append(printer);
		xmlPath.append(".xml");

		// The same path is used both as a file name and as a class-path resource, which
		// Class.getResourceAsStream resolves relative to this class's package unless it starts
		// with a slash.
		jdom = XMLReader.getJDom(xmlPath.toString(), this.getClass().getResourceAsStream(xmlPath.toString()), false);
				
		Element root = jdom.getRootElement();
		
		// Grab the printer type from the XML file.
		this.printerType = root.getChildTextTrim("title");
		
		PrinterOptionElement pRoot = new PrinterOptionElement(root);
	  // Every pdd_group element found at any depth below the root feeds the option definitions and
	  // their defaults.
	  this.pddMap = new PDDMap(pRoot.getChildrenByName(root,"pdd_group"));
	  this.defaultMap = pddMap.getDefaultMap();
	  
	  if (lang.equals("automatic")) {
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "pcl");
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "ps");
		} else if (lang.equals("automatic_plus") || lang.equals("automatic_pdf")) {
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "pcl");
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "ps");
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "iq");
		} else if (lang.equals("pcl")) {
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "pcl");
		} else if (lang.equals("ps")) {
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "ps");
		} else if (lang.equals("iq")) {
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "iq");  
		} else if (lang.equals("pdf")) {
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "iq");  
		} else if (lang.equals("ppds")) {
			pRoot.getChildrenByNameAndAttribute("options_panel" , "role", "ppds");
		}
		
		if (options != null) {

			boolean validValue;
			// An override is considered only if its key already has a default; the value check
			// then depends on which type marker the option's PDD map contains.
			for (Iterator iter = options.keySet().iterator() ; iter.hasNext() ; ) {
				
				Object key = iter.next();
				validValue = false;
				
				// First check if option exists!
				if (defaultMap.containsKey(key)) {
					// found the option, now time to check it's value.
					Map pdd = (Map) pddMap.getPddMap().get(key);
					Object value = options.get(key);
					
					// first type of PDD option, is a string type
					if (pdd.containsValue("PDDSTRINGTYPE")) {
						try {
							int maxLength = Integer.parseInt(pdd.get("max_length").toString());
							String charSet = pdd.get("include_chars_set").toString();
							// check if the value is not more than what is allowed by max length
							if (value.toString().length() <= maxLength) {
								// check if all characters in the value are included in the char_set string
								CharacterIterator iterator = new StringCharacterIterator(value.toString());
								for (char c = iterator.first() ; c != CharacterIterator.DONE ; c = iterator.next()) {
									if (charSet.indexOf(c) <= -1) {
										validValue = false;
										break;
									} else {
										validValue = true;	
									}
								}
							}
						} catch (NumberFormatException e) {
							// A non-numeric max_length rejects the value.
							validValue = false;
						}
					}
					// check if PDD is a number type. Must be within a min & max range.
					else if (pdd.containsValue("PDDNUMBERTYPE")) {
						try {
							int inputValue = Integer.parseInt(value.toString());
							int min = Integer.parseInt(pdd.get("min").toString());
							int max = Integer.parseInt(pdd.get("max").toString());
							if (inputValue >= min && inputValue <= max) {
								validValue = true;
							} else {
								validValue = false;
							}
						} catch (NumberFormatException e) {
							validValue = false;
						}
					}
					// else just check that the value is valid for that option
					else if (pdd.containsValue(value)) {
						validValue = true;
					} else {
						validValue = false;
					}
					
					
					if (validValue == true) {
						// An accepted value replaces the default; a rejected one leaves the
						// default, which the message reports.
						defaultMap.put(key, options.get(key));
						System.out.println("SUCCESS: Found \"" + key + "\" option, setting value to \"" + options.get(key) + "\".");
					} else {	
						System.out.println("ERROR: Found \"" + key + "\" option, however the value \"" + options.get(key) + "\" is invalid! Using default value \"" + defaultMap.get(key) + "\".");
					}
					
				} else {
					System.out.println("ERROR: The option \"" + key + "\" is invalid and will be ignored.");
				}
			}
		}
	}
	
	/**
	 * Creates the spool directory if absent, writes the queue file and sets permissions and
	 * ownership; returns false when directory creation throws, writing fails or any shell command
	 * exits non-zero.
	 */
	public boolean write() {
		
	  StringBuffer		line = null;
	  FileWriter 			writer = null;
		StringBuffer		str = null;

		// No separator is inserted, so path.queue must end with one for the queue name to become a
		// subdirectory.
		String spooldir = this.pathBundle.getString("path.queue") + this.qName;

		// Test if a spool dir exist
		try {
			File dir = new File(spooldir);
			if (!dir.exists()) {
				System.out.println("Creating spool directory [ " + spooldir + " ].");
				boolean success = dir.mkdir();
				if (!success) {
					System.out.println("Error: Creating " + spooldir + " failed!");
				}
			}
		} catch (Exception e) {
			System.out.println("Error: Creating " + spooldir + " failed!");
			return false;
		}
		
		File qfile = null;
		
		try {
			str = new StringBuffer();
			str.append("/.");
			str.append(this.qName);

			// Resolves to a hidden file named with a dot plus the queue name inside the spool
			// directory; queue lab1 gives .lab1.
			qfile = new File(spooldir, str.toString());
			writer = new FileWriter(qfile);
			
			line = new StringBuffer();
			line.append("queue_name=");
			line.append(this.qName);
			line.append("\n");
			writer.write(line.toString());

			line.setLength(0);
			line.append("printer_desc=");
			line.append(this.qDesc);
			line.append("\n");
		  writer.write(line.toString());
			
			line.setLength(0);
			line.append("printer_type=");
			line.append(this.printerType);
			line.append("\n");
			writer.write(line.toString());
			
			line.setLength(0);
			line.append("device_name=");
			line.append(this.device);
			line.append("\n");
			writer.write(line.toString());

			line.setLength(0);
			// The pdd entry is the printer name with a .b suffix, not the .xml file read in the
			// constructor.
			line.append("pdd=");
			line.append(this.printer);
			line.append(".b\n");
			writer.write(line.toString());
			
			// Write the locale to the queue file.
			line.setLength(0);
			line.append("locale=");
			// Uses the user.locale system property, falling back to en when it is unset.
			line.append(System.getProperty("user.locale", "en"));
			line.append("\n");
			writer.write(line.toString());
			
			// Raw queues get ds_list=passthrough and no option lines at all.
			if (lang.equals("raw")) {
				line.setLength(0);
				line.append("ds_list=passthrough\n");
				writer.write(line.toString());
			}
			else { 
				line.setLength(0);
				// ds_list is written from lang here, so the loop below skips any ds_list key to
				// avoid a second line.
				line.append("ds_list=").append(lang);
				line.append("\n");
				writer.write(line.toString());

				
				// write out rest of the options
				if (defaultMap != null) {
					for ( Iterator iter = defaultMap.keySet().iterator() ; iter.hasNext() ; ) {
						String key = (String) iter.next();
						
						if (key.equals("ds_list"))
							continue;
						
						line.setLength(0);
						
						// pdf options are stored under iq keys; this reassigns the lang field, so
						// it stays iq for the rest of the loop.
						if (lang.equals("pdf"))
							lang = "iq";
						
						// Automatic languages write every option; otherwise only keys prefixed by
						// the language are written, so pcl writes pcl_banner_page but not
						// ps_banner_page.
						if (lang.equals("automatic") || lang.equals("automatic_plus") 
										|| lang.equals("automatic_pdf") || key.startsWith(lang) == true) {
							line.append(key).append("=").append(defaultMap.get(key));
							line.append("\n");
							writer.write(line.toString());
						}
					}
				}
			}

			// Closing flushes the file before chmod and chown act on it.
			writer.close();

			// Directory permissions, file permissions and recursive ownership are applied in turn;
			// each execute call sits left of &&, so all three always run and permsOk ends false if
			// any exits non-zero.
			boolean permsOk = execute(this.pathBundle.getString("path.chmod")+" "+this.pathBundle.getString("path.dir.permissions")+" "+Utils.shellQuote(spooldir));
			permsOk = execute(this.pathBundle.getString("path.chmod")+" "+this.pathBundle.getString("path.file.permissions")+" "+Utils.shellQuote(qfile.getAbsolutePath())) && permsOk;
			permsOk = execute(this.pathBundle.getString("path.chown")+" -R "+this.pathBundle.getString("path.owner")+":"+this.pathBundle.getString("path.group")+" "+Utils.shellQuote(spooldir)) && permsOk;
			if (!permsOk) {
				System.out.println("Error:  Setting permissions or ownership of " + spooldir + " failed!");
				return false;
			}

		} catch (IOException ex) {
			System.out.println("Error:  Creating virtual printer queue definition failed!");
			Debug.TRACE(this, "\nIO Error: " + ex.getMessage());
			// The writer is closed on failure, and a failing close is ignored because false is
			// returned anyway.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException closeEx) {
				}
			}
			return false;
		}

		return true;
	}

	/**
	 * Runs the command through /bin/sh -c so the shell splits arguments and honours the quoted
	 * paths; returns true only on exit status 0, false on a non-zero status or any exception such
	 * as an interrupted wait.
	 */
	public boolean execute(String command) {
		Process p = null;
		
		String[] cmd = new String[]{"/bin/sh", "-c", command};
		
		try {
			p = Runtime.getRuntime().exec(cmd);
			if (p.waitFor() == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
  }
	
	
	
	/**
	 * Entry point.
	 * @param args
	 */
	public static void main(String[] args) {
	
		int exitCode = 0;
		int argc = args.length;
		
		// At least five positional arguments are required; options after them are optional.
		if (argc < 5) {
			System.out.println("\nUsage: mkqueue queue_name description printer_type device printer_language options\n");
			exitCode = 99;
			System.exit(exitCode);
		} else {
			Hashtable options = new Hashtable();
			
			System.out.println("args.length:" + args.length);
			
			String key = "";
			String value = "";
			
			// Each argument after the fifth is a key=value pair; one without = makes the second
			// nextToken throw, which is caught and reported with that key. For a=b=c, a=b is
			// stored, then c is reported.
			for (int i = 5 ; i < argc ; i++) {
				try {
					StringTokenizer st = new StringTokenizer(args[i], "=");
					while (st.hasMoreTokens()) {
						key = st.nextToken();
						value = st.nextToken();
						options.put(key, value);
					}
				} catch (Exception e) {
					System.out.println("Option List invalid : " + key + "\n");
				}
			}
			
			// Positional arguments map in order to queue name, description, printer XML name,
			// device and language.
			MakeQueue mq = new MakeQueue(args[0], args[1], args[2], args[3], args[4], options);
			boolean isQueueCreatetd = mq.write();
			
			if (isQueueCreatetd) {
				exitCode = 0;
				System.exit(exitCode);
			} else {
				exitCode = 1;
				System.exit(exitCode);
			}
		}
	}
}
