/*
 * Button standing for one print queue in the main window, showing the queue's image, name and
 * tooltip, with small status overlays painted on top. The constructor loads the queue image from
 * the classpath and ends the application if it is missing. It then wires mouse, focus and key
 * listeners and a drag gesture recognizer. Right- or middle-clicking, or pressing P, builds a
 * fresh PrinterPopUpMenu for the queue, and dragging transfers the queue name as a string.
 * setMarkIcon is public and can be called again to refresh the overlays from the queue's state.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.plugins.PluginManager;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class PrinterIcon extends JButton implements DragSourceListener, DragGestureListener
{
    /**
     * Replaced with a new menu each time the popup is opened from the mouse or keyboard.
     */
    private PrinterPopUpMenu popupMenu;
    private PrinterModel printerModel;
    private DeviceModel deviceModel;
    private JFrame parent;    
    /**
     * Overlay images chosen by setMarkIcon; null means paint draws nothing in that spot.
     */
    private ImageIcon upIcon;
    private ImageIcon lowIcon;
    private PrinterQueue pq; 
    private String qName;
    private SelectableArea container;

    private DragSource dragSource;
    private ResourceBundle  prb;

    public PrinterIcon(JFrame parent, String qName, PrinterModel printerModel, DeviceModel deviceModel, PluginManager pluginManager)
    {
        super(qName);

        this.qName = qName;
        this.printerModel = printerModel;
        this.deviceModel = deviceModel;
        this.parent = parent;

        pq = printerModel.getPrinterQueue(qName);

        ImageIcon      img   = null;
        URL            nurl  = null;
        // The component name equals the queue name and becomes the drag payload in
        // dragGestureRecognized.
        setName(qName);

        try 
        {
            ImageLoader getImg = new ImageLoader();
            // Looks up /graphics/<queue file name>.gif relative to ImageLoader's class; a null URL
            // leaves img null and leads to the exit path below.
            nurl = getImg.getClass().getResource("/graphics/" +
                        pq.getFilename()+".gif");
            if (nurl != null)
                img = new ImageIcon(Toolkit.getDefaultToolkit().createImage(nurl));
            else
                img = null;
        }
        catch (Exception e)
        {
            System.err.println("Exception: " + pq.getFilename()+".gif" + " may not be existing.");
            img = null;
        }

        prb = NlsMgr.getBundle("props.LabelMain");

        // Without its image the icon cannot be built, so every path in this block ends the
        // process.
        if (img == null){
        	if (pluginManager.hasPluginChanges()){
        		JLabel lb = new JLabel(prb.getString("Label.Plugin.RestartAppMessage5"));
                String[] options = {prb.getString("Label.Common.Restart"), prb.getString("Label.Common.Close")};
                int retVal = JOptionPane.showOptionDialog(null, lb, prb.getString("Label.Common.Restart"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1]);
                // The result is the index into options, so 0 is Restart and exits with 6; Close or
                // dismissing the dialog (-1) exits with 5.
                if (retVal == 0) {
                    System.exit(6);
                }
                else {
                    System.exit(5);
                }
        	}else{
        		
                Object msgArgs[]    = new Object[1]; 
                msgArgs[0]          = pq.getFilename() + ".gif";                 
                JOptionPane.showMessageDialog(null, MessageFormat.format(prb.getString("Label.XMLReader.FileMissError"), msgArgs),                                  
                        prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE );                               
                System.exit(5);
        	}
        
        } else
            setIcon(img);
 
        // Fixed 110x110 size; the pixel offsets used for the overlays in paint fit inside this
        // area.
        setPreferredSize(new Dimension(110,110));
        setMargin(new Insets(1,1,1,1));
        // The border stays hidden until hover, focus or a click turns it on.
        setBorderPainted(false);           
        setFocusPainted(false);           
        setBackground(Color.white);     
        setToolTipText(pq.getToolTipText());
             
        setVerticalTextPosition(JButton.BOTTOM);
        setHorizontalTextPosition(JButton.CENTER);

        addMouseListener(new IconMouseListener(this));
        addFocusListener(new IconFocusListener(this));
        addKeyListener(new IconKeyListener(this));

        setMarkIcon(pq);

        // Registers this button as both the drag source component and the gesture listener,
        // allowing only move drags.
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer( this,
                        DnDConstants.ACTION_MOVE, this );
    }



    public void setMarkIcon(PrinterQueue pq)
    {

        upIcon = null;
        lowIcon = null;
        ImageLoader getImage = new ImageLoader();
        // The cross takes priority: a queue that does not accept jobs shows the cross even when it
        // is also disabled, and the question mark appears only for an accepting but disabled
        // queue.
        if ( !pq.isAccept())
        {
            lowIcon = getImage.getJarImage("graphics/MenuCrossmark.gif");
        }
        else if ( !pq.isEnabled())
        {
            lowIcon = getImage.getJarImage("graphics/MenuQuestionmark.gif");
        }
       
        if ( pq.isLocalSetting() )
        {
            upIcon = getImage.getJarImage("graphics/MenuUsersetting.gif");
        }
        // Forces a repaint so changed overlays appear without waiting for another paint event.
        repaint();
    }



    public void paint(Graphics g)
    {
        // The normal button is painted first so the overlays land on top of the queue image at
        // fixed offsets.
        super.paint(g);
        if ( upIcon != null ) {
            upIcon.paintIcon(this, g, 68, 20);     
        }

        if ( lowIcon != null ) {
            lowIcon.paintIcon(this, g, 52, 40);
        }
    }

    public void dragGestureRecognized(DragGestureEvent dge)
    {
        try {
            Component component = dge.getComponent();
            // The component name is the queue name set in the constructor, so a drop target
            // receives that name as plain text.
            StringSelection selection = new StringSelection(component.getName() );
            
            dragSource.startDrag( dge, DragSource.DefaultMoveDrop,
                                  selection, this  );
        }
        catch (NullPointerException ex) {
        }
    }
     
    /**
     * Drag source callbacks required by DragSourceListener; no drag feedback is handled here.
     */
    public void dragOver(DragSourceDragEvent e) { }
    
    public void dropActionChanged(DragSourceDragEvent e) { } 
    
    public void dragEnter(DragSourceDragEvent e) { }
    
    public void dragDropEnd(DragSourceDropEvent e) { }
    
    public void dragExit(DragSourceEvent e) { }

    /**
     * Static nested listeners reach the button through an explicit owner reference.
     */
    static class IconMouseListener extends MouseAdapter 
    {
        private final PrinterIcon owner;

        IconMouseListener(PrinterIcon owner)
        {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent evt)
        {
            owner.setBorderPainted(true);
            // Either the middle (BUTTON2) or right (BUTTON3) mask opens the popup; left clicks
            // only show the border.
            if ( ( evt.getModifiers() & MouseEvent.BUTTON2_MASK ) == MouseEvent.BUTTON2_MASK || 
                 ( evt.getModifiers() & MouseEvent.BUTTON3_MASK ) == MouseEvent.BUTTON3_MASK ) 
            {
                owner.popupMenu = new PrinterPopUpMenu(owner.parent, owner.printerModel, 
                                                   owner.deviceModel, owner.qName );
      	        // Registers the new menu through PrinterPopUpMenu's static setter before it is
      	        // shown.
      	        PrinterPopUpMenu.setPrinterPopUpMenu(owner.popupMenu);
                owner.popupMenu.show(evt.getComponent(), evt.getX() + 10, evt.getY() + 10 ) ;    
            }
        }

        public void mouseEntered(MouseEvent MouseEvent) {
            owner.setBackground(Color.white);
            owner.setBorderPainted(true);
        }

        public void mousePressed(MouseEvent evt) {
            owner.setBackground(Color.white);     
        }
        
        public void mouseExited(MouseEvent mouseEvent) {
            owner.setBorderPainted(false);                           
        }
    }

    static class IconFocusListener extends FocusAdapter 
    {
        private final PrinterIcon owner;

        IconFocusListener(PrinterIcon owner)
        {
            this.owner = owner;
        }

        public void focusGained(FocusEvent e) {
            owner.setBackground(Color.white);
            owner.setBorderPainted(true);
        }

        public void focusLost(FocusEvent e) {
            owner.setBorderPainted(false);                           
        }
    }

    static class IconKeyListener extends KeyAdapter
    {
        private final PrinterIcon owner;

        IconKeyListener(PrinterIcon owner)
        {
            this.owner = owner;
        }

        public void keyPressed(KeyEvent evt)
        {
            // The P key opens the same popup as a right-click, at a fixed position inside the
            // button because a key event has no mouse location.
            if ( evt.getKeyCode() == KeyEvent.VK_P)
            {
                owner.popupMenu = new PrinterPopUpMenu(owner.parent, owner.printerModel, 
                                                    owner.deviceModel, owner.qName );

      	        PrinterPopUpMenu.setPrinterPopUpMenu(owner.popupMenu);

                owner.popupMenu.show(evt.getComponent(), 80, 90 ) ;
            }
        }
  
  }
}
