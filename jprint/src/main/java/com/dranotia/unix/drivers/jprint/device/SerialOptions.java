/*
 * Shows a modal dialog for choosing serial port settings: a baud rate from a combo box, and
 * parity, data bits and protocol from three radio button groups. As buttons are selected,
 * itemStateChanged copies the matching value strings into selection fields, and getOptions returns
 * them as a four-element array indexed by BAUD_RATE, PARITY, DATA_BIT and PROTOCOL. OK passes that
 * array back through setOptions, whose setters store the chosen indexes as the last confirmed
 * state. Cancel, Escape and closing the window restore that state through setLastOkValues and set
 * isCancel. Default reselects fixed default indexes, and setUserMode turns the dialog into a
 * read-only view.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SerialOptions extends JDialog implements ActionListener, ItemListener
{

    // * --------------------------------
    // * Constructor
    // * --------------------------------
    public SerialOptions(JFrame frame)
    {
        super(frame, true);
        // prb is a field initializer, and those run after super() but before this body, so the
        // bundle is already loaded here.
        this.setTitle(prb.getString("Label.SerialOptions.SerialPortOptions"));

        // These localized strings are only what the buttons display; parity_label holds the values
        // reported in the options, at the same indexes.
        parity_labelVal[0] = prb.getString("Label.SerialOptions.Even");
        parity_labelVal[1] = prb.getString("Label.SerialOptions.Odd");
        parity_labelVal[2] = prb.getString("Label.SerialOptions.None");
        parity_labelVal[3] = prb.getString("Label.SerialOptions.Ignore");

        // Build baudrate panel, label, and comboBox
        JPanel baudratePanel = new JPanel();
        JLabel baudrate_label;
        baudrate_label = new JLabel(prb.getString("Label.SerialOptions.BaudRate")+"  ");
        // The combo is built straight from baudrateList, so a combo index equals an array index;
        // setDefault, setLastOkValues and setBaudrate all rely on that.
        baudrate = new JComboBox(baudrateList);
        baudrate.addItemListener(this);
        baudratePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        baudratePanel.add(baudrate_label);
        baudratePanel.add(baudrate);
        baudratePanel.setBorder(new EmptyBorder(2,2,2,2));

        // Build parity panel
        // 1. set up parity radio button panel
        JPanel pParity = new JPanel();
        JPanel pParity1 = new JPanel();
        ButtonGroup bgrpParity = new ButtonGroup();
        parity_radioButton = new JRadioButton[4];
        pParity1.setLayout(new GridLayout(2,2));

        // 2. add parity radio button
        for(int index=0; index<4; index++)
        {
            // Buttons are created in parity_label order, and itemStateChanged maps button i back
            // to parity_label[i], so the two arrays must stay in step.
            parity_radioButton[index] = new JRadioButton(parity_labelVal[index]);
            parity_radioButton[index].addItemListener(this);
            bgrpParity.add(parity_radioButton[index]);
            pParity1.add(parity_radioButton[index]);
        }
        pParity1.setBorder(new EmptyBorder(2,2,2,2));
        pParity.add(pParity1);
        pParity.setBorder(new TitledBorder(new EtchedBorder(),prb.getString("Label.SerialOptions.Parity"),TitledBorder.LEFT,TitledBorder.TOP,null));

        // Build databit panel
        // 1. set up databit radio button panel
        JPanel pDatabit = new JPanel();
        JPanel pDatabit1 = new JPanel();
        ButtonGroup bgrpDatabit = new ButtonGroup();
        databit_radioButton = new JRadioButton[2];
        pDatabit1.setLayout(new GridLayout(1,2));

        // 2. add databit radio button
        for(int index=0; index<2; index++)
        {
            // Data bit and protocol buttons show the raw value strings as their text rather than
            // localized labels.
            databit_radioButton[index] = new JRadioButton(databit_label[index]);
            databit_radioButton[index].addItemListener(this);
            bgrpDatabit.add(databit_radioButton[index]);
            pDatabit1.add(databit_radioButton[index]);
        }
        pDatabit1.setBorder(new EmptyBorder(2,2,2,2));
        pDatabit.add(pDatabit1);
        pDatabit.setBorder(new TitledBorder(new EtchedBorder(),prb.getString("Label.SerialOptions.DataBit"),TitledBorder.LEFT,TitledBorder.TOP,null));

        // Build parity/databit panel
        Box pParismain = Box.createHorizontalBox();
        pParismain.add(pParity);
        pParismain.add(Box.createHorizontalStrut(10));
        pParismain.add(pDatabit);

        // Build protocl panel
        // 1. set up protocl radio button panel
        JPanel pProtocol = new JPanel();
        JPanel pProtocol1 = new JPanel();
        ButtonGroup bgrpProtocol = new ButtonGroup();
        protocol_radioButton = new JRadioButton[2];
        pProtocol1.setLayout(new GridLayout(1,2));

        // 2. add protocol radio button
        for(int index=0; index<2; index++)
        {
            protocol_radioButton[index] = new JRadioButton(protocol_label[index]);
            protocol_radioButton[index].addItemListener(this);
            bgrpProtocol.add(protocol_radioButton[index]);
            pProtocol1.add(protocol_radioButton[index]);
        }
        pProtocol1.setBorder(new EmptyBorder(2,2,2,2));
        pProtocol.add(pProtocol1);
        pProtocol.setBorder(new TitledBorder(new EtchedBorder(),prb.getString("Label.SerialOptions.Protocol"),TitledBorder.LEFT,TitledBorder.TOP,null));

        // Build main panel
        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        Box mainPanel = Box.createVerticalBox();
        mainPanel.add(baudratePanel);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(pParismain);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(pProtocol);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(separator);
        mainPanel.add(Box.createVerticalStrut(10));

        cancelButton = new JButton(prb.getString("Label.Common.Cancel"));
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.addActionListener(this);
        // The OK caption is a literal rather than a bundle lookup; its preferred size is set to
        // Cancel's so the two buttons match in width.
        okButton = new JButton ("OK");
        okButton.addActionListener(this);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        defaultButton = new JButton(prb.getString("Label.Common.Default"));
        defaultButton.addActionListener(this);
        defaultButton.setMnemonic(KeyEvent.VK_D);

        // Build button panel
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        bPanel.add(defaultButton);
        bPanel.add(okButton);
        bPanel.add(cancelButton);

        // initialize user set, default and lastOk values
        setDefault();
        isCancel = false;

        // Lay out the content pane
        JPanel pane = (JPanel)getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(mainPanel, BorderLayout.CENTER);
        pane.add(bPanel, BorderLayout.SOUTH);
        pane.setBorder(new EmptyBorder(20,20,10,20));

        addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
                // Enter only changes the OK button's background, ending on light gray; it does not
                // call actionPerformed.
                if(e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    okButton.setBackground(Color.gray);
                    okButton.setBackground(Color.lightGray);
                }
                if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    // Escape reverts to the last confirmed values and disposes the dialog, whereas
                    // Cancel and window closing only hide it.
                    setLastOkValues();
                    isCancel = true;
                    dispose();
                }
            }
        });

        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e)
            {
                setLastOkValues();
                isCancel = true;
                setVisible(false);
            }
        });


        // Places the dialog 300 pixels right of and 50 pixels above the owner's corner; frame must
        // be non-null here or this throws NullPointerException.
        Point loc = frame.getLocation();
        setLocation((int) loc.getX() + 300 , (int) loc.getY() - 50);
        pack();

    }   // ------>  end of SerialOptions() constructor


    // * ---------------------------------------
    // * ItemListener interface
    // * ---------------------------------------
    public void itemStateChanged(ItemEvent ievt)
    {
        // Only SELECTED events update a field, so the deselect event sent to the previously chosen
        // button in a group is ignored. The combo box is registered too but matches no branch;
        // getOptions reads it directly.
        ItemSelectable item = ievt.getItemSelectable();
        for(int i=0; i<4; i++)
        {
            if(item == parity_radioButton[i])
            {
                if(ievt.getStateChange() == ItemEvent.SELECTED)
                    paritySelection = parity_label[i];
            }
        }
        for(int i=0; i<2; i++)
        {
            if(item == databit_radioButton[i])
            {
                if(ievt.getStateChange() == ItemEvent.SELECTED)
                    databitSelection = databit_label[i];
            }
        }

        for(int i=0; i<2; i++)
        {
            if(item == protocol_radioButton[i])
            {
                if(ievt.getStateChange() == ItemEvent.SELECTED)
                    protocolSelection = protocol_label[i];
            }
        }
    }   // ------>  end of itemStateChanged()


    // * ---------------------------------------
    // * ActionListener interface
    // * ---------------------------------------
    public void actionPerformed(ActionEvent aevt)
    {
        Object obj = aevt.getSource();
        if(obj == okButton)
        {
            // Round-tripping the current choices through setOptions records them as the last
            // confirmed state. For example, choosing 19200 and odd gives {"19200","odd",...};
            // setBaudrate finds index 4 and sets BR_LASTOK to 4, and setParity finds index 1 and
            // sets PT_LASTOK to 1.
            setOptions(getOptions());
            isCancel = false;
            setVisible(false);
        }
        else if(obj == cancelButton)
        {
            // Reverting before hiding means a later getOptions returns the last confirmed values,
            // not the abandoned edits.
            setLastOkValues();
            isCancel = true;
            setVisible(false);
        }
        else if(obj == defaultButton)
            setDefault();

    }   // ------>  end of actionPerformed()


    // * ---------------------------------------
    // * Restore to last ok values
    // * ---------------------------------------
    final void setLastOkValues()
    {
        // Setting each control also fires itemStateChanged for the radio buttons, which assigns
        // the same value the next line writes directly.
        baudrate.setSelectedIndex(BR_LASTOK);
        baudrateSelection = baudrateList[BR_LASTOK];
        parity_radioButton[PT_LASTOK].setSelected(true);
        paritySelection = parity_label[PT_LASTOK];
        databit_radioButton[DB_LASTOK].setSelected(true);
        databitSelection = databit_label[DB_LASTOK];
        protocol_radioButton[PC_LASTOK].setSelected(true);
        protocolSelection = protocol_label[PC_LASTOK];

    }   // ---->  end of setLastOkValues()



    // * ----------------------------
    // * Restore back to default values
    // * ----------------------------
    private void setDefault()
    {
        // With the default indexes this selects "9600", "none", "8" and "xon_xoff".
        baudrate.setSelectedIndex(BR_DEFAULTINDEX);
        baudrateSelection = baudrateList[BR_DEFAULTINDEX];
        parity_radioButton[PT_DEFAULTINDEX].setSelected(true);
        paritySelection = parity_label[PT_DEFAULTINDEX];
        databit_radioButton[DB_DEFAULTINDEX].setSelected(true);
        databitSelection = databit_label[DB_DEFAULTINDEX];
        protocol_radioButton[PC_DEFAULTINDEX].setSelected(true);
        protocolSelection = protocol_label[PC_DEFAULTINDEX];

    }   // ----> end of setDefault()




    // * ------------------------------
    // * Set baudrate
    // * ------------------------------
    private  void setBaudrate(String baudrate_value)
    {
        // Matching is exact and case-sensitive; a value absent from the list leaves both the combo
        // and BR_LASTOK unchanged. A null argument throws NullPointerException.
        for(int index=0; index<baudrateList.length; index++)
            if(baudrate_value.equals(baudrateList[index]))
            {
                baudrate.setSelectedIndex(index);
                BR_LASTOK = baudrate.getSelectedIndex();
            }
    }   // ---->  end of setBaudrate()


    // * --------------------------------
    // * Set parity
    // * --------------------------------
    private void setParity(String parity_value)
    {
        for(int index=0; index<parity_label.length; index++)
        {
            // Matching ignores case, so "EVEN" selects index 0; an unknown value changes nothing,
            // and null throws NullPointerException.
            if(parity_value.compareToIgnoreCase(parity_label[index]) == 0)
            {
                parity_radioButton[index].setSelected(true);
                PT_LASTOK = index;
            }
        }
    }   // ------>  end of setParity()


    // * ---------------------------------------
    // * Set databit
    // * ---------------------------------------
    private void setDatabit(String databit_value)
    {
        for(int index=0; index<databit_label.length; index++)
        {
            // The same case-insensitive rule applies, so only "7" or "8" select a button.
            if(databit_value.compareToIgnoreCase(databit_label[index]) == 0)
            {
                databit_radioButton[index].setSelected(true);
                DB_LASTOK = index;
            }
        }
    }   // ---->  end of setDatabit()


    // * ---------------------------------------
    // * Set protocl
    // * ---------------------------------------
    private void setProtocol(String protocol_value)
    {
        for(int index=0; index<protocol_label.length; index++)
        {
            // "XON_XOFF" matches index 0 just as "xon_xoff" does; anything else leaves the group
            // and PC_LASTOK as they were.
            if(protocol_value.compareToIgnoreCase(protocol_label[index]) == 0)
            {
                protocol_radioButton[index].setSelected(true);
                PC_LASTOK = index;
            }
        }
    }   // ----> end of setProtocol()


    // * ---------------------------------------
    // * Set options
    // * ---------------------------------------
    public void setOptions(String[] opt)
    {
        // opt must hold at least four elements in the BAUD_RATE..PROTOCOL order. Because each
        // setter also stores the matched index, a caller using this sets both what is shown and
        // what Cancel later restores.
        setBaudrate(opt[SerialOptions.BAUD_RATE]);
        this.setParity(opt[SerialOptions.PARITY]);
        this.setDatabit(opt[SerialOptions.DATA_BIT]);
        this.setProtocol(opt[SerialOptions.PROTOCOL]);
    }   // ----> end of setOptions()


    // * --------------------------------------
    // * Return all of options
    // * --------------------------------------
    public String[] getOptions()
    {
        // The baud rate comes from the combo, the rest from the fields kept by itemStateChanged,
        // so every value is a raw string such as "odd", never localized text.
        String[] opt = new String[4];
        opt[SerialOptions.BAUD_RATE] = (String) baudrate.getSelectedItem();
        opt[SerialOptions.PARITY] = paritySelection;
        opt[SerialOptions.DATA_BIT] = databitSelection;
        opt[SerialOptions.PROTOCOL] = protocolSelection;
        return opt;

    }   //------> end of getOptions()


    // * -----------------------------------------------------------------
    // * Make all buttons and check box invisible or disable - User Mode
    // * -----------------------------------------------------------------
    public void setUserMode()
    {
        // OK stays visible, leaving it, Escape and the window close as the ways out; all value
        // controls are disabled.
        defaultButton.setVisible(false);
        cancelButton.setVisible(false);

        baudrate.setEnabled(false);
        for(int index=0; index<4; index++)
            parity_radioButton[index].setEnabled(false);
        for(int index=0; index<2; index++)
            protocol_radioButton[index].setEnabled(false);
        for(int index =0; index<2; index++)
            databit_radioButton[index].setEnabled(false);

    }// ------> end of setUserMode()


    // * -----------------------------------
    // * Get isCancel value
    // * -----------------------------------
    public boolean isCancel()
    {
        // True after Cancel, Escape or window close, false after OK or when the dialog is first
        // built.
        return isCancel;
    }   // ----> end of isCancel()



    // INSTANCE VARIABLE

    static final int BAUD_RATE = 0;
    static final int PARITY = 1;
    static final int DATA_BIT = 2;
    static final int PROTOCOL = 3;


    /**
     * Indexes into baudrateList, parity_label, databit_label and protocol_label selected by
     * setDefault.
     */
    final int BR_DEFAULTINDEX = 3;
    final int PT_DEFAULTINDEX = 2;
    final int DB_DEFAULTINDEX = 1;
    final int PC_DEFAULTINDEX = 0;

    /**
     * Indexes of the last confirmed choices; only the setters called from setOptions change them,
     * and setLastOkValues reads them back.
     */
    int BR_LASTOK =BR_DEFAULTINDEX;
    int PT_LASTOK =PT_DEFAULTINDEX;
    int DB_LASTOK =DB_DEFAULTINDEX;
    int PC_LASTOK =PC_DEFAULTINDEX;

    JButton okButton;
    private JButton cancelButton;
    private JButton defaultButton;

    private JComboBox baudrate;
    private JRadioButton[] parity_radioButton;
    private JRadioButton[] protocol_radioButton;
    private JRadioButton[] databit_radioButton;


    /**
     * Package-visible, so code in the same package can read it directly as well as through
     * isCancel().
     */
    boolean isCancel;


    /**
     * Raw value strings of the current choice in each group, kept current by itemStateChanged,
     * setDefault and setLastOkValues.
     */
    private String baudrateSelection;
    private String paritySelection;
    private String databitSelection;
    private String protocolSelection;

    /**
     * The order of each list fixes the indexes used by the default and last-OK fields, so
     * reordering an entry shifts what those indexes select.
     */
    private String[] baudrateList =  {"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200"};
    private String[] parity_label = {"even", "odd", "none", "ignore"};
    private String[] parity_labelVal = new String[4];
    private String[] databit_label = {"7", "8"};
    private String[] protocol_label = {"xon_xoff", "dtr_rts"};
    /**
     * Localized label bundle used for the title, captions and group borders.
     */
    private ResourceBundle prb = NlsMgr.getBundle("props.LabelMain");
}   // ------> end of class
