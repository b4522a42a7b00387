/*
 * Shows one image from a list, with an optional localized title, and switches it when other option
 * components send commands. registry records each source's id and type and derives listenCase.
 * componentStateChanged uses listenCase to turn an incoming value into a 1-based set and a
 * zero-based index within that set. The two combine into a position in imageSource, using
 * totalImage / imageSet images per set. setImageSource, setImageTitle and setImageSet must run
 * before any image change, because fireImageChanged and the index arithmetic read them. "disable"
 * and "enable" show images 0 and 1 without that arithmetic.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/*
 * The ImageList class provides two functions to load the imageList by using the 
 * default imageList and fireImageChanged. After imageList is loaded the user can
 * modify the list of images by listening to other components.
 */
public class ImageList extends JPrintOptionComponent {
    /**
     * Prefix joined to each imageSource name before ImageLoader loads it.
     */
    public final String imagePath = "graphics/";
    private JLabel image;
    private JLabel title;
    private ImageLoader imageLoader;
    private String imageSource [];
    private String imageTitle [];
    /**
     * One {component id, type} pair per registration, in registration order. Cases 2, 4, 5 and 7
     * compare commandId against these entries by position.
     */
    private Vector listenClass;
    private int totalImage;
    /**
     * Number of equal-sized sets. Images per set is totalImage / imageSet, using integer division.
     */
    private int imageSet;
    private int totalListener;
    private int listenCase;
    private int currentIndex;
    private int currentSet;
    /**
     * Last 1-based values from the first and second sources. Cases 4 and 7 combine them into a set
     * number.
     */
    private int indexOne, indexTwo;
    private boolean isLabel;
    private NlsPrb resourceBundle;
    
    public ImageList(boolean isLabel, NlsPrb rb) {
    	resourceBundle = rb;
    	this.isLabel = isLabel;
        imageLoader = new ImageLoader();
        image = new JLabel();
        title = new JLabel();
        title.setHorizontalAlignment(SwingConstants.CENTER);
        totalImage = 0;
        imageSet = 0;
        currentSet = 1;
        currentIndex = 0;
        indexOne = 1;
        indexTwo = 1;
        totalListener = 0;
        listenClass = new Vector(1);        
    }
  
    public void init() {
        JPanel jp_panel = new JPanel();
        jp_panel.setBorder(new EmptyBorder(2, 2, 4, 2));
        jp_panel.add(image);
        JPanel jp_panel1 = new JPanel();
        jp_panel1.setLayout(new BorderLayout());
        jp_panel1.add(jp_panel, BorderLayout.CENTER);
        jp_panel1.add(title, BorderLayout.SOUTH);
        setComBorder(borderType);
        add(jp_panel1, "Center"); 
    } 
    
    public void initImage() {
        JPanel jp_panel=new JPanel();
        jp_panel.add(image);
        jp_panel.setBorder(new EmptyBorder(2, 2, 2, 2));
        add(jp_panel);
    } 

