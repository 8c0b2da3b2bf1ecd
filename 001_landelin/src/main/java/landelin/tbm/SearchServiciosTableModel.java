/*
 * Read-only list of enabled services for lookup, showing code and description. cargarDatos first
 * detaches everything from the EntityManager, then clears the rows and adds each service whose
 * estado equals the value of TipoEstado.HABILITADO, sorted by description, with state NONE.
 * isCellEditable, setValueAt and Save all refuse or ignore changes.
 */
package landelin.tbm;

import java.util.List;

import javax.persistence.Query;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Servicios;
import landelin.enu.TipoEstado;

public class SearchServiciosTableModel extends DynamicTableModel {
    public SearchServiciosTableModel() {
        setVarList(Servicios.class, DBM.getDataBaseManager(), false);
        columnNames = new String[2];
        columnNames[0] = "Código";
        columnNames[1] = "Descripción";
        columnTitles = columnNames;

        this.setReadOnly(true);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex){
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Servicios servicio = (Servicios) dataList.get(rowIndex).getObject();
        switch(columnIndex)
        {
            case 0:
                return servicio.getCodigo();
            case 1:
                return servicio.getDescripcion();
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
        // EntityManager.clear detaches all managed entities, so the query below builds fresh
        // instances from the database rather than reusing cached ones.
        DBM.getEntityManager().clear();
        clearData();
        // No result class is given, so the list is cast to List<Servicios> without a type check.
        Query qr = DBM.getEntityManager().createQuery("SELECT s FROM Servicios s WHERE s.estado = :estado ORDER BY s.descripcion");
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        List<Servicios> resultlist = qr.getResultList();

        for(Servicios servicio : resultlist) {
                this.addRow(servicio, DataState.NONE);
        }
    }

    /**
     * Returns the fixed name "SearchServicios" for this model.
     */
    public String getModelName() {
        return "SearchServicios";
    }
}
