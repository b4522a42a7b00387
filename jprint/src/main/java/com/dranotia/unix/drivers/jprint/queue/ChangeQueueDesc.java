/*
 * Modal dialog that edits the description of one queue held in the model. The constructor reads
 * the current description from the model, fills the text field with it, builds and positions the
 * dialog, then shows it. The OK button is turned off while the field is blank. OK writes the
 * trimmed text back through model.changeQueue only when it differs from the starting text; both OK
 * and Cancel then dispose the dialog.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ChangeQueueDesc
    extends JDialog
    implements ActionListener
{
    private PrinterModel model;
    private JFrame parent;
    private String qName;
    private String orgTextField;

    JButton ok;
    private JButton cancel;
    JTextField textField;

    private ResourceBundle prb;


    /****************
    * The ChangeQueueDesc is a dialog box that allows the user to change the
    * queue description of the named queue.
    *
    * @param       parent  The parent frame (for positioning)
    * @param       qName  The queue using this description
    * @param       model  The list of queue information
    ****************/
    public ChangeQueueDesc(JFrame parent, String qName, PrinterModel model)
    {
        // Modal, so show() at the end of the constructor does not return until dispose() runs.
        super(parent, true);
        this.model  = model;
        this.parent = parent;
        this.qName  = qName;

        prb = NlsMgr.getBundle("props.LabelMain");
        setTitle(prb.getString("Label.ChangeQueueDesc.ChangeDescription"));

        // The top panel
        JPanel top = new JPanel();
        ImageIcon userIcon = new ImageLoader().getJarImage("graphics/MenuChangeDesc.gif");
        JLabel instruction = new JLabel(
                            prb.getString("Label.ChangeQueueDesc.TypeDescriptionAndClickOK"),
                            userIcon,
                            SwingConstants.CENTER);
        instruction.setIconTextGap(15);
        top.add(instruction);

        // The center panel
        textField = new JTextField(25);
        textField.setDocument(new JTextFieldLimitFilter(40, 15));

        // qName must name a queue in the model, because the result is used without a null check.
        PrinterQueue pq = model.getPrinterQueue(qName);
        // The starting text is kept so that OK can skip the model update when nothing changed.
        orgTextField = pq.getQueueDesc();
        textField.setText(pq.getQueueDesc());
        // ok is assigned further down, but this listener only runs on key events after the dialog
        // is shown, by which point ok exists.
        textField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                String s = textField.getText().trim();
                // Whitespace-only text counts as blank, so typing "   " also turns OK off.
                if (s.length()==0)
                {
                    // Is this "null" description? if yes, we have
                    // to disable the `OK' button.
                    ok.setEnabled( false );
                }
                else
                    ok.setEnabled( true );

            }
        });

        // The button panel
        ok = new JButton(prb.getString("Label.Common.OK"));
        ok.setMnemonic(KeyEvent.VK_O);
        ok.addActionListener(this);

        cancel = new JButton(prb.getString("Label.Common.Cancel"));
        cancel.setMnemonic(KeyEvent.VK_C);
        cancel.addActionListener(this);

        // Gives OK the same preferred size as Cancel, so the two buttons are drawn the same width.
        ok.setPreferredSize(cancel.getPreferredSize());

        // Putting the buttons into a horizontal flow layout
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ));
        buttonPanel.add( ok );
        buttonPanel.add( cancel );
        buttonPanel.setBorder( new EmptyBorder(10,0,0,0));

        // Set up the dialog pane
        JPanel dialogPane = (JPanel) getContentPane();
        dialogPane.setBorder(new EmptyBorder(10,10,10,10));
        dialogPane.setLayout( new BoxLayout( dialogPane, BoxLayout.Y_AXIS));
        dialogPane.add( top );
        dialogPane.add( textField );
        dialogPane.add( buttonPanel );

        Point parentLoc = parent.getLocation();
        // Places the dialog 200 pixels right of and 100 pixels below the parent's top-left corner;
        // pack() then sizes it without moving it.
        setLocation((int) parentLoc.getX() + 200, (int) parentLoc.getY() + 100);
        pack();
        show();
    }

    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();

        if (src == cancel)
        {
            // Cancel leaves the model untouched.
            dispose();
        }
        else if (src == ok)
        {
            String newDesc = textField.getText().trim();
            // The trimmed text is compared with the untrimmed original, so an original "Main" and
            // a typed "Main  " count as equal and cause no update.
            if (! orgTextField.equals(newDesc))
            {
                // A blank description is replaced by the default text rather than being stored
                // empty.
                if (newDesc.length() == 0)
                    newDesc = prb.getString("Label.Common.QueueDesc");
                model.changeQueue(qName, 2, newDesc);
            }
            dispose();
        }
    }

} // class ChangeQueueDesc
