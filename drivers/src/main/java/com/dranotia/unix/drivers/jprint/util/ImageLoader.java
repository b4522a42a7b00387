package com.dranotia.unix.drivers.jprint.util;

import java.awt.Toolkit;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/** This class is responsible to lookup images through a JAR.
 *
 */
public final class ImageLoader
{

    /** Returns the ImageIcon object.
    * @param  imageName - image
    * @return ImageIcon location
    *
    **/
    public ImageIcon getJarImage(String imageName)
    {
        // The leading "/" makes the lookup absolute from the classpath root, not relative to this
        // class's package.
        URL imageUrl = getClass().getResource("/"+imageName);

        if (imageUrl == null)
        {
           ResourceBundle prb;
	   prb = NlsMgr.getBundle("props.LabelScan");

                 Object[] mfObj = { imageName };
             String mfString = MessageFormat.format(prb.getString("Label.XMLReader.FileMissError"), mfObj);
                JOptionPane.showMessageDialog(null, mfString,prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);

                // A missing image ends the whole program with exit status 5 once the dialog is
                // dismissed.
                System.exit(5);
        }

        return  new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageUrl));
    }

}
