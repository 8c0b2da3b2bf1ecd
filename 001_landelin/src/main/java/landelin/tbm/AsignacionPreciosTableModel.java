/*
 * Lists AsignacionPrecios records with a filter column holding the owning servicio's id as text,
 * followed by the price description, value, minimum quantity and default flag. Rows come in either
 * for one servicio through addPrecio or for all servicios through cargarDatos, ordered by value
 * from highest to lowest within a servicio. Edits to the price columns change the wrapped entity
 * and mark the row with setUpdate, while the filter column cannot be edited from the table.
 */
package landelin.tbm;

import java.util.List;

import javax.persistence.Query;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;

import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Precios;
import landelin.ent.Servicios;

public class AsignacionPreciosTableModel extends DynamicTableModel {

    /**
     * Holds the result of the last cargarDatos query; rows are built from it and it is not read
     * elsewhere in this class.
     */
    private List<AsignacionPrecios> asignacionList;

    public AsignacionPreciosTableModel() {
        setVarList(AsignacionPrecios.class, DBM.getDataBaseManager(), true);

        columnNames = new String[5];
        columnNames[0] = "filtro";
        columnNames[1] = "Descripción";
        columnNames[2] = "Precio";
        columnNames[3] = "Cantidad Minima";
        columnNames[4] = "Predeterminado";
        columnTitles = columnNames;

        setIdKey("idasignacion");
    }

    @Override
    public Class getColumnClass(int column) {
        // Precio and Cantidad Minima are numeric, Predeterminado a checkbox, and the filter and
        // description plain text.
        switch (column) {
            case 2:
            case 3:
                return Double.class;
            case 4:
                return Boolean.class;
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column != 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return dataList.get(row).getIdfiltro();
        } else {
            AsignacionPrecios asignacion = (AsignacionPrecios) dataList.get(row).getObject();
            // Without a precio the whole row reads as null, including value, minimum and default
            // flag.
            if (asignacion.getPrecio() != null) {
                switch (column) {
                    case 1:
                        return asignacion.getPrecio().getDescripcion();
                    case 2:
                        return asignacion.getValor();
                    case 3:
                        return asignacion.getCantidadMin();
                    case 4:
                        return asignacion.isPredeterminado();
                }
            }
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        AsignacionPrecios asignacion = (AsignacionPrecios) dataList.get(row).getObject();
        switch (column) {
            case 0:
                dataList.get(row).setIdfiltro(value.toString());
                break;
            case 1:
                // Changing the precio changes the description, so the whole row is refreshed
                // rather than one cell.
                asignacion.setPrecio((Precios) value);
                setUpdate(row);
                fireTableRowsUpdated(row, row);
                break;
            case 2:
                // The value is parsed from its text, so a non-numeric entry throws
                // NumberFormatException before setValor and the entity stays unchanged.
                asignacion.setValor(Double.parseDouble(value.toString()));
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 3:
                asignacion.setCantidadMin(Double.parseDouble(value.toString()));
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 4:
                asignacion.setPredeterminado((Boolean) value);
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
        }
    }

    /**
     * Agrega precios a un servicio.
     *
     * @param servicio
     */
    public void addPrecio(Servicios servicio) {

        // Ordered by valor descending, so the servicio's highest price is added first.
        Query qr = DBM.getEntityManager().createQuery("SELECT a FROM "
                + "AsignacionPrecios a WHERE a.idservicio = :servicio ORDER BY a.valor DESC",
                AsignacionPrecios.class);
        qr.setParameter("servicio", servicio);
        List<AsignacionPrecios> resultlist = qr.getResultList();

        for (AsignacionPrecios asignacion : resultlist) {
            // Each row gets the servicio id as its filter, e.g. id 12 gives filter "12", and is
            // added with DataState.NONE.
            addRow(asignacion, DataState.NONE, servicio.getIdservicio().toString());
        }
    }

    @Override
    public void cargarDatos() {
        // Existing rows are dropped first so a reload does not duplicate them.
        clearData();
        //cargar asignaciones:
        Query qc = DBM.getEntityManager().createQuery("SELECT a FROM AsignacionPrecios a "
                + "ORDER BY a.idservicio, a.valor DESC", AsignacionPrecios.class);
        asignacionList = qc.getResultList();
        if (!asignacionList.isEmpty()) {
            for (AsignacionPrecios asignacion : asignacionList) {
                // Ordering by idservicio keeps each servicio's prices together, highest value
                // first, each tagged with its servicio id as filter.
                addRow(asignacion, DataState.NONE, asignacion.getServicio().getIdservicio().toString());
            }
        }

        // Clearing the EntityManager detaches every entity just loaded, so later edits made in the
        // table are not tracked by that persistence context on their own.
        DBM.getEntityManager().clear();
    }

}
