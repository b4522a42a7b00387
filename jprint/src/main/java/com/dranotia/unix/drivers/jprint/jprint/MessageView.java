/*
 * Shows a running log of status messages in a read-only styled text pane inside a scroll pane, and
 * registers as listener for printer queue, device, class, group and plugin change events. Each
 * handler maps an integer event code to a message key in the LabelMain bundle and formats it with
 * MessageFormat, putting the queue, device, group or class name in the placeholders. The result
 * goes to display, which appends it in black or red and schedules a scroll to the bottom. The text
 * can be exported to a file the user picks. A mouse listener keeps middle-button clicks from
 * changing the text and opens a popup menu on right-click.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.Device;
import com.dranotia.unix.drivers.jprint.device.DeviceChangeListener;
import com.dranotia.unix.drivers.jprint.plugins.PluginChangeListener;
import com.dranotia.unix.drivers.jprint.queue.ClassChangeListener;
import com.dranotia.unix.drivers.jprint.queue.GroupChangeListener;
import com.dranotia.unix.drivers.jprint.queue.PrinterChangeListener;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.queue.QueueGroup;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 *  The output message view of Jprint.
 *  It acts as a listener() for changes in the state of printer queue, device queue 
 *  and class. On getting notified for the same, correponding messages are displayed
 *  in this view.
 */

public class MessageView extends JScrollPane implements PrinterChangeListener, DeviceChangeListener, ClassChangeListener, GroupChangeListener, PluginChangeListener {
    
    /**
     * Built once in the constructor and reused by every display call to move the vertical scroll
     * bar to its end.
     */
    private Runnable runnable;
    
    /**
     * Black foreground for normal messages; redStyle below is the red foreground used for
     * failures. Both are set in setTextPane.
     */
    private AttributeSet defaultStyle;
    private AttributeSet redStyle;
   
    /**
     * The document that display appends to; it must be the one installed on textPane, which
     * setTextPane guarantees.
     */
    private DefaultStyledDocument doc;
    
    private static final String RED = "red";
    private static final String BLACK = "black";
    
    /**
     * Maps the RED and BLACK keys to their attribute sets; only read inside setTextPane.
     */
    private Hashtable styles;
    
    /**
     * Source of every message text; getString throws MissingResourceException when a key is
     * absent.
     */
    private ResourceBundle prb = NlsMgr.getBundle("props.LabelMain");
    
    /**
     * The most recently formatted message; each handler overwrites it and clear sets it to null.
     */
    private  String message;
       
    private  JTPane textPane ;
    
    /**
     *  The constructor for this object
     */
    public MessageView(){
	super();
	    
        // Must run before setViewportView, because it is what creates textPane, doc and both
        // styles.
        setTextPane();
		       
	setViewportView(textPane);
	    
	// keeps the view scrolled to the latest message
	runnable  = new Runnable(){
	    public void run() {
		// The scroll bar clamps a value of getMaximum to the highest reachable position, which is
		// the bottom of the text.
		JScrollBar sb = getVerticalScrollBar();
		if(sb != null){
		    sb.setValue(sb.getMaximum());
		}
	    }
	};
    
    }
        
    /**
     *  The abstract method from ChangeListener.
     *
     *  @param  The ChangeEvent object.
     */
    public void stateChanged(ChangeEvent ae){
    }
      
