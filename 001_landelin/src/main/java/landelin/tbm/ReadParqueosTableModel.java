package landelin.tbm;

import javax.persistence.Query;

import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Parqueos;
import landelin.enu.TipoEstado;

/**
 * Read-only two-column list of parking lots, showing description and company name, loaded from the
 * enabled Parqueos ordered by description.
 */
public class ReadParqueosTableModel extends DynamicTableModel{
    public ReadParqueosTableModel() {
        super();
        this.setVarList(Parqueos.class, DBM.getDataBaseManager(), false);
        columnNames = new String[]{"Parqueo", "Empresa"};
        columnTitles = columnNames;
        setIdKey("idparqueo");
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
        Parqueos parqueo = (Parqueos)dataList.get(row).getObject();
        switch(column){
            case 0:
                return parqueo.getDescripcion();
            case 1:
                // A lot without a company shows an empty company cell.
                if(parqueo.getEmpresa()!=null)
                    return parqueo.getEmpresa().getNombre();
                else
                    return null;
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
        // Only rows whose estado equals the HABILITADO value are loaded, and the inherited
        // cargarDatos(Query) fills the rows from this query.
        Query qr = DBM.getEntityManager().createQuery("SELECT p FROM Parqueos p WHERE p.estado = :estado ORDER BY p.descripcion", Parqueos.class);
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue()); 
        super.cargarDatos(qr);
    }
    
    /**
     * A fixed identifier that differs for each read-only model.
     */
    public String getModelName() {
        return "ReadParqueos"; 
    }

}
