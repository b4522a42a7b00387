/*
 * Shows a modal Yes/No confirmation for cancelling the scan and reports the choice both as
 * handleClosing's return value and in the public flag field. Each button hides the dialog on a
 * click or on Enter, and only Yes sets flag to 1 first. The blocking show() returns only after a
 * hide, so flag is read after the user has chosen.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This action asks the user to confirm cancelling the scan. handleClosing() returns whether the user confirmed.
 *
 */
public class ExitAction extends AbstractAction
{

    private JFrame parent;
    private ResourceBundle prb;
    /**
     * flag is 1 after Yes and 0 otherwise. It is reset at the start of each handleClosing and
     * stays readable after actionPerformed, which drops the boolean result.
     */
    public int flag;

    /**
     * Constructor for Exit Action
     */
    public ExitAction(String title, Icon icon, JFrame parent)
    {
        super(title, icon);
        this.parent = parent;
        prb = NlsMgr.getBundle("props.LabelScan");
        flag = 0;
    }

    /**
     * Actionperformed method for the cancel action. This calls the handleClosing() method which asks the user to
     * confirm the cancel.
     */
    @Override
	public void actionPerformed(ActionEvent ae)
    {
        handleClosing();
    }

    @SuppressWarnings("deprecation")
	public boolean handleClosing()
    {
        flag = 0;
        // setOptions below replaces the option pane's own buttons with these two, so its OK_CANCEL
        // option type does not decide which buttons appear.
        final JButton opt[] = new JButton[2];
        opt[0] = new JButton(prb.getString("Label.JavaScan.Common.Yes"));
        opt[1] = new JButton(prb.getString("Label.JavaScan.Common.No"));

        final JOptionPane confirm = new JOptionPane(prb.getString("Label.StatusWindow.CancelWarning"), JOptionPane.ERROR_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION, null, null, null);
        // With a null parent the dialog is not owned by the parent frame held in this action.
        final JDialog userDialog = confirm.createDialog(null, prb.getString("Label.Scan.Title"));

        // Enter on the focused Yes button is treated the same as clicking it.
        opt[0].addKeyListener(new KeyAdapter()
        {
            @Override
			public void keyPressed(KeyEvent e)
            {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER)
                {
                    flag = 1;
                    userDialog.hide();
                }
            }
        });

        opt[0].addActionListener(new ActionListener()
        {            
            @Override
			public void actionPerformed(ActionEvent evt)
            {
                // User pressed the YES button
                flag = 1;
                userDialog.hide();
            }
        });
        
        opt[1].addKeyListener(new KeyAdapter()
        {
            @Override
			public void keyPressed(KeyEvent e)
            {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER)
                {
                    userDialog.hide();
                }
            }
        });

        opt[1].addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent evt)
            {
                // User pressed the NO button
                userDialog.hide();
            }
        });

        confirm.setOptions(opt);
        // The modal dialog blocks here until a listener hides it; closing it from the window frame
        // leaves flag at 0, so the result is false.
        userDialog.show();

        
        if (flag == 1)
            return true;
        else
            return false;
    }

}
