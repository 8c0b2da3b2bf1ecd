/*
 * Lists enabled clients for lookup: cargarDatos queries Clientes whose estado equals the value of
 * TipoEstadoC.HABILITADO, sorted by name, and the base class fills the rows from that query.
 * getValueAt maps each row to NIT, name, company and address. setValueAt is empty, so any edit
 * made in the table is dropped.
 */
package landelin.tbm;

import javax.persistence.Query;

import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Clientes;
import landelin.enu.TipoEstadoC;

public class SearchClientesTableModel extends DynamicTableModel {
    public SearchClientesTableModel() {
        setVarList(Clientes.class, DBM.getDataBaseManager(), false);
        columnNames = new String[4];
        columnNames[0] = "NIT";
        columnNames[1] = "Cliente";
        columnNames[2] = "Empresa";
        columnNames[3] = "Direccion";

        columnTitles = columnNames;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every column, including any index past 3, reports String.
        switch(columnIndex) {
           default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The columns in order are NIT, nombre, empresa and direccion; an unknown index yields
        // null.
        Clientes cliente = (Clientes) dataList.get(rowIndex).getObject();
        switch(columnIndex) {
            case 0:
                return cliente.getNit();
            case 1:
                return cliente.getNombre();
            case 2:
                return cliente.getEmpresa();
            case 3:
                return cliente.getDireccion();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

    }

    @Override
    public void cargarDatos() {
        Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE c.estado = :estado ORDER BY c.nombre", Clientes.class);
        qr.setParameter("estado", TipoEstadoC.HABILITADO.getValue());
        super.cargarDatos(qr);
    }

    /**
     * Returns the fixed name "ClientesSearch" for this model.
     */
    public String getModelName() {
        return "ClientesSearch";
    }
}
