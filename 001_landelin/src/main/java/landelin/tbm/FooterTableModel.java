/*
 * Backs a non-editable table of untitled columns whose rows are Object arrays supplied by the
 * caller; the column count is fixed at construction, independent of the arrays' lengths.
 */
package landelin.tbm;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FooterTableModel extends AbstractTableModel {

    private int colsCount;
    private List<Object[]> dataValues;

    public FooterTableModel(int colsCount) {
        this.colsCount = colsCount;
        dataValues = new ArrayList<>();
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {
        // Column types come from the first row's values, so at least one row with non-null cells
        // must exist when a table asks.
        return dataValues.get(0)[column].getClass();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return dataValues.get(row)[column];
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Object[] data = dataValues.get(row);
        // The array from addRow is stored as given, so this write also changes the caller's array.
        data[column] = value;
        fireTableCellUpdated(row, column);
    }

    @Override
    public int getRowCount() {
        return dataValues.size();
    }

    @Override
    public int getColumnCount() {
        return colsCount;
    }

    public void setRowCount(int rowCount) {
        // rowCount is ignored: the list is always emptied.
        dataValues.clear();
        fireTableDataChanged();
    }

    public void addRow(Object[] dataCols) {
        dataValues.add(dataCols);
        fireTableRowsInserted(dataValues.size() - 1, dataValues.size() - 1);
    }

    public void removeRow(int row) {
        dataValues.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void clearData() {
        if (dataValues.size() > 0) {
            int lastrow = dataValues.size() - 1;
            // removeAll with the list itself empties it; the deletion event spans rows 0 to
            // lastrow, taken before removal.
            dataValues.removeAll(dataValues);
            fireTableRowsDeleted(0, lastrow);
        }
    }

    /**
     * row is not used; each call refreshes the whole table.
     */
    public void setUpdate(int row) {
        fireTableDataChanged();
    }
}
