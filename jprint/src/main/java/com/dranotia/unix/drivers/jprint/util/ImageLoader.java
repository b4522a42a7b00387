/*
 * Resolves an image file name against the classpath root and returns it as an icon. A missing
 * image shows a localized error naming the file and exits with status 5, so callers never get
 * null.
 */
package com.dranotia.unix.drivers.jprint.util;

import java.awt.Toolkit;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Loads images from the jar and then converts to an ImageIcon.
 *
 */
public final class ImageLoader {
    
    /** Creates a new instance of ImageLoader */
    public ImageLoader() {
    }
    
    public ImageIcon getJarImage(String fileName) {
        
        // The leading slash makes the name absolute to the classpath root rather than relative to
        // this class's package.
        URL url = getClass().getResource("/" + fileName);
        if ( url == null ) {
            ResourceBundle rb = NlsMgr.getBundle("props.LabelMain");
            Object[] args = {fileName};
            JOptionPane.showMessageDialog(null,
                        MessageFormat.format(rb.getString("Label.XMLReader.FileMissError"), args), 
                        rb.getString("Label.Common.Error"), 
                        JOptionPane.ERROR_MESSAGE);

            System.exit(5);
        }

        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(url));
        
    }
}
