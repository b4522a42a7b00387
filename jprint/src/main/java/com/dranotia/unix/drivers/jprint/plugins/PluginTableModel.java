package com.dranotia.unix.drivers.jprint.plugins;

import javax.swing.table.DefaultTableModel;

/**
 * As the installed plugins should not have editable table cells
 * overriding default table model.
 * 
 */
class PluginTableModel extends DefaultTableModel {
    /**
     * Columns come first here, but the superclass takes data first.
     */
    public PluginTableModel(String[] col, Object data[][]) {
        super(data, col);
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
