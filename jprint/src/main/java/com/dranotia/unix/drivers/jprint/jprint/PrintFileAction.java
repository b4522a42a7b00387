/*
 * Swing action that lets a user pick a file and print it on one queue, optionally after editing
 * that queue's job options. actionPerformed builds a file chooser whose accessory button sniffs
 * the highlighted file's data language and opens the matching property UI, falling back to the
 * first supported language in PCL, PS, IQ, PPDS order. When the user approves a file, it is
 * sniffed again, and the options changed in the matching UI are measured against the snapshot in
 * preValues. The result is passed to the model's printFile as an argument string. The UI fields
 * and preValues are filled only by the accessory button, so printing without opening preferences
 * sends no options.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.printeroptions.PrinterPropertiesUI;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JPrintJFileChooser;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PrintFileAction extends AbstractAction
{
  /**
   * Codes compared with the value returned by PrinterModel.sniff; no branch tests the PPDS code,
   * so PPDS queues are matched when sniff reports PCL.
   */
  final int PCL         = 0;  
  final int PS          = 1;  
  final int IQ          = 2;  
  final int PPDS        = 3;  

  private JFrame                parent;
  private String                qName;
  /**
   * Label bundle loaded in the constructor; every dialog title, message and button text in this
   * class comes from it.
   */
  private ResourceBundle 	prb;
  private PrinterModel         	printerModel;
  /**
   * Property UIs fetched from the matching actions when the preferences button is pressed; each
   * stays null until then and is read at print time to build the option string.
   */
  private PrinterPropertiesUI	psUI;
  private PrinterPropertiesUI	pclUI;
  private PrinterPropertiesUI   iqUI;
  private PrinterPropertiesUI   ppdsUI;
  /**
   * Per-language property actions; a null constructor argument leaves the action unset and its
   * language flag false.
   */
  private QueuePropertyAction 	psAct;
  private QueuePropertyAction 	pclAct;
  private QueuePropertyAction 	iqAct;
  private QueuePropertyAction 	ppdsAct;
  
  /**
   * Copy of the options table of the first UI opened, taken once for the life of this action and
   * passed as the baseline to getChangedOptions; later UIs and later invocations reuse this same
   * snapshot.
   */
  private Hashtable preValues ;
  
  /**
   * Language flags, set only in the constructor and only when the matching action is given; both
   * the preferences choice and the print-time choice test them.
   */
  private boolean   iq;
  private boolean   ps;
  private boolean   pcl;
  private boolean   ppds;
  /**
   * True when at least one language action was given; decides whether the preferences button is
   * attached and whether a language mismatch asks for confirmation.
   */
  private boolean   enabledPrefButton;
  

  public PrintFileAction(String name, Icon icon, JFrame parent, String qName, PrinterModel printerModel,
                         QueuePropertyAction psAct, QueuePropertyAction pclAct, QueuePropertyAction iqAct, QueuePropertyAction ppdsAct)
  {
    super(name, icon);
    this.parent        = parent; 
    this.qName         = qName; 
    this.printerModel  = printerModel;

    if(psAct != null)
    {
        this.psAct = psAct;
        ps         = true;
    }
    if(pclAct != null)
    {
        this.pclAct = pclAct;
        pcl         = true;
    }
    if(iqAct != null)
    {
        this.iqAct = iqAct;
        iq         = true;
    }
    if(ppdsAct != null)
    {
        this.ppdsAct = ppdsAct;
        ppds         = true;
    }
    if ( !pcl && !ps && !iq && !ppds )
    {
        enabledPrefButton = false;
    }
    else
    {
        enabledPrefButton = true;
    }
    prb = NlsMgr.getBundle("props.LabelMain");
  }



  public void actionPerformed(ActionEvent event)
  {
    int returnVal;
    JPrintProperties jPrintProps = printerModel.getJPrintProps();
    
    // open the file chooser for the "real" home directory
    final  JPrintJFileChooser fc = new JPrintJFileChooser(jPrintProps.getProperty("real.home"));
    
    String             label  = prb.getString("Label.PrintFileAction.Preferences");
    PrinterQueue       printerQueue = printerModel.getPrinterQueue(qName);
    ImageLoader        imgLoader = new ImageLoader();
    // The image name comes from the queue's file name: for a queue file name q, graphics/q.gif is
    // loaded from the jar.
    ImageIcon          prefImg = imgLoader.getJarImage("graphics/"+printerQueue.getFilename()+".gif");
    final JButton      prefButton = new JButton (label, prefImg);

    prefButton.setVerticalTextPosition(prefButton.BOTTOM);
    prefButton.setHorizontalTextPosition(prefButton.CENTER);
    // The label resource must be non-empty, because its first character becomes the mnemonic.
    prefButton.setMnemonic(label.charAt(0));   // First letter.
 
    /* Add listener that chooses the necessary property UI for this
       queue. It sniffs the selected file and then decides
       what property UI the user sees.
    */

    prefButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
    	    // Reads the chooser's current selection when the button is pressed, so a file must be
    	    // highlighted first; a null selection or a non-regular file such as a directory only
    	    // shows the warning.
    	    File  inFileCandidate = fc.getSelectedFile();
            int   returnType;

      	    if(inFileCandidate == null)
            {
           	System.out.println("File is null\n");
                warning();
            }
      	    else if(!(inFileCandidate.isFile()))
            {
       	        System.out.println("File is invalid \n");
                warning();
            }

            /* Show the preferences matching the sniffed file type,
               or the first supported one if the language does not match
            */

       	    else
            {
                /* Wait cursor while we sniff the file for all the data comparisons */
                CursorToolkitOne.startWaitCursor(prefButton);

       	    	// Example: a PS file on a queue with only a PCL action fails the first four tests
       	    	// and reaches the pcl fallback, so the PCL UI is shown.
       	    	returnType = printerModel.sniff(inFileCandidate.getAbsolutePath());
                
                if( (returnType == PCL) && pcl )
       	    	{	
                    System.out.println("PCL data type found and queue supports PCL.\n"); 
                    
                     pclUI = pclAct.getUI();
                     // The snapshot is taken only if none exists yet, so switching to another
                     // language's UI later keeps the first baseline.
                     if ( preValues == null )
                         preValues = (Hashtable) pclUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);

                    pclUI.setVisible(true);
                }
                else if( (returnType == PS) && ps )
       	    	{	
                    System.out.println("PS data type found and queue supports PS.\n"); 

                     psUI = psAct.getUI();
                     if ( preValues == null )
                         preValues = (Hashtable) psUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);

                    psUI.setVisible(true);
                }
                else if( (returnType == IQ) && iq )
       	    	{	
                    System.out.println("IQ data type found and queue supports IQ.\n"); 

                     iqUI = iqAct.getUI();
                     if ( preValues == null )
                         preValues = (Hashtable) iqUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);

                    iqUI.setVisible(true);
                }
                else if( (returnType == PCL) && ppds )
       	    	{	
                    System.out.println("PCL data type found and queue supports PPDS. " +
                                        "PPDS data type is same with PCL.\n"); 

                     ppdsUI = ppdsAct.getUI();
                     if ( preValues == null )
                         preValues = (Hashtable) ppdsUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);

                    ppdsUI.setVisible(true);
                }
                else if(pcl)
                {
                   System.out.println("Language mismatch, queue supports PCL.\n");
                   
                    pclUI = pclAct.getUI(); 
                    if ( preValues == null )
                        preValues = (Hashtable) pclUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);

                    pclUI.setVisible(true);
                }
                else if(ps)
                {
                   System.out.println("Language mismatch, queue supports PS.\n");
                   
                    psUI = psAct.getUI();
                    if ( preValues == null )
                        preValues = (Hashtable) psUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);

                    psUI.setVisible(true);
                }
                else if(iq)
                {
                   System.out.println("Language mismatch, queue supports IQ.\n");
                   
                    iqUI = iqAct.getUI();
                    if ( preValues == null )
                        preValues = (Hashtable) iqUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);

                    iqUI.setVisible(true);
                }
                else if(ppds)
                {
                   System.out.println("Language mismatch, queue supports PPDS.\n");

                    ppdsUI = ppdsAct.getUI();
                    if ( preValues == null )
                        preValues = (Hashtable) ppdsUI.getOptionsTable().clone();

                    /* Unwait cursor before showing preferences */
                    CursorToolkitOne.stopWaitCursor(prefButton);


                    ppdsUI.setVisible(true);
                }
                else
                {
                    /* Unwait cursor before showing errors */
                    CursorToolkitOne.stopWaitCursor(prefButton);
                    System.out.println("Error, need to handle.\n");
                }
                    CursorToolkitOne.stopWaitCursor(prefButton);
       	    }
        }
      });


    // Only plain files can be chosen, which keeps directories out of the sniff and print paths.
    fc.setFileSelectionMode(fc.FILES_ONLY);
    Object msgArgs[] = new Object[1];
    msgArgs[0] = qName;
    // The queue name fills placeholder {0} of the title pattern.
    String msg   = MessageFormat.format(prb.getString("Label.PrintFileAction.Title"), msgArgs);
    fc.setDialogTitle(msg);
    // With no language action there is nothing to configure, so the chooser has no preferences
    // button.
    if ( enabledPrefButton ) 
        fc.setAccessory(prefButton);	
    
    String       PrintFileType = prb.getString("Label.Common.PrintFile");
    fc.setApproveButtonText(PrintFileType);
    fc.setApproveButtonMnemonic(PrintFileType.charAt(0));	
    fc.setPreferredSize(new Dimension(500,250));

    boolean done = false;
    // The chooser reappears until a print is issued or the user cancels; an approved empty
    // selection or a declined mismatch loops back.
    while(!done)
    {
      returnVal = fc.showDialog(parent, PrintFileType);
 
      if (returnVal == fc.APPROVE_OPTION) 
      {
        File  inFileCandidate = fc.getSelectedFile();

        if(inFileCandidate == null)
        {
          warning();
          continue;
        }

        String path   = inFileCandidate.getAbsolutePath(); 
    	
        /** 
        *		Sniff file to determine type 
        */
   	
        int   returnType = printerModel.sniff(path); 
        // Stays empty unless a property UI was opened earlier, in which case the print command
        // gets no -o part.
        String               options = "";
        boolean mismatch = false;
        
        // Same language priority as the preferences button, but only a UI that was actually opened
        // is non-null and can supply options.
        if( (returnType == PS) && ps ) 	// PS mode
        {		
            if (psUI != null)
                options = psUI.getChangedOptions(preValues, 2);
        } 
        else if( (returnType == IQ) && iq ) 	// IQ mode
        {		
            if (iqUI != null)
                options = iqUI.getChangedOptions(preValues, 2);
   	    	
        }
        else if( (returnType == PCL) && pcl )	// PCL mode
        {
            if (pclUI != null)
                options = pclUI.getChangedOptions(preValues, 2);
        }
        else if( (returnType == PCL) && ppds )	// PPDS mode
        {
            if (ppdsUI != null)
                options = ppdsUI.getChangedOptions(preValues, 2);
        }
	else // language unknown or not supported by this queue
        {
            // Each non-null UI overwrites options in turn, so the last non-null one in PCL, PS,
            // IQ, PPDS order wins; if pclUI and ppdsUI were both opened, ppdsUI's options are
            // sent.
            mismatch = true; 
            
            if (pclUI != null)
                options = pclUI.getChangedOptions(preValues, 2);
            if (psUI != null)
                options = psUI.getChangedOptions(preValues, 2);
            if (iqUI != null)
                options = iqUI.getChangedOptions(preValues, 2);
            if (ppdsUI != null)
                options = ppdsUI.getChangedOptions(preValues, 2);
        }
        // on a language mismatch, ask the user before printing
        boolean go = true;
        // A queue with no language actions never asks; if the user answers No, done stays false
        // and the chooser opens again.
        if (mismatch && enabledPrefButton)
             go = error();

        if (go)
        {
            done = true;
            // Example: path /tmp/a.ps with options a=1 gives the argument string  -f "/tmp/a.ps"
            // -o "a=1", with path and options each wrapped in double quotes.
            if(options.length() > 0){
            	printerModel.printFile(qName, " -f \"" + path +'"' + " -o " + '"' + options + '"' );
            }
            else {
            	printerModel.printFile(qName, " -f \"" + path +'"');
            }
          }	
        }
      else  // CANCEL Button pressed or Close button pressed
     	done = true;
    }
  }

  /**
   * Error dialog telling the user to select a file, shown for an empty selection or a non-regular
   * file.
   */
  private void warning() {
    JOptionPane.showMessageDialog(null,
                                  prb.getString("Label.PrintFileAction.SelectFile"),
                                  prb.getString("Label.Common.Error"),
                                  JOptionPane.ERROR_MESSAGE);
   }

  /**
   * Returns true only for Yes; No or closing the dialog returns false, which sends actionPerformed
   * back to the chooser.
   */
  private boolean error() {
    int n = JOptionPane.showConfirmDialog(null,
                                          prb.getString("Label.PrintFileAction.FileQueueMismatch"),
                                          prb.getString("Label.PrintFileAction.PrintConfirmation"),
                                          JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    if (n==JOptionPane.YES_OPTION) {
      System.out.println("Print Anyway\n");
      return true;
    } else {
      System.out.println("Cancel Print\n");
      return false;
    }

  }


}
