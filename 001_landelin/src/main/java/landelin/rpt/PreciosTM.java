/*
 * Builds a read-only price grid with one row per servicio and one column per price list. The
 * constructor fixes the columns once: three fixed ones followed by every Precios description in
 * descripcion order. cargarDatos must run before the table asks for rows, since it is what creates
 * dataList. It groups AsignacionPrecios rows into ListaPrecios objects, and getValueAt then looks
 * up each price cell by its column header.
 */
package landelin.rpt;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.bns.ListaPrecios;
import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Precios;

public class PreciosTM extends AbstractTableModel {

    protected String columnNames[];
    List<ListaPrecios> dataList;

    public PreciosTM() {
        Query qr = DBM.getEntityManager().createQuery("SELECT p FROM Precios p ORDER BY p.descripcion", Precios.class);
        List<Precios> precioslist = qr.getResultList();
        // There are three fixed columns plus one per price list; for example, two Precios named A
        // and B give five columns: Correlativo, Codigo, Descripcion, A, B.
        columnNames = new String[precioslist.size() + 3];
        columnNames[0] = "Correlativo";
        columnNames[1] = "Codigo";
        columnNames[2] = "Descripcion";
        int index = 3;
        for (Precios precio : precioslist) {
            columnNames[index] = precio.getDescripcion();
            index++;
        }
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0) {
            return columnNames[column];
        } else {
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {
        switch (column) {
            case 0:
                return Integer.class;
            case 1:
            case 2:
                return String.class;
            default:
                // Every price column reports Double, so JTable picks its numeric renderer for
                // them.
                return Double.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        ListaPrecios precios = dataList.get(row);
        switch (column) {
            case 0:
                // Correlativo is the one-based row position, not a stored value.
                return row + 1;
            case 1:
                return precios.getServicio().getCodigo();
            case 2:
                return precios.getServicio().getDescripcion();
            default:
                // The header text is the key into the row's prices, so a price column shows
                // whatever ListaPrecios holds under that Precios description.
                return precios.getPrecio(getColumnName(column));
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
        // Clearing the persistence context drops cached entities, so the query reads current
        // assignments rather than copies loaded earlier.
        DBM.getEntityManager().clear();
        dataList = new ArrayList();
        Query qr = DBM.getEntityManager().createQuery("SELECT a FROM AsignacionPrecios a ORDER BY a.idservicio.descripcion, a.idservicio.idservicio");
        List<AsignacionPrecios> asignacionlist = qr.getResultList();
        int idservicio = 0;
        ListaPrecios precios = new ListaPrecios();
        // One row per servicio, collecting all of its assigned prices
        for (AsignacionPrecios asignacion : asignacionlist) {
            // A new row opens whenever the servicio id changes. The query orders by the servicio id
            // after its descripcion, so all assignments of one servicio arrive consecutively.
            if (idservicio != asignacion.getServicio().getIdservicio()) {
                precios = new ListaPrecios();
                precios.setServicio(asignacion.getServicio());
                dataList.add(precios);
            }
            precios.addPrecio(asignacion.getPrecio(), asignacion.getValor(), asignacion.isPredeterminado());
            idservicio = asignacion.getServicio().getIdservicio();
        }
    }

}
