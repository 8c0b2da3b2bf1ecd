package landelin.tbm;

import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Servicios;

/**
 * Read-only two-column list of services showing code and description. The class overrides no
 * cargarDatos, so rows are filled by the inherited loading.
 */
public class ReadServiciosTableModel extends DynamicTableModel{
    
    public ReadServiciosTableModel() {
        super();
        this.setVarList(Servicios.class, DBM.getDataBaseManager(), false);
        columnNames = new String[]{"Código", "Descripción"};
        columnTitles = columnNames;
        setIdKey("idservicio");
    }
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }
    
    /**
     * Column 0 is the service code and column 1 its description; any other index shows nothing.
     */
    @Override
    public Object getValueAt(int row, int column) {
        Servicios servicio = (Servicios)dataList.get(row).getObject();
        switch(column){
            case 0:
                return servicio.getCodigo();
            case 1:
                return servicio.getDescripcion();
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
    
    
    /**
     * A fixed identifier that differs for each read-only model.
     */
    public String getModelName() {
        return "ReadServicios"; 
    }
}
