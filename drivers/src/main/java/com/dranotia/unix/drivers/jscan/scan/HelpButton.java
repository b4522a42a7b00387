/*
 * A JButton with the help icon from the jar: buttonType true gives the Label.Common.Help text and
 * an opaque button, while false gives the Label.Help.Tooltip text and a transparent one.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This extended class paints the Help button with its icon and localized text.
 *
 */
@SuppressWarnings("serial")
class HelpButton extends JButton
{
    private ImageIcon helpIcon;
    /**
     * The bundle is static and reloaded by every constructor, so all instances share the last one
     * loaded.
     */
    private static ResourceBundle labelProps;
    
    /**
     * Constructor for Help button
     */
    public HelpButton()
    {
        this(true);
    }
    
    public HelpButton(boolean buttonType)
    {
        labelProps = NlsMgr.getBundle("props.LabelScan");
        helpIcon = new ImageLoader().getJarImage("graphics/help_button.gif");
        
        setIcon(helpIcon);
        
        if (buttonType)
        {
            setText( labelProps.getString("Label.Common.Help"));
        }
        else
        {
            setText( labelProps.getString("Label.Help.Tooltip"));
        }
        setOpaque(buttonType);
    }
}
