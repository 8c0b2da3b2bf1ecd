/*
 * Read-only Swing table model that lists log entries between two dates, one row per entry with
 * date, formatted time, user name, terminal name and description. cargarDatos replaces the list
 * with the result of a JPA query and fires a data-changed event so an attached view redraws. Until
 * then the list is empty and the table shows no rows.
 */
package landelin.rpt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Bitacora;

public class BitacoraTM extends AbstractTableModel {

    protected String[] columnNames;
    List<Bitacora> dataList;
    /**
     * Formats the hour cell on a 12-hour clock with a marker. For example, 14:05:09 renders as
     * "02:05:09 PM" in an English locale, so column 1 is text rather than a Date.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    public BitacoraTM() {
        this.columnNames = new String[5];
        columnNames[0] = "Fecha";
        columnNames[1] = "Hora";
        columnNames[2] = "Usuario";
        columnNames[3] = "Terminal";
        columnNames[4] = "Descripcion";
        this.dataList = new ArrayList<Bitacora>();
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0) {
            return columnNames[column];
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {

        switch (column) {
            // Only the date column reports Date.class, which lets JTable use its date renderer and
            // lets DynamicTableReport format the column as dd/MM/yyyy.
            case 0:
                return Date.class;

            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Bitacora bitacora = dataList.get(row);
        switch (column) {
            case 0:
                return bitacora.getFecha();
            case 1:
                return timeFormat.format(bitacora.getHora());
            case 2:
                // An entry may have no user or terminal; the cell is then left empty instead of
                // dereferencing null.
                if (bitacora.getUsuario() != null) {
                    return bitacora.getUsuario().getNombre();
                }
                return null;
            case 3:
                if (bitacora.getTerminal() != null) {
                    return bitacora.getTerminal().getNombre();
                }
                return null;
            case 4:
                return bitacora.getDescripcion();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    public void cargarDatos(Date fecha1, Date fecha2) {

        // Clearing detaches everything the entity manager holds, so the query builds fresh
        // instances from the database instead of reusing cached ones.
        DBM.getEntityManager().clear();

        // BETWEEN includes both end dates. Sorting by fecha, then hora, then id keeps entries from
        // the same instant in id order.
        Query qr = DBM.getEntityManager().createQuery("SELECT b FROM Bitacora b "
                + "WHERE b.fecha BETWEEN :fechaini AND :fechafin "
                + "ORDER BY b.fecha, b.hora, b.idbitacora", Bitacora.class);
        qr.setParameter("fechaini", fecha1);
        qr.setParameter("fechafin", fecha2);
        dataList = qr.getResultList();
        fireTableDataChanged();
    }
}
