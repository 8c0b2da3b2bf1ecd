/*
 * Read-only list of the prices assigned to one service. The servicio field, set in the constructor
 * or through setServicio, filters what cargarDatos loads. When servicio is set, cargarDatos clears
 * the rows and adds each AsignacionPrecios with state NONE; when it is null, cargarDatos does
 * nothing and the existing rows stay. setServicio only stores the service, so cargarDatos must be
 * called after it to show that service's prices.
 */
package landelin.tbm;

import java.util.List;

import javax.persistence.Query;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Servicios;

public class SearchPreciosTableModel extends DynamicTableModel {
    /**
     * Filter for cargarDatos; null means the next load is skipped.
     */
    private Servicios servicio;

    public SearchPreciosTableModel() {
        this(null);
    }

    public SearchPreciosTableModel(Servicios servicio)
    {
        this.servicio = servicio;
        setVarList(AsignacionPrecios.class, DBM.getDataBaseManager(), false);
        columnNames = new String[2];
        columnNames[0] = "Descripción";
        columnNames[1] = "Precio";

        columnTitles = columnNames;
        this.setReadOnly(true);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case 1:
                return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        AsignacionPrecios asignacion = (AsignacionPrecios) dataList.get(rowIndex).getObject();
        
        switch(columnIndex) {
            case 0:
                // Requires each assignment to have a precio; its description fills the first
                // column.
                return asignacion.getPrecio().getDescripcion();
            case 1:
                // The second column is the assigned valor, reported as Double.
                return asignacion.getValor();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        
    }

    @Override
    public void Save() {

    }

    public boolean DataValidate() {
        return true;
    }

    @Override
    public void cargarDatos() {
        if(this.servicio != null)
        {
            clearData();
            // Sorted by preo and then by valor, both descending.
            Query qr = DBM.getEntityManager().createQuery("SELECT a FROM AsignacionPrecios a WHERE a.idservicio = :servicio ORDER BY a.preo DESC, a.valor DESC", AsignacionPrecios.class);
            qr.setParameter("servicio", servicio);
            List<AsignacionPrecios> asignacionlist = qr.getResultList();

            for(AsignacionPrecios asignacion : asignacionlist)
            {
                this.addRow(asignacion, DataState.NONE);
            }
        }
    }

    /**
     * Does not reload; call cargarDatos afterward to replace the rows.
     */
    public void setServicio(Servicios servicio)
    {
        this.servicio = servicio;
    }
}
