/*
 * Modal dialog that lists installed plugins and installs or removes them through the given
 * PluginManager. An install goes in order through the file chooser, the licence check, a
 * confirmation showing the licence file that exitString names, and then installPlugin. A removal
 * calls removePlugin with the first-column value of each selected row. After any successful
 * change, changed flags the manager, rebuilds the table from the manager's static hashtable, and
 * shows the restart notice. Failures show the manager's exitString.
 */
package com.dranotia.unix.drivers.jprint.plugins;

import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Software Update: lists the installed plugins, installs a plugin file the user picks once its
 * licence is accepted, and removes the selected plugins.
 */
public class PluginUI extends JDialog implements ActionListener {

    private PluginManager pm;
    private ResourceBundle prb;
    private JTable table;
    private PluginTableModel tableModel;
    private JButton installButton;
    private JButton removeButton;
    private JButton closeButton;
    private JLabel restartLabel;
    private String[] columns;

    public PluginUI(JFrame parent, JPrintProperties props, PluginManager pm) {
        super(parent, true);
        this.pm = pm;
        prb = NlsMgr.getBundle("props.LabelMain");
        setTitle(prb.getString("Label.Plugin.SoftwareUpdate"));
        // Six localised headers; loadTable sizes every row from this array, so it must be set
        // before loadTable runs.
        columns = new String[] {
            prb.getString("Label.PluginUI.Plugin"), prb.getString("Label.PluginUI.Name"),
            prb.getString("Label.PluginUI.Version"), prb.getString("Label.PluginUI.Date"),
            prb.getString("Label.PluginUI.InstalledBy"), prb.getString("Label.PluginUI.Description") };

        table = new JTable();
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The table must exist first, because loadTable installs a new model on it.
        loadTable();
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(560, 160));

        restartLabel = new JLabel(prb.getString("Label.Plugin.RestartAppMessage3"));
        // Starts visible only when the manager reports a pending restart; changed shows it after
        // any change made here.
        restartLabel.setVisible(pm.getRestartMsg());

        installButton = new JButton(prb.getString("Label.PluginUI.Install"));
        removeButton = new JButton(prb.getString("Label.Common.Remove"));
        closeButton = new JButton(prb.getString("Label.Common.Close"));
        installButton.addActionListener(this);
        removeButton.addActionListener(this);
        closeButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(installButton);
        buttons.add(removeButton);
        buttons.add(closeButton);

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(prb.getString("Label.PluginUI.InstalledPlugins")), BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(restartLabel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        panel.add(south, BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Fills the table from the plugin manager's list of installed plugins. */
    private void loadTable() {
        // Each hashtable value is one plugin's field Vector, taken in the hashtable's unspecified
        // enumeration order.
        Vector rows = new Vector();
        for (Enumeration e = PluginManager.getHashtable().elements(); e.hasMoreElements();)
            rows.addElement(e.nextElement());
        Object[][] data = new Object[rows.size()][columns.length];
        for (int i = 0; i < rows.size(); i++) {
            Vector fields = (Vector) rows.elementAt(i);
            // Fields beyond the six columns are dropped and missing ones leave null cells; for
            // example, a 4-field vector fills Plugin through Date and leaves InstalledBy and
            // Description empty.
            for (int j = 0; j < columns.length && j < fields.size(); j++)
                data[i][j] = fields.elementAt(j);
        }
        tableModel = new PluginTableModel(columns, data);
        table.setModel(tableModel);
    }

    public void actionPerformed(ActionEvent e) {
        // All three buttons share this listener, so the source is compared by identity.
        if (e.getSource() == closeButton)
            dispose();
        else if (e.getSource() == installButton)
            install();
        else if (e.getSource() == removeButton)
            remove();
    }

    private void install() {
        JFileChooser chooser = new JFileChooser();
        // Cancelling or closing the chooser returns before the manager is called.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        String plugin = chooser.getSelectedFile().getAbsolutePath();
        // plugin_manager -c names the file that holds the plugin's licence
        if (pm.checkPluginEULA(plugin) != 0) {
            showFailure();
            return;
        }
        // After a successful check, exitString holds the path of the licence file. Declining the
        // licence, or failing to read it, ends the install with nothing installed.
        if (!acceptLicense(pm.exitString()))
            return;
        if (pm.installPlugin(plugin) != 0) {
            showFailure();
            return;
        }
        changed();
    }

    private boolean acceptLicense(String licenseFile) {
        StringBuffer text = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new FileReader(licenseFile));
            String line;
            while ((line = in.readLine()) != null)
                text.append(line).append("\n");
            in.close();
        } catch (IOException ex) {
            // The message shows the licence path itself, and returning false stops the install.
            JOptionPane.showMessageDialog(this, licenseFile, prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        JTextArea area = new JTextArea(text.toString(), 12, 50);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(new JScrollPane(area), BorderLayout.CENTER);
        panel.add(new JLabel(prb.getString("Label.PluginUI.AcceptLicense")), BorderLayout.SOUTH);
        // Only Yes accepts; No or closing the dialog gives false.
        return JOptionPane.showConfirmDialog(this, panel, prb.getString("Label.PluginUI.License"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    private void remove() {
        int[] rows = table.getSelectedRows();
        if (rows.length == 0)
            return;
        Vector keys = new Vector();
        // Keys come from column 0 (Plugin), and the cast below requires them to be Strings.
        for (int i = 0; i < rows.length; i++)
            keys.addElement(tableModel.getValueAt(rows[i], 0));
        boolean removed = false;
        // Stops at the first failing removal, but the removals before it remain done. For example,
        // with rows 0 and 2 selected, if row 0 is removed and row 2 fails, the failure is shown
        // and the table still reloads without row 0.
        for (int i = 0; i < keys.size(); i++) {
            if (pm.removePlugin((String) keys.elementAt(i)) != 0) {
                showFailure();
                break;
            }
            removed = true;
        }
        if (removed)
            changed();
    }

    private void changed() {
        // The manager is flagged before the table reloads; pack then resizes the dialog to fit the
        // shown notice and the new rows.
        pm.setUiPluginChanged();
        loadTable();
        restartLabel.setVisible(true);
        pack();
    }

    private void showFailure() {
        // exitString gives the text of the manager's most recent call, so this must follow the
        // failing call directly.
        JOptionPane.showMessageDialog(this, pm.exitString(), prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
    }
}
