package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The class for the Printer Status to display the user's printer information.
 *
 */

public class PrinterStatus extends JDialog {

    // Table's column header
    final String[] Column_Header_ID = {"Label.PrinterStatus.JobName","Label.PrinterStatus.UserInformation", "Lable.PrinterStatus.JobProgress", "Label.PrinterStatus.TimeSubmitted"};
    /**
     * Must equal the length of Column_Header_ID; JOB_NAME to TIME_SUBMIT are the model column
     * indices 0 to 3, in header order.
     */
    final int NUM_COLUMN = 4;
    final int JOB_NAME = 0;
    final int USER_INFO = 1;
    final int JOB_PRO = 2;
    final int TIME_SUBMIT = 3;

    private JFrame parent;
    private DefaultTableModel tableModel;  // Table model used to display job status
    private PrinterModel model;     // Model class
    private String qName;           // The name of print queue
    private String[] columnHeader;
    private ResourceBundle prb;

    /**
     * The constructor for this class for printer's status.
     *
     * @param parent parent JFrame for this Printer Status window
     * @param model The model class used to query print job information
     */
    public PrinterStatus(JFrame parent, PrinterModel model, String qName) {
        super();
        this.parent = parent;
        this.model = model;
        this.qName = qName;
        prb = NlsMgr.getBundle("props.LabelMain");
        columnHeader = new String[NUM_COLUMN];
        for (int i = 0;i < NUM_COLUMN; i ++ ) {
            // Each key must exist in the bundle, or getString throws MissingResourceException and
            // the dialog is never built.
            columnHeader[i] = prb.getString(Column_Header_ID[i]);
        }
        // Create table model
        tableModel = new DefaultTableModel(columnHeader, 0);
        // Create table sorter
        TableSorter sorter = new TableSorter(tableModel);
        // The table shows the sorter, not tableModel, so rows added to tableModel reach the screen
        // through the sorter, and clicking a header re-sorts them.
        JTable table = new JTable(sorter);
        sorter.addMouseListenerToHeaderInTable(table);

        // Setup JTable
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setRowSelectionAllowed(false);
        table.getTableHeader().setFont(new Font("Helvetica", Font.BOLD, 14));
        // The returned sum of the column widths becomes the scroll pane's preferred width, so the
        // dialog opens wide enough for every header.
        int width = initColumnWidth(table);   // Set individual width for each column

        // Setup JScrollPane
        JScrollPane pane = new JScrollPane();
        pane.setViewportView(table);
        pane.getViewport().setBackground(Color.white);
        pane.setPreferredSize(new Dimension(width, 150));

		// Create Printer Status dialog
        JPanel contentPane = (JPanel)getContentPane();
		contentPane.setBorder(new EmptyBorder(5,10,5,10));
        contentPane.add(pane);
        // Rows are loaded before pack, so the layout is sized with the job data already present.
        loadStatus();
		addWindowListener(new WindowAdapter () {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        setLocationRelativeTo(parent);
        pack();
        // The dialog is built with no owner and is modeless, so the constructor returns while it
        // is still showing.
        show();
    }

    /**
     * Load job order from print queue into table.
     */
    private void loadStatus() {
        // Each element must itself be a Vector of cell values in column order, or the cast below
        // fails. A queue without jobs (null) leaves a table with headers only.
        Vector order = model.getPrinterStatus(qName);
        if(order != null) {
            for (int i = 0; i < order.size(); i++)
                tableModel.addRow( (Vector)order.elementAt(i) );
        }
    }

    /**
     * Set individual column width on the job status table.
     */
    private int initColumnWidth(JTable table) {
        TableColumn tc;
        Class type;
        Component comp;
        TableCellRenderer render;
        int pwidth =1;
        int width = 0;
        for (int i = 0; i < NUM_COLUMN; i++) {
            tc =  table.getColumnModel().getColumn(i);
            type = tableModel.getColumnClass(i);
            render = table.getDefaultRenderer(type);
            // Measures the header text with the column's default renderer. For example, a header
            // 100 pixels wide gets 100 + 60 = 160, and four such columns give 640.
            comp = render.getTableCellRendererComponent(table, columnHeader[i], false, false, 0, i);
			// Extra padding around the header text
            pwidth = comp.getPreferredSize().width + 60;
            tc.setPreferredWidth(pwidth);
            width = width + pwidth;
        }
        return (width);
    }

}