    //the index is subtracted 1 at the beginning, and set back
    //at the end
    public void componentStateChanged(ChangeEvent e, String command, int index, String commandType, String commandId) {	
		Debug.TRACE(this, componentId+" receives "+command+" from "+
			commandId+" as "+commandType+" type, CHANGE INDEX to "+index); 	
		// Only the else branch below runs the index arithmetic. Disable and enable just show a
		// fixed image and change the enabled state.
		if (command.equals("disable")) {
		    fireImageChanged(0);
		    setEnabled(false);
			return;
		} else if (command.equals("enable")) {
		    fireImageChanged(1);
		    setEnabled(true);
		} else {
			// Incoming values count from one; from here on they count from zero.
			index--;	    		    
			int imageIndex = 0;
			String jp_string[] = new String[2];
			switch (listenCase) {
				case 0:
				case 1:
			    	currentSet = 1;
			    	currentIndex = index;
			    	indexOne = index+1;
			    	break;
				// Two index sources: the first selects set 1 and any other selects set 2. For
				// example, the second source sending 3 gives set 2, index 2.
				case 2:
		    		if (commandId.equals(((String[])listenClass.elementAt(0))[0])) {
						currentSet = 1;
		    		} else {
						currentSet = 2;
		    		}
		    		currentIndex = index;
					break;
				case 3:
		    		// In case 3 a boolean source picks the set (1 gives set 1, 2 gives set 2),
		    		// while an index source picks the position in the set.
		    		if (commandType.equals("boolean")) {
						currentSet = index+1;  		
						indexOne = index+1;
		    		} else {
		    			Debug.TRACE(this, "" + componentId + " LISTENCASE == 3" +
				        	"******receives " + command + " from " + 
				        	commandId + " as " + commandType + " type, " +
				        	"CHANGE INDEX to " + (index+1) + "\n\n\n\n");
		    			currentIndex = index;	    		    	
		    		}
		    		break;
				case 4:
		    		currentIndex = 0;
		    		if (commandId.equals(((String[])listenClass.elementAt(0))[0])) {
						indexOne = index+1;
		    		} else {
						indexTwo = index+1;
		    		}
		    		// Value 1 from a source counts as off. Off/off gives set 1, on/off gives 2,
		    		// off/on gives 3 and on/on gives 4. For example, the first source sending 2
		    		// while the second is still at 1 gives set 2.
		    		if (indexOne == 1) {
						if (indexTwo == 1) {
			    			currentSet = 1;	
						} else {
			    			currentSet = 3;	
						}
		    		} else {
						if (indexTwo == 1) {
			    			currentSet = 2;	
						} else {
			    			currentSet = 4;	
						}
		    		}	
		    		break;
				// Three index sources: which source sent the value picks the set (first 1, second
				// 2, any other 3), and the value picks the index.
				case 5:
		    		jp_string = (String[])listenClass.elementAt(0);
		    		if (commandId.equals(jp_string[0])) {
						currentSet = 1;
		    		} else {
						if (commandId.equals(((String[])listenClass.elementAt(1))[0])) {
			    			currentSet = 2;
						} else {
			    			currentSet = 3;
						}
		    		}
		    		currentIndex = index;
		    		break;
				case 6:
		    		// A boolean value 1 moves an even set down to the odd one below it, and value
		    		// 2 moves an odd set up. For example, set 2 with value 1 becomes 1, and set 3
		    		// with value 2 becomes 4.
		    		if (commandType.equals("boolean")) {
						if (index == 0) {
			    			if (!(currentSet%2 != 0)) {
								currentSet--;
							}	
						} else { 
			    			if (!(currentSet%2 == 0)) {
								currentSet++;
						    }	
						}
		    		} else {
						currentIndex = index;
		    		}
		    		break;
				case 7:
		    		if (commandType.equals("index")) {
		    			currentIndex = index;
		    		} else {
						// only the first registered listener is examined
						for (int i = 0; i < 3; i++) {
							jp_string = (String[])listenClass.elementAt(i);
				  			if (i == 0 && jp_string[1].equals("index")) {
								if (commandId.equals(((String[])listenClass.elementAt(1))[0])) {
				    				indexOne = index+1;
								} else {
				    				// With a third source, its values 1, 3 and 5 count as off and
				    				// 2 and 4 as on. Other values leave indexTwo unchanged.
				    				if (listenClass.size() > 2) {
										if (commandId.equals(((String[])listenClass.elementAt(2))[0])) {
					    					switch (index+1) {
												case 1:
												case 3:
												case 5:
										    		indexTwo = 1;
										    		break;
												case 2:
												case 4:
										    		indexTwo = 2;
										    		break;
												default:
										    		break;
										    }									
										}
				        			} else { 
					    				indexTwo = index+1;
									}
			      				}
			      			} else if (i == 1 && jp_string[1].equals("index")) {
								if (commandId.equals(((String[])listenClass.elementAt(0))[0])) {
				    				indexOne = index+1;
								} else {
				    				indexTwo = index+1;
								}
			      			} else { 
								if (commandId.equals(((String[])listenClass.elementAt(0))[0])) {
				    	    		indexOne = index+1;
				    			} else {
				    	    		indexTwo = index+1;
				    			}
				    		} 
				    		break;
			  			}
			  			if (indexOne == 1) {
							if (indexTwo == 1) {
			    				currentSet = 1;	
			    			} else {
				    			currentSet = 3;	
				    		}
				    	} else {
			    			if (indexTwo == 1) {
			    				currentSet = 2;	
				    		} else {
				    			currentSet = 4;		
			    			}
						}
		    		}
		    		break;
				default:
				    currentSet = 1;
				    currentIndex = 0;		
				    break;
		  	}
        // For example, 12 images in 3 sets gives 4 per set, so set 2 with index 1 gives 4 + 1 = 5.
        // imageSet must be non-zero here.
        imageIndex = (currentSet - 1) * (totalImage / imageSet) + currentIndex;
       
        Debug.TRACE(this, "\nTotal Images = " + totalImage + "\nImage Set = " +
			imageSet + "\nCurrent Index = " + currentIndex + "\nCurrent Set = " + 
			currentSet + "\nImage Index = " + imageIndex);
        // Only the upper bound is checked. An out-of-range result falls back to the first image.
        if (imageIndex >= totalImage) {
		    imageIndex = 0;
			Debug.TRACE(this, componentId + "\nImageIndex is out of range. set " +
				"ImageIndex = 0\n");
        }
        fireImageChanged(imageIndex);//call image updating method
      }
    }
    
    /*
     * Replace the shown image, and its title when labelled, with the one at 
     * the given index.
     */
    public void fireImageChanged(int index) {
		// index must be valid in imageSource and, when labelled, in imageTitle.
		ImageIcon jarImage = imageLoader.getJarImage(imagePath + imageSource[index]);
		image.setIcon(jarImage);
		if (isLabel) {
    	    title.setText(resourceBundle.getString(imageTitle[index]));
    	}
    }
    
