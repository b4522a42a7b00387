package com.dranotia.unix.drivers.jprint.util;

import java.awt.Color;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * <CODE>JPrintTableModel</CODE>  class extends default table model
 * This class defines the table model used in the JPrint interface.
 */
public class JPrintTableModel extends DefaultTableModel {
    public final Object[] longValues = {"longQueue", "longestType", 
            "longestDescription", "longestDevice", "Setting"};
    /**
     * Row colors keyed by printer queue name. addRow keys by rowData[0], while removeRow and
     * setRowColor key by the queue-name column, so that column must be first for the keys to
     * agree. Rows that share a name share one color.
     */
    private Hashtable colorHashtable;
    /**
     * Static, so all models and tables share it. getRowColor must be called for column 0 of a row
     * before its other columns.
     */
    private static String colorNameKey;
    private ResourceBundle prb;
    /**
     * Localized header that identifies the queue-name column; each construction reassigns it.
     */
    private static String printerNameColumnHeading;
    private int numberOfColumns;

    /**
     * Creates a new instance of <CODE>JPrintTableModel</CODE>.
     * @param  columnNames the names of the columns.
     * @param  rows the number of rows.
     */
    public JPrintTableModel(String[] columnNames, int rows) {

        super(columnNames,rows);
        numberOfColumns = columnNames.length;
        colorHashtable = new Hashtable();
        prb = NlsMgr.getBundle("props.LabelMain");
        printerNameColumnHeading =  prb.getString("Label.Common.PrinterQueueName");
    }

     /**
      * Always returns false so no cells in the table model are editable.
      * @param  row the row in the table.
      * @param  col the column of the row.
      * @return always false.
      */
     public boolean isCellEditable(int row, int col) {
         return false;
     }
     
     /**
      * Obtains an array of strings representing a column values based upon the specified parameters.
      * @param  set a set if integers representing rows in the table model.
      * @param  col the column.
      * @return an array if strings for use in updating printer status.
      */
     public String[] getValues(int[] set, int col) {

        int  size = set.length;
        // An empty selection returns null, not an empty array. Every selected cell must hold a
        // String or the cast fails.
        if (size <=0) return null;

        String[] values = new String[size];

        for (int i = 0; i < size; i++) {
            values[i] =  (String)(this.getValueAt(set[i],col));
        }
        return values;

    }
    
    /**
     * Adds a row to the table model creating a relationship between the row data & a color
     * based upon the printer's status.
     * @param  rowData the data or row.
     * @param  color the color that corresponds to the printer's status.
     */
    public void addRow(Object[] rowData, Color  color){

        // The row is added before its color is stored. Hashtable rejects a null key or color, so
        // such a call leaves a row with no color.
        super.addRow(rowData);
        colorHashtable.put(rowData[0], color);

    }    

    /**
     * Removes a row from a table and also removes the key and value from the color hash table.
     * @param  row the row to be removed from the table.
     */
    public void removeRow(int row) {
        // Read the key before removing, since afterwards the index refers to the next row.
        String theKey = getValueOfKeyFromTable(row);
        super.removeRow(row);
        if(theKey != null) colorHashtable.remove(theKey);
    }
    
    /**
     * Obtains an color that corresponds to the printer's status.
     * @param  table the table
     * @param  row the row.
     * @param  col the column.
     * @return the color that corresponds to the printer's status.
     */
    public Color getRowColor(JTable table, int row, int col) {
        // Columns other than 0 reuse the key read by the last column-0 call, which must belong to
        // the same row.
        if(0 == col) {
            colorNameKey = "";
            // The user may have moved model column 0. Convert it to its view index, because
            // JTable.getValueAt takes view indices.
            colorNameKey = (String)table.getValueAt(row, table.convertColumnIndexToView(0));
        }
        return (Color)colorHashtable.get(colorNameKey);
    }
    
    /**
     * Sets the color for a specifed row, color pair.
     * @param  row the row.
     * @param  color the color to be associated with the row.
     */
    public void setRowColor(int row, Color color) {
        // Needs a queue-name column. Without one the key is null, and Hashtable.put throws
        // NullPointerException.
        String theKey = getValueOfKeyFromTable(row);
        colorHashtable.put(theKey, color);
    }
    
    /**
     * Returns the <CODE>Class</Code> object that represents the class type.
     * @param  column the column.
     * @return the <CODE>Class</Code> object that represents the class type.
     */
    public Class getColumnClass(int column) {
        // The type comes from row 0, so the table needs at least one row. A null cell there
        // reports String.
        if(getValueAt(0, column) == null) 
        {
            String s = new String();
            return s.getClass();
        }
        else return getValueAt(0, column).getClass();
    }

    /**
     * Obtains the key value of a row from the printer queue name column.
     * @param  row the row to read the key from.
     * @return the String value of the key, or null if there is no such column.
     */
    private String getValueOfKeyFromTable(int row)
    {
        // Matches by localized header text, so the column names must come from the same bundle
        // string.
        for(int i=0; i<numberOfColumns; i++)
            if(printerNameColumnHeading.equals(getColumnName(i)))
                return (String) getValueAt(row,i);

        return null;

    }
}