    // state is the printer event code reported by the queue model
    public void printerStateChanged(ChangeEvent e, int state, PrinterQueue pq){
	// Codes not matched by this chain are silently ignored. Failure codes are shown in redStyle
	// and success codes in the default black. Every branch except 47, 45 and 46 reads pq, so pq
	// must be non-null for those codes.
	if(state == 3){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.AddingPrinterQueueFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 2){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrinterQueueHasBeenAdded"), msg);
	    display(message);
	}
	else if(state == 53){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.AddingPrinterQueueFailed"), msg);
	    // Code 53 builds a single line: the add-failed text for the queue, a space, then the
	    // invalid-alias text, all in red.
	    message += " " +prb.getString("Label.MessageView.InvalidAliasName");
	    display(message, redStyle);
	}
	else if(state == 54){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.AddingPrinterQueueFailed"), msg);
	    message += " " +prb.getString("Label.MessageView.AliasAlreadyExists");
	    display(message, redStyle);
	}
	else if(state == 5){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RemovingPrinterQueueFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 51){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RemovingPrinterQueueFailed"), msg);
	    // Code 51 joins two formatted texts with a newline, so it appears as two lines in the
	    // view, both red.
	    message = message + "\n" + MessageFormat.format(prb.getString("Label.MessageView.JobsQueued"), msg);
	    display(message, redStyle);
	}
	else if(state == 52){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RemovingPrinterQueueFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 4){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrinterQueueHasBeenRemoved"), msg);
	    display(message);
	}
	else if(state == 7){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.EnablingPrinterQueueFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 6){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.EnablingPrinterQueueSuccess"), msg);
	    display(message);
	}
	else if(state == 9){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.DisablingPrinterQueueFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 8){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.DisablingPrinterQueueSuccess"), msg);
	    display(message);
	}
	else if(state == 11){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.AcceptingPrintRequestFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 10){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.AcceptingPrintRequestSuccess"), msg);
	    display(message);
	}
	else if(state == 13){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RejectingPrintRequestFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 12){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RejectingPrintRequestSuccess"), msg);
	    display(message);
	}
	else if(state == 14){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.QueueHasBeenAddedToAGroup"), msg);
	    display(message);
	}
	else if(state == 15 ||
		state == 16){
	    // Codes 15 and 16 produce the same removed-from-group message.
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.QueueHasBeenRemovedFromAGroup"), msg);
	    display(message);
	}
	else if(state == 20){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrinterTypeChangeSuccess"), msg);
	    display(message);
	}
	else if(state == 21){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrinterTypeChangeFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 22){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrinterDescChangeSuccess"), msg);
	    display(message);
	}
	else if(state == 23){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrinterDescChangeFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 47){
	    // Codes 47, 45 and 46 use fixed texts without placeholders and never touch pq, so they can
	    // be raised with a null queue.
	    message = prb.getString("Label.MessageView.RefreshingQueuesAndDevices");
	    display(message);
	}
	else if(state == 45){
	    message = prb.getString("Label.MessageView.RefreshingQueuesSuccess");
	    display(message);
	}
	else if(state == 46){
	    message = prb.getString("Label.MessageView.RefreshingQueuesFailed");
	    display(message, redStyle);
	}
	else if(state == 24){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.DeviceChangeSuccess"), msg);
	    display(message);
	}
	else if(state == 25){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.DeviceChangeFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 29){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrintTestPageSuccess"), msg);
	    display(message);
	}
	else if(state == 30){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrintTestPageFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 31){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrintFileSuccess"), msg);
	    display(message);
	}
	else if(state == 32){
	    Object[] msg = {pq.getQueueName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.PrintFileFailed"), msg);
	    display(message, redStyle);
	}
    }
    
    /**
     * Overload for events that carry only a queue name; only code 50 is handled, producing a red
     * corrupt-queue message.
     */
    public void printerStateChanged(ChangeEvent e, int state, String queueName){
	if(state == 50){
	    Object[] msg = {queueName};
	    message = MessageFormat.format(prb.getString("Label.MessageView.QueueIsCorrupt"), msg);
	    display(message, redStyle);
	}
    }
    
    // state is the device event code reported by the device model
    public void deviceStateChanged(ChangeEvent e, int state, Device device){
	// Device codes are numbered separately from printer codes: here 2 is the add-failed case and 1
	// the success case. Every branch except 25 and 26 reads device.getName, so device must be
	// non-null for those codes.
	if(state == 2){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.AddingVirtualDeviceFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 1){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.VirtualDeviceHasBeenAdded"), msg);
	    display(message);
	}
	else if(state == 22){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.VirtualDeviceHasBeenUpdated"), msg);
	    display(message);
	}
	else if(state == 4){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RemovingVirtualDeviceFailed"), msg);
	    display(message, redStyle);
	}
	else if(state == 3){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.VirtualDeviceHasBeenRemoved"), msg);
	    display(message);
	}
	else if(state == 5){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RemovingVirtualDeviceFailedNoDevice"), msg);
	    display(message, redStyle);
	}
	else if(state == 7){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RemovingVirtualDeviceFailedFileRmError"), msg);
	    display(message, redStyle);
	}
	else if(state == 8){
	    Object[] msg = {device.getName()};
	    message = MessageFormat.format(prb.getString("Label.MessageView.RemovingVirtualDeviceFailedCmdError"), msg);
	    display(message, redStyle);
	}
	else if(state == 25){
	    message = prb.getString("Label.MessageView.RefreshingDevicesSuccess");
	    display(message);
	}
	else if(state == 26){
	    message = prb.getString("Label.MessageView.RefreshingDevicesFailed");
	    display(message, redStyle);
	}
    }
    
    
     /**
      * Name-only device events; only code 30 is handled, producing a red corrupt-device message.
      */
     public void deviceStateChanged(ChangeEvent e, int state, String deviceName){
	if(state == 30){
	     Object[] msg = {deviceName};
	    message = MessageFormat.format(prb.getString("Label.MessageView.DeviceIsCorrupt"), msg);
	    display(message, redStyle);
	}
    }
    
    public void deviceStateChanged(ChangeEvent e, int state, Device device, Vector queueNames){
	// A null queue list falls back to the plain device handler, so every code that handler knows
	// still works here.
	if(queueNames == null ){
	    deviceStateChanged(e, state, device);
	}
	else {
	    // With a non-null queue list only code 6 shows anything; other codes are dropped.
	    if(state == 6){
		Vector v = Utils.token(queueNames, ",");
		// The tokens from Utils.token are joined with a comma and a space; for example, tokens lp0
		// and lp1 give "lp0, lp1" as the second placeholder.
		StringBuffer tmpSb = new StringBuffer();
		for(int i=0; i<v.size(); i++){
		    if(i > 0){
			tmpSb.append(", ");
		    }
		    tmpSb.append(v.elementAt(i));
		}
		Object[] msg = {device.getName(), tmpSb.toString()};
		message = MessageFormat.format(prb.getString("Label.MessageView.RemovingVirtualDeviceFailedQueueExists"), msg);
		display(message, redStyle);
	    }
	}
    }
    
    public void groupStateChanged(ChangeEvent e, int state, String grpName){
    }
    
    
    public void groupStateChanged(ChangeEvent e, int state, QueueGroup tmpQG){
	// Code 33 shows the group name unchanged, while codes 34 and 35 show only its last
	// slash-separated token.
	if(state == 33){
	    Object[] msg = {tmpQG.getName()}; 
	    message = MessageFormat.format(prb.getString("Label.MessageView.GroupHasBeenAdded"), msg);
	    display(message);
	}
	else  if(state == 34){
	    String grpName = Utils.getLastTokenInString(tmpQG.getName(), "/");
	    // special case - replace _ with space
	    grpName = grpName.replace('_', ' ');
	    Object[] msg = {grpName}; 
	    message = MessageFormat.format(prb.getString("Label.MessageView.GroupHasBeenRemoved"), msg);
	    display(message);
	}
	else  if(state == 35){
	    String grpName = Utils.getLastTokenInString(tmpQG.getName(), "/");
	    // special case - replace _ with space
	    grpName = grpName.replace('_', ' ');
	    Object[] msg = {grpName};
	    message = MessageFormat.format(prb.getString("Label.MessageView.GroupHasBeenChanged"), msg);
	    display(message);
	    
	}
    }
    
    public void classStateChanged(ChangeEvent e, int state, String className, String queueName){
	new StringBuffer();
	// Codes 36 and 38 are the success cases shown in black, and 37 and 39 the failure cases shown
	// in red; in all four, placeholder 0 is the class name and 1 is the queue name.
	if(state == 36 ||
	   state == 38){
	    Object[] msg = {className, queueName};
	    
	    if(state == 36){
		message = MessageFormat.format(prb.getString("Label.MessageView.ClassAssociatedSuccess"), msg);
	    }
	    else {
		message = MessageFormat.format(prb.getString("Label.MessageView.ClassDisAssociatedSuccess"), msg);
	    }
	    display(message);
	}
	else if(state == 37 ||
		state == 39){
	    Object[] msg = {className, queueName};
	    if(state == 37){
		message = MessageFormat.format(prb.getString("Label.MessageView.ClassAssociatedFailed"), msg);
	    }
	    else {
		message = MessageFormat.format(prb.getString("Label.MessageView.ClassDisAssociatedFailed"), msg);
	    }
	    display(message, redStyle);
	}
    }
    
    public void pluginStateChanged(){
	// Every plugin change shows the same restart message in red, with no check on what changed.
	display(prb.getString("Label.Plugin.RestartAppMessage3"), redStyle);
    }
    
     
    public void display(String msg){
	// Uses the black default style.
	display(msg, defaultStyle);
    }
    
    public void display(String msg, AttributeSet style){
	try{
	    // Appends at the end of the document with a trailing newline, so each message occupies its
	    // own line.
	    doc.insertString(doc.getLength(), msg+"\n", style);
	}
	catch(BadLocationException ex){
	    // The error is only printed to standard output; the scroll request below is still queued.
	    System.out.println("BAD LOCATION EXCEPTION "+ex.getMessage());
	}
	
	
	// Deferred with invokeLater so the scroll runs after the pending layout of the inserted text,
	// when the scroll bar maximum includes the new line.
	SwingUtilities.invokeLater(runnable);
    }
    
    public void clear(){
	// Replaces all content in the document; later messages are appended from the start again.
	textPane.setText("");
	message = null;
    }
    
    /**
     *  Method that will export the contents of the message view to be stored in a file
     *  specified by the user.
     */
    public void exportMessage(){
      
	String tmpStr = "";
	// With nothing to save, a notice is appended instead of opening a dialog.
	if(textPane.getText().length() <= 0){
	    display(prb.getString("Label.MessageView.NoTextToExport"));
	    return;
	}
	
	// If the only content is that notice plus the newline display adds, return quietly so repeated
	// exports do not stack notices.
	if(textPane.getText().compareTo(prb.getString("Label.MessageView.NoTextToExport") + "\n") == 0){
	    return;
	}
	
	try{
	    // The dialog opens in the directory held by the real.home property of the printer model.
	    JFileChooser jfc = new JFileChooser(JPrint.getPrinterModel().getProperties().getProperty("real.home"));
	    
	    if(jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
		File saveFile = jfc.getSelectedFile();
		if(saveFile != null){
		    // The finally block closes the writer even when write throws; any IOException from
		    // opening, writing or closing is caught below and reported in red.
		    FileWriter fout = new FileWriter(saveFile);
		    try{
			fout.write(textPane.getText());
		    }
		    finally {
			fout.close();
		    }
		    // Success is reported with the absolute path of the written file.
		    Object[] tmp = {saveFile.getAbsolutePath()};
		    tmpStr = MessageFormat.format(prb.getString("Label.MessageView.ExportMessageSuccess"),tmp);
		    display(tmpStr);
		}
		else {
		    Object[] tmp = {saveFile.getAbsolutePath()};
		    tmpStr = MessageFormat.format(prb.getString("Label.MessageView.ExportMessageFail"),tmp);
		    display(tmpStr, redStyle);
		}
	    }
	    
	}
	 catch(IOException e) {
	     display(prb.getString("Label.MessageView.ExportMessageException"), redStyle);
	}
    }
    
   
    
    private void setTextPane(){
	
	doc = new DefaultStyledDocument();
	
	// The pane is first built on one document; the second document created below then replaces it,
	// and the field doc ends up referring to the installed one.
	textPane = new JTPane(this, doc);
	textPane.addMouseListener(new MessageViewMouseListener(this));
	// Read-only and disabled, so the user cannot type into the log; text changes only through
	// display, clear and the mouse listener.
	textPane.setEditable(false);
	textPane.setEnabled(false);
	styles = new Hashtable();
	
	SimpleAttributeSet blackForegorund = new SimpleAttributeSet();
	StyleConstants.setForeground(blackForegorund, Color.black);
	styles.put(BLACK, blackForegorund);
	
	SimpleAttributeSet redForegorund = new SimpleAttributeSet();
	StyleConstants.setForeground(redForegorund, Color.red);
	styles.put(RED, redForegorund);
	
	doc = new DefaultStyledDocument();
	textPane.setStyledDocument(doc);
	
	// Both styles come from the map filled above, so each key must have been stored before these
	// lookups.
	defaultStyle =(AttributeSet) styles.get(BLACK);
	redStyle =(AttributeSet) styles.get(RED);
	
    }
    
    
   
    /**
       * Creates a JPopupMenu .
       * 
       * @param e   the MouseEvent that invoked this method
       */
	public void createPopupMenu(MouseEvent e){
	   
            // The menu gets a reference to this view and is shown 10 pixels to the right of the
            // click point.
            PrinterPopUpMenu jppm = new PrinterPopUpMenu(this);
            
            //display the popup menu at the current mouse position.
            jppm.show(e.getComponent(), e.getX() + 10, e.getY());
          
        }
    
       
    /**
     * Text pane that keeps a back reference to its owning view.
     */
    static class JTPane extends JTextPane {
	
	private final MessageView messageView;
	public JTPane(MessageView messageView, DefaultStyledDocument doc) {
            super(doc);
	    this.messageView = messageView;
        }
    }
    
    
    /**
     * Tracks the pane text across middle-button presses so that a middle click leaves the text as
     * it was.
     */
    static class MessageViewMouseListener extends MouseAdapter {
	
	/**
	 * Snapshot of the pane text taken when the middle button was pressed; null until the first
	 * press.
	 */
	String tmpTxt;
	private final MessageView messageView;
	MessageViewMouseListener(MessageView messageView){
	    this.messageView = messageView;
	    tmpTxt = null;
	}
	
	public void mouseClicked(MouseEvent e){
	    // On a middle click, if the text differs from the snapshot taken on press it is restored,
	    // and the event is consumed.
	    if((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
		if(!messageView.textPane.getText().equals(tmpTxt)){
		    messageView.textPane.setText(tmpTxt);
		}
		e.consume();
	    }
            // Right-click opens the popup menu only when the log has some text.
            if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
		if(messageView.textPane.getText().length() > 0){
		    messageView.createPopupMenu(e);
		}
	    }
	    
	    
	}
	
	
	public void mouseReleased(MouseEvent e) {
	    // The release does the same restore as the click, so the text is put back as soon as the
	    // button comes up.
	    if((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
		e.consume();
		if(!messageView.textPane.getText().equals(tmpTxt)){
		    messageView.textPane.setText(tmpTxt);
		}
	    }
        }
	
	public void mousePressed(MouseEvent e) {
	    if((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
		// Take the snapshot on press so that click and release have a value to restore.
		tmpTxt = messageView.textPane.getText();
	     
		e.consume();
	    }
	}
	
	
    }
}
