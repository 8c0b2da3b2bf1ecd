/*
 * Lists enabled documents of every Documentos subtype for lookup, showing each one's text form and
 * its type. cargarDatos clears the rows, runs the query itself, adds each result with state NONE
 * and then signals a full table refresh. isCellEditable and an empty setValueAt keep the table
 * from changing. Unlike the Resoluciones loader, this query has no TYPE filter.
 */
package landelin.tbm;

import java.util.List;

import javax.persistence.Query;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Documentos;
import landelin.enu.TipoEstado;

public class SearchDocumentosTableModel extends DynamicTableModel {
    public SearchDocumentosTableModel() {
        setVarList(Documentos.class, DBM.getDataBaseManager(), false);
        columnNames = new String[2];
        columnNames[0] = "Documento";
        columnNames[1] = "Tipo";
        columnTitles = columnNames;
        // Passes iddocumento to the base class as the id key.
        this.setIdKey("iddocumento");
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
        Documentos documento = (Documentos) dataList.get(rowIndex).getObject();
        switch(columnIndex)
        {
            case 0:
                // The Documento column shows the entity's own toString text.
                return documento.toString();
            case 1:
                // Requires a non-null tipo, because toString is called on it directly.
                return documento.getTipo().toString();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

    }

    @Override
    public void cargarDatos() {
        // Clearing first keeps repeated loads from piling up duplicate rows.
        clearData();
        Query qr = DBM.getEntityManager().createQuery("SELECT d FROM Documentos d WHERE d.estado = :estado ORDER BY d.descripcion", Documentos.class);
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        List<Documentos> resultlist = qr.getResultList();
        
        for(Documentos documento : resultlist) {
            this.addRow(documento, DataState.NONE);
        }

        // Rows added one by one are repainted here with a single full-data event.
        fireTableDataChanged();
    }
}
