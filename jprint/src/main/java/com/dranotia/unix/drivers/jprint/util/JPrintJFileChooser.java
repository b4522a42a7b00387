package com.dranotia.unix.drivers.jprint.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Class <CODE>JPrintJFileChooser</CODE> creates a Javax file chooser
 * object, provides a method to set a specified initial working directory.
 *
 */
public class JPrintJFileChooser extends JFileChooser
                                implements PropertyChangeListener {


    private ResourceBundle prb;

    /**
     * Base constructor for a new file chooser object.
     * @param theDir an initial directory to display.
     */
     public JPrintJFileChooser(String theDir) {

        // Bundle holding the warning dialog's title and message.
        prb = NlsMgr.getBundle("props.LabelMain");
        setCurrentDirectory(new File(theDir));

    }

    /**
     * Override the parent class approveSelection to determine if the selection was a file 
     * or directory.  If a directory was selected display an warning and return to the dialog.
     */
    public void approveSelection() {

        // Only an existing regular file closes the dialog. A directory, a missing path, or a path
        // whose check throws shows the warning and leaves the chooser open. With no selection,
        // nothing happens.
        File selection = getSelectedFile();

        if (selection != null) {

            try{
                if (selection.isFile())
                   super.approveSelection();
                else
                    warning(selection.getAbsolutePath());
            }
            catch (Exception ex) {
              warning(selection.getAbsolutePath());
            }
       }
    }

    /**
     * Receives and handles property change events.
     */
    public void propertyChange(PropertyChangeEvent e) {
       // Only prints to standard output; no state changes.
       System.out.println("Property has changed.\n");
    }

    /**
     * Call to display warning dialog for the specified file.
     * @param file the path of the file to report.
     */
    private void warning(String file){

       // The path fills placeholder {0} of the localized message.
       Object[] args = {  file };

       JOptionPane.showMessageDialog(null,
                                 MessageFormat.format(prb.getString("Label.JPrintJFileChooser.FileDoesNotExist"), args),
                                 prb.getString("Label.JPrintJFileChooser.FileSelectError"),
                                 JOptionPane.ERROR_MESSAGE);

    }
}
