/*
 * Cell renderer that sets each cell's text colour from the JPrintTableModel's getRowColor for that
 * row and column, then lets DefaultTableCellRenderer do the rest.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.JPrintTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableRowRenderer extends DefaultTableCellRenderer{

	private JPrintTableModel tableModel;
	
	public TableRowRenderer(JPrintTableModel dtmodel)
	{
		this.tableModel = dtmodel;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		 boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Set on every call because one renderer instance paints all cells.
		// DefaultTableCellRenderer keeps this as the unselected colour, so selected cells still
		// use the table's selection foreground.
		Color color = this.tableModel.getRowColor(table, row, column);
		this.setForeground(color);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
