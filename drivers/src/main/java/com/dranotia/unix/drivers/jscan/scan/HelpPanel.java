/*
 * Holds one HelpButton and runs help when it is clicked or when Enter is pressed on it. Each event
 * creates a new HelpAction, which shows the Setup dialog and may open the Users Guide. buttonType
 * sets both the button style and whether this panel is opaque.
 */
package com.dranotia.unix.drivers.jscan.scan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * This class is used to create the panel which will accomodate the HelpButton. 
 */

public class HelpPanel extends JPanel
{
    private HelpButton btnHelp;
    
    public HelpPanel()
    {
        this(true);
    }
    
    public HelpPanel(boolean buttonType)
    {
        btnHelp = new HelpButton(buttonType);
        add(btnHelp);
        setOpaque(buttonType);
        
        btnHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // User pressed the Help button
                HelpAction ha = new HelpAction();
                // The no-argument overload is called because the ActionEvent overload of
                // HelpAction has an empty body.
                ha.actionPerformed();
            }
        });
        
        btnHelp.addKeyListener(new KeyAdapter()
        {
            @Override
			public void keyPressed(KeyEvent e)
            {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER)
                {
                    HelpAction ha = new HelpAction();
                    ha.actionPerformed();
                }
            }
        });      
    }
}
