/*
 * Form model for creating or editing one Servicios record, with code, description, detail, cost
 * and state laid out in four rows. Cells read and write the entity returned by getServicio, which
 * is SpanModel's current object cast to Servicios. clearData resets it and marks it HABILITADO.
 * Save inserts the entity when it has no id and updates it otherwise, through the JPA controller
 * from DBM.
 */
package landelin.spm;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import talledex.table.spn.SpanModel;
import talledex.table.utl.SpanCellEditor;

import landelin.com.DBM;
import landelin.ent.Servicios;
import landelin.enu.TipoEstado;

public class ServicioSpanModel extends SpanModel {
    /**
     * Row count reported to the table; the constructor sets it to 4.
     */
    protected int rows;

    public ServicioSpanModel() {
        super(new String[] {"Col1", "Col2", "Col3", "Col4"}, Servicios.class);
        addToLabelMap(0, 0, " Codigo:");
        addToDataMap(0, 1, "codigo");
        addToSpanMap(0, 1, 3);
        addToLabelMap(1, 0, " Descripcion:");
        addToDataMap(1, 1, "descrip");
        addToSpanMap(1, 1, 3);
        addToLabelMap(2, 0, " Detalle:");
        addToDataMap(2, 1, "detalle");
        addToSpanMap(2, 1, 3);        
        addToLabelMap(3, 0, " Costo:");
        addToDataMap(3, 1, "costo");
        addToLabelMap(3, 2, " Estado:");
        addToDataMap(3, 3, "estado");        
        rows=4;
        setCellEditor();
        clearData();
    }

    @Override
    public int getRowCount() {
        return rows;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Servicios servicio = getServicio();    
        if (isLabelCell(row, column))
            return getLabelMap(row, column);
        else {
            String dato = getDataMap(row, column);            
            if(dato==null)
                return null;
            else {
                switch (dato) {
                    case "codigo":
                        return servicio.getCodigo();
                    case "descrip":
                        return servicio.getDescripcion(); 
                    case "detalle":
                        return servicio.getDetalle();
                    case "costo":
                        return servicio.getCosto();
                    case "estado":
                        return servicio.getEstado();
                    default:
                        return null; 
                }
            }               
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {  
        Servicios servicio = getServicio(); 
        String dato = getDataMap(row, column);
        if(dato!=null) {     
            switch (dato) {
                case "codigo":
                    servicio.setCodigo(value.toString());
                    break;
                case "descrip": 
                    servicio.setDescripcion(value.toString());
                    break;
                case "detalle": 
                    servicio.setDetalle(value.toString());
                    break;
                case "costo": 
                    // The cost text must parse as a double; otherwise NumberFormatException is
                    // thrown and nothing is stored.
                    servicio.setCosto(Double.parseDouble(value.toString()));
                    break;
                case "estado":
                    // The cast relies on the combo editor for row 3, column 3, which offers only
                    // TipoEstado values.
                    servicio.setEstado((TipoEstado)value);
                    break;
            }
            // Fired for every mapped name, including any the switch above does not handle.
            fireTableCellUpdated(row, column);            
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        // New records start as HABILITADO, so a reset form shows that state.
        getServicio().setEstado(TipoEstado.HABILITADO);
    }

    public Servicios getServicio() {
        return (Servicios)super.getObject();        
    }

    public void Save() {
        // A null id marks an entity not yet stored, so create is used; otherwise edit updates the
        // existing row.
        if(getServicio().getIdservicio()==null) 
            DBM.getDataBaseManager().getJpaController(Servicios.class).create(getServicio());                  
        else 
            DBM.getDataBaseManager().getJpaController(Servicios.class).edit(getServicio());        
    }  

    public void setCellEditor() {
        cellEditor = new SpanCellEditor();
        cellEditor.setEditor(3, 3, new DefaultCellEditor(new JComboBox(TipoEstado.values())));
    }
}
