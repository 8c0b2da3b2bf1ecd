/*
 * Read-only Swing table model listing every price assignment, ordered by service description. Each
 * row shows the service code and description, the price name and its value. cargarDatos loads all
 * rows without a filter, and must run before the table is shown because the list starts unset.
 */
package landelin.rpt;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;

public class PreciosDescripcionTM extends AbstractTableModel {

    protected String[] columnNames;
    List<AsignacionPrecios> dataList;

    public PreciosDescripcionTM() {
        this.columnNames = new String[4];
        columnNames[0] = "Codigo";
        columnNames[1] = "Descripcion";
        columnNames[2] = "Nombre Precio";
        columnNames[3] = "Precio";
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
            case 3:
                // Only the value column is numeric; codes and names stay text.
                return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        AsignacionPrecios precios = dataList.get(row);
        switch (column) {
            case 0:
                // Each cell goes through the service or price linked to the assignment, so both
                // links are expected on every row.
                return precios.getServicio().getCodigo();
            case 1:
                return precios.getServicio().getDescripcion();
            case 2:
                return precios.getPrecio().getDescripcion();
            case 3:
                return precios.getValor();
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

    public void cargarDatos() {

        // Detaches cached entities and starts a new list, so a reload reflects the database and
        // drops earlier rows.
        DBM.getEntityManager().clear();
        dataList = new ArrayList<AsignacionPrecios>();

        // Sorting by the linked service's description keeps all prices of one service together, as
        // long as descriptions differ between services.
        Query qr = DBM.getEntityManager().createQuery("SELECT a FROM AsignacionPrecios a "
                + "ORDER BY a.idservicio.descripcion");

        List<AsignacionPrecios> asignacionlist = qr.getResultList();

        for (AsignacionPrecios asignacion : asignacionlist) {

            dataList.add(asignacion);
        }
    }
}
