package landelin.tbm;

import java.util.List;

import javax.persistence.Query;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Usuarios;
import landelin.enu.TipoEstado;

/**
 * Read-only two-column list of enabled users, showing login and full name, ordered by name.
 * cargarDatos clears the rows and then adds each query result as an unchanged row.
 */
public class ReadUsuariosTableModel extends DynamicTableModel{
    
    public ReadUsuariosTableModel() {
        super();
        this.setVarList(Usuarios.class, DBM.getDataBaseManager(), false);
        columnNames = new String[]{"Usuario", "Nombre"};
        columnTitles = columnNames;
        setIdKey("idusuario");
    }
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        Usuarios usuario = (Usuarios)dataList.get(row).getObject();
        switch(column){
            case 0:
                return usuario.getUsuario();
            case 1:
                return usuario.getNombre();
            default:
                return null;
        }               
    }
    
    /**
     * The table is read-only, so edits are ignored.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
    }  
    
    @Override
    public void cargarDatos() {
        // Clearing first means reloading replaces the rows instead of appending duplicates.
        clearData();
        Query qr = DBM.getEntityManager().createQuery("SELECT u FROM Usuarios u WHERE u.estado = :estado ORDER BY u.nombre", Usuarios.class);
        // Only users whose estado equals the HABILITADO value are listed.
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        List<Usuarios> resultlist = qr.getResultList();
        for(Usuarios usuario : resultlist){
            // NONE marks each row as loaded and not pending any change.
            addRow(usuario, DataState.NONE);
        }
    }
    
    
    
    /**
     * A fixed identifier that differs for each read-only model.
     */
    public String getModelName() {
        return "ReadUsuarios"; 
    }
}