    /*
     * Register a component this image list listens to, and derive the listen 
     * case from the listener's type and the listeners registered so far.
     */
    public void registry(String s, String status) {
        // The listen case grows with each registration. The first source gives 0 (index) or 1
        // (boolean). A second index source gives 2 after an index and 3 after a boolean. A second
        // boolean source gives 3 after an index and 4 otherwise. A third source moves 2 to 5 or 6,
        // and 3 to 6 or 7. Any other combination, including a fourth registration, gives 8, which
        // componentStateChanged treats as the default.
        if (totalListener == 0) {
			if (status.equals("index")) {
			    listenCase = 0;
			} else if (status.equals("boolean")) {
			    listenCase = 1;
			}
		} else if (totalListener == 1) {
			if (status.equals("index") && listenCase == 0) {
			    listenCase = 2;
			} else if (status.equals("index") && listenCase == 1) {
			    listenCase = 3;
			} else if (status.equals("boolean") && listenCase == 0) {
			    listenCase = 3;
			} else {
			    listenCase = 4;	
			}
		} else if (status.equals("index") && listenCase == 2) {
		    listenCase = 5;
		} else if (status.equals("index") && listenCase == 3) {
		    listenCase = 6;	
		} else if (status.equals("boolean") && listenCase == 2) {
		    listenCase = 6;	
		} else if (status.equals("boolean") && listenCase == 3) {
		    listenCase = 7;	
		} else {
		    listenCase = 8;	
		}
        String[] jp_status = new String[2];
        jp_status[0] = s;
        jp_status[1] = status;
        listenClass.add(jp_status);
        totalListener++;
        Debug.TRACE(this, " Registry "+s+" to "+componentId+
			" as "+status+" type. Current listen case is "+listenCase+
			". TotalListener:"+totalListener+". ListenClass size:"+
			listenClass.size());
    }
    
    public void setImageTitle(String [] s) {
        imageTitle = s;
    }
    
    public void setImageSource(String [] s) {
        imageSource = s;
        // totalImage follows the source array, so per-set sizes depend on this call.
        totalImage = imageSource.length;
    }
    
    /*
     * Set the default image by its index within the given image set.
     */
    public void setDefaultIndex(int i, int j) {
    	int imageIndex;
	// i is the 1-based position within set j. For example, 12 images in 3 sets with i=2 and j=3
	// gives 8 + 1 = 9. An out-of-range pair shows image 0 instead.
	if (j <= imageSet && (i-1) <  totalImage/imageSet) {
	    imageIndex = (j - 1) * (totalImage/imageSet) + (i - 1);
	    currentSet = j;
	    currentIndex = i - 1;
	} else {
	    imageIndex = 0;
	}
    	fireImageChanged(imageIndex);
    }

    /*
     * Set one image as a default image.
     */
    public void setDefaultIndex(int i) {
    	// i counts from one and is not bounds-checked. Unlike the two-argument form, it leaves
    	// currentSet and currentIndex unchanged.
    	int imageIndex = i - 1;
    	ImageIcon jarImage = imageLoader.getJarImage(imagePath + imageSource[imageIndex]);
		image.setIcon(jarImage);
		if (isLabel) {
			title.setText(resourceBundle.getString(imageTitle[imageIndex]));
		}
    }

	public void setDefault(String s) {}
	
	public void getOption(Hashtable jp_ht) {}


    public void setImageSet(int i) {
        // Must be non-zero before setDefaultIndex(int, int) or any index command arrives, since
        // both divide by it.
        imageSet = i;
    }

    /*
     * Choose the border between line, etched, bevel_up, soft_bevel_up and 
     * bevel_down.
     */
    public void setComBorder(String border) {    
        // A null or unrecognized name leaves the current border in place.
        if (border != null) {
			if (border.equals("line")) {
			    setBorder(new TitledBorder(new LineBorder(Color.darkGray), null, 
				    TitledBorder.LEFT, TitledBorder.TOP, null));
			} else if (border.equals("etched")) {
			    setBorder(new TitledBorder(new EtchedBorder(), null, 
					TitledBorder.LEFT, TitledBorder.TOP, null));
			} else if (border.equals("bevel_up")) {
			    setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED), null, 
				    TitledBorder.LEFT, TitledBorder.TOP, null));
			} else if (border.equals("soft_bevel_up")) {
			    setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), null, 
				    TitledBorder.LEFT, TitledBorder.TOP, null));
			} else if (border.equals("bevel_down")) {
			    setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), null, 
				    TitledBorder.LEFT, TitledBorder.TOP, null));
			} 
		}
    }

    public void setEnabled(boolean jp_boolean) {
        image.setEnabled(jp_boolean);
        if (isLabel)
        	title.setEnabled(jp_boolean);
    }
}
