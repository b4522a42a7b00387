package com.dranotia.unix.drivers.jprint.device;

import javax.swing.table.DefaultTableModel;

/**
 *
 * @description 
 * The "NPSearchTableModel" class is derived from "DefaultTableModel"
 * and used by "NPSearch" to display it's table list of printers.
 *
 */

class NPSearchTableModel extends DefaultTableModel
{	
  public NPSearchTableModel(String[] columnNames, int rowCount)
  {
    super(columnNames,rowCount);
  }

  /**
   * @param row an <code>int</code> value
   * @param col an <code>int</code> value
   * @return a <code>boolean</code> value
   * @description 
   * This method returns whether a particular column in the NPSearch table
   * is editable. We make all columns uneditable.
   */
  public boolean isCellEditable(int row, int col)
  {
    // Every cell is read-only, so the table can only be used to pick a row.
    return(false);
  } 
}
