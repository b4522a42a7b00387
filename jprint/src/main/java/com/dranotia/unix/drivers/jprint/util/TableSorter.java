package com.dranotia.unix.drivers.jprint.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one column. A click on a column
 * header sorts by that column; a second click on the same header reverses the order. Until the
 * first click the rows keep the order of the model. getRowIndexAt maps a row of the view to the
 * row of the model.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

    private TableModel model;
    private int[] indexes = new int[0];
    private int sortColumn = -1;
    private boolean ascending = true;
    private MouseListener headerListener;

    public TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    /** Returns the row of the model that stands at the given row of the view. */
    public int getRowIndexAt(int viewRow) {
        return indexes[viewRow];
    }

    /** Returns the row of the view that shows the given row of the model, or -1. */
    public int getViewRowOf(int modelRow) {
        for (int i = 0; i < indexes.length; i++)
            if (indexes[i] == modelRow)
                return i;
        return -1;
    }

    public int getRowCount() {
        return indexes.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(indexes[row], column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, indexes[row], column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(indexes[row], column);
    }

    /** The model changed: rows follow it, sorted again when a column is sorted. */
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        if (sortColumn < 0) {
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        }
        else {
            sort();
            fireTableDataChanged();
        }
    }

    public void sortByColumn(int column) {
        ascending = (column == sortColumn) ? !ascending : true;
        sortColumn = column;
        sort();
        fireTableDataChanged();
    }

    private void reallocateIndexes() {
        int rows = model.getRowCount();
        indexes = new int[rows];
        for (int i = 0; i < rows; i++)
            indexes[i] = i;
    }

    // insertion sort keeps rows of equal value in model order
    private void sort() {
        for (int i = 1; i < indexes.length; i++) {
            int row = indexes[i];
            int j = i - 1;
            while (j >= 0 && compare(indexes[j], row) > 0) {
                indexes[j + 1] = indexes[j];
                j--;
            }
            indexes[j + 1] = row;
        }
    }

    private int compare(int row1, int row2) {
        Object o1 = model.getValueAt(row1, sortColumn);
        Object o2 = model.getValueAt(row2, sortColumn);
        int result;
        if (o1 == null || o2 == null)
            result = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        else if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
            result = ((Comparable) o1).compareTo(o2);
        else
            result = o1.toString().compareTo(o2.toString());
        return ascending ? result : -result;
    }

    public void addMouseListenerToHeaderInTable(final JTable table) {
        table.setColumnSelectionAllowed(false);
        headerListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                if (viewColumn >= 0)
                    sortByColumn(table.convertColumnIndexToModel(viewColumn));
            }
        };
        table.getTableHeader().addMouseListener(headerListener);
    }

    public void removeMouseListenerFromHeaderInTable(JTable table) {
        JTableHeader header = table.getTableHeader();
        if (header != null && headerListener != null)
            header.removeMouseListener(headerListener);
    }
}
