/*
 * Builds a text-entry control for one printer option: the setters record the password flag, column
 * width, length limit, character sets, default text and title position, and init then builds the
 * field, an optional Browse button with a file chooser, and an optional localized title placed
 * around them. Values move between the field and an option table through getOption and setOption.
 * The PDD map supplies the default when the field is blank or not yet built. componentStateChanged
 * turns the whole control on or off in response to events from other options.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class TextInput extends JPrintOptionComponent 
{

    private JTextField textfield;
    private JButton browseButton;
    private JLabel internalTitle;
    private String titlePos;
    private String includeChars;
    private String excludeChars;
    private String defaultText;
    private boolean isLabel;
    private boolean isBrowse;
    private boolean passwordType;
    private int maxInputLength;
    private int textfiledLength;
    private NlsPrb resourceBundle;
    private PDDMap pddMap;
        
    /**
     * The title label is made here rather than in init, so it exists even when no title is shown;
     * setEnabled still needs init to have built the text field.
     */
    public TextInput(boolean label,boolean browse, NlsPrb res, PDDMap pdd)
    {
        resourceBundle = res;
        isLabel = label;
        isBrowse = browse;
        pddMap = pdd;
        internalTitle = new JLabel();
    }

    /**
     * Every setter must run before this, because their values are read only here; a second call
     * would add another field and panel to this component.
     */
    public void init()
    {
        JPanel panel = new JPanel();
       
        if ( passwordType )
        {
            textfield = new JPasswordField (textfiledLength);
        }
        else
        {
            textfield = new JTextField(textfiledLength);
        }
        // The document is installed before setText, because replacing it afterwards would drop the
        // default text. A null default leaves the field empty. The characters of the exclude set
        // are taken out of the include set.
        String acceptedChars = includeChars;
        // Exclusion runs only when both sets are given, for example include "abc123" with exclude
        // "13" leaves "abc2"; a null include set is passed on unchanged.
        if ( excludeChars != null && acceptedChars != null )
        {
            for (int i = 0; i < excludeChars.length(); i++)
                acceptedChars = acceptedChars.replace(String.valueOf(excludeChars.charAt(i)), "");
        }
        textfield.setDocument(new JTextFieldLimitFilter(maxInputLength,acceptedChars));
        textfield.setText(defaultText);
        panel.add (textfield);

        if( isBrowse )
        {
           // Create the Browse Button
           browseButton = new JButton (resourceBundle.getString("Label.Common.Browse") );
           panel.add (browseButton);
           // One chooser is made per init and reused on every click, so it reopens in the
           // directory used last time.
           final JFileChooser fileChooser = new JFileChooser();
           
           // Define how to handle a Browse button press
           browseButton.addActionListener (new ActionListener()
           {
               // Called when browse button pressed
               public void actionPerformed( ActionEvent ae )
               {
                      // Chooser should now pop up in its own window
                      int returnVal = fileChooser.showOpenDialog(null);
                      
                      // Retrieve the File user selected
                      File openFile = fileChooser.getSelectedFile();
                      
                      // If user at least tried to select a File and clicked Open
                      if ( openFile != null && returnVal==JFileChooser.APPROVE_OPTION )                                            {
                           // Then put its pathname into the text field
                           textfield.setText( openFile.getPath() );
                      }
                      
               }
           });  // Finished defining how to handle Browse button clicks
        }

        if (isLabel)
        {
           if(titlePos==null)
           {
               // With no position given, the title and field sit side by side with the title
               // first, the same layout as "left" and any unrecognised value.
               this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
               this.add(internalTitle);
               this.add(panel);
           }
           else
           {
               if(titlePos.equals("top"))
               {
                   // "top" and "bottom" use a BorderLayout, so the title spans the width above or
                   // below the field panel.
                   this.setLayout(new BorderLayout());
                   this.add(internalTitle,BorderLayout.NORTH);
                   this.add(panel,BorderLayout.CENTER);
               }
               else if(titlePos.equals("left"))
               {
                   this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
                   this.add(internalTitle);
                   this.add(panel);
               }
               else if(titlePos.equals("bottom"))
               {
                   this.setLayout(new BorderLayout());
                   this.add(internalTitle,BorderLayout.SOUTH);
                   this.add(panel,BorderLayout.CENTER);
               }
               else if(titlePos.equals("right"))
               {
                   this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
                   // "right" is the only case that adds the panel before the title.
                   this.add(panel);
                   this.add(internalTitle);
               }
               else
               {
                   this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
                   this.add(internalTitle);
                   this.add(panel);
               }
           }
             
           // The title text is the resource string looked up by componentId.
           internalTitle.setText(resourceBundle.getString(componentId));
        }
        else
        {
           this.add(panel);
        }
    }

    public void setIncludeCharsSet(String chars) 
    {
        includeChars = chars;
    }

    public void setExcludeCharsSet(String chars) 
    {
        excludeChars = chars;
    }

    public void setMaxInputLength(int maxlen) 
    {
        maxInputLength=maxlen;
    }

    public void setTitlePos(String pos)
    {
        titlePos = pos;
    }

    public String getOption()
    {
        // Returns the raw text without trimming, unlike the table form below, and needs init to
        // have run.
        return optionId+"="+textfield.getText();
    }

    public void getOption( Hashtable optionTable )
    {
        try
        {
            String tempStr =
                textfield.getText();
            // Blank or whitespace-only text falls back to the PDD default; otherwise the trimmed
            // text is stored, so "  abc " becomes "abc".
            if ( tempStr.trim().length() == 0 )
            {
                optionTable.put( optionId, pddMap.getDefault( optionId ));
            }
            else
            {
                optionTable.put( optionId, tempStr.trim() );
            }
        }
        catch( NullPointerException npe )
        {
            // Reached when the text field has not been built yet, so the option still gets its PDD
            // default.
            optionTable.put( optionId, pddMap.getDefault( optionId ));
        }


    }

    public void setOption( Hashtable optionTable )
    {
        // Look for the option. If it's not found, nothing to do
        if ( optionTable.containsKey( optionId ) )
        {
             // Get the value of the option
             String value = (String) optionTable.get( optionId );
             
             // No change event is fired here, so dependent options are not told about this value.
             textfield.setText( value );

             Debug.TRACE( this, "Setting "+optionId+"="+value );
        }
    }

    public void setDefault( String defaultStr )
    {
        defaultText = defaultStr;
    }
    
    /**
     * The index is ignored; the initial text comes from setDefault.
     */
    public void setDefaultIndex(int index)
    {
    }

    public void setTextfieldLength(int len)
    {
        textfiledLength = len;
    }


    public void componentStateChanged( ChangeEvent chgEvent, String event, int dependentValue, String activePaper, String printerPaper )
    {

        // The disable test runs first, so an "enable" event with the fax-page paper and
        // dependentValue 1 still disables; any other combination leaves the state as it is.
        if( event.equals("disable") || (printerPaper.equals("ps_fax_page") && dependentValue==1) )
        {
            setEnabled( false );
        }
        else if( event.equals("enable") || (printerPaper.equals("ps_fax_page") && dependentValue==2) )
        {
            setEnabled( true );
        }
    }
    /**
     * Does not pass the flag on to the superclass, and the text field must already exist; the
     * Browse button is touched only when it was created.
     */
    public void setEnabled(boolean bool)
    {
        internalTitle.setEnabled(bool);
        textfield.setEnabled(bool);
        if(browseButton!=null)
        {
            browseButton.setEnabled(bool);
        }
    }

    /**
     * Takes effect only when set before init, which chooses between JPasswordField and JTextField.
     */
    public void setPasswordType(boolean temp)
    {
        passwordType = temp;
    }
}
