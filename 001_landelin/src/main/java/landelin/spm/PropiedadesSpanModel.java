/*
 * Seven-row, four-column form for editing system settings held by the Sistema singleton. The
 * constructor lays out label cells and named data cells, with two settings per row in rows 2 to 6.
 * getValueAt and setValueAt route each data name to the matching Sistema getter or setter, so
 * edits go straight into the shared settings. Save asks Sistema to persist them and then reloads
 * the form. Combo-box editors are installed for the search-type and SAT-resolution cells, whose
 * values are enum constants.
 */
package landelin.spm;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import talledex.table.spn.SpanModel;
import talledex.table.utl.SpanCellEditor;

import landelin.Sistema;
import landelin.ent.Propiedades;
import landelin.enu.TipoBusqueda;
import landelin.enu.TipoResolucion;

public class PropiedadesSpanModel extends SpanModel {

    public PropiedadesSpanModel() {
        // Four columns: a label and value on the left, and a second label and value on the right.
        super(new String[] {"Col1", "Col2", "Col3", "Col4"}, Propiedades.class);
        addToLabelMap(0, 0, " Nombre Empresa:");
        addToDataMap(0, 1, "empresa");
        // The company name and report path span the remaining three columns, so each of those rows
        // holds one setting.
        addToSpanMap(0, 1, 3);
        addToLabelMap(1, 0, " Ubicación Informes:");
        addToDataMap(1, 1, "pathinformes");
        addToSpanMap(1, 1, 3);
        addToLabelMap(2, 0, " Server Remoto:");
        addToDataMap(2, 1, "serveremoto");
        addToLabelMap(3, 0, " Tipo Busqueda:");
        addToDataMap(3, 1, "busqueda");     
        addToLabelMap(4, 0, " % IVA:");
        addToDataMap(4, 1, "iva");    
        addToLabelMap(5, 0, " Resoluciones SAT:");
        addToDataMap(5, 1, "resoluciones");   
        addToLabelMap(6, 0, " Puerto COM:");
        addToDataMap(6, 1, "puerto"); 
        
        // Second column pair: labels in column 2 and values in column 3, for rows 2 to 6.
        addToLabelMap(2, 2, " Decimales en Cantidad:");
        addToDataMap(2, 3, "decimalesc");        
        addToLabelMap(3, 2, " Decimales en Precios:");
        addToDataMap(3, 3, "decimalesp");
        addToLabelMap(4, 2, " Redondeo en Precios:");
        addToDataMap(4, 3, "redondeop");        
        addToLabelMap(5, 2, " Tiempo Advertencia:");
        addToDataMap(5, 3, "tiempoadv");        
        addToLabelMap(6, 2, " Tiempo Pago:");
        addToDataMap(6, 3, "tiempopag");
        
        setCellEditor();
        // setCellRenderer is not overridden here, so the one inherited from SpanModel is used.
        setCellRenderer();
        clearData();
    }

    @Override
    public int getRowCount() {
        return 7;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (isLabelCell(row, column))
            return getLabelMap(row, column);
        else {
            String dato = getDataMap(row, column);            
            if(dato==null)
                return null;
            else {
                // Values are read from Sistema on each call, so the form shows the current
                // settings without keeping a copy.
                switch (dato) {
                    case "empresa":
                        return Sistema.getInstance().getNombreEmpresa();
                    case "decimalesp":
                        return Sistema.getInstance().getDecimalesPre();
                    case "decimalesc":
                        return Sistema.getInstance().getDecimalesCan();
                    case "redondeop":
                        return Sistema.getInstance().getRedondeoPrecio();
                    case "pathinformes":
                        return Sistema.getInstance().getPathInformes();
                    case "busqueda":
                        return Sistema.getInstance().getTipoBusqueda();
                    case "resoluciones":
                        return Sistema.getInstance().getTipoResolucion();  
                    case "iva":
                        return Sistema.getInstance().getIVA();   
                    case "serveremoto":
                        return Sistema.getInstance().getServerRemoto();
                    case "tiempoadv":
                        return Sistema.getInstance().getTiempoAdv();
                    case "tiempopag":
                        return Sistema.getInstance().getTiempoPago();
                    case "puerto":
                        return Sistema.getInstance().getPuerto();
                    default:
                        // Data names not listed here fall back to SpanModel's own handling.
                        return super.getValueAt(row, column);
                }
            }               
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {  
        String dato = getDataMap(row, column);
        // Cells without a data name are ignored, and no update event is fired for them.
        if(dato!=null) {     
            switch (dato) {
                case "empresa":
                    Sistema.getInstance().setNombreEmpresa(value.toString());
                    break;
                case "decimalesp": 
                    // Numeric settings are parsed from the value's text; non-numeric input throws
                    // NumberFormatException before anything is stored.
                    Sistema.getInstance().setDecimalesPre(Integer.parseInt(value.toString()));
                    break;
                case "decimalesc": 
                    Sistema.getInstance().setDecimalesCan(Integer.parseInt(value.toString()));
                    break;
                case "redondeop": 
                    Sistema.getInstance().setRedondeoPrecio(Double.parseDouble(value.toString()));
                    break;
                case "pathinformes":
                    // A blank or whitespace-only path is stored as null; any other path is trimmed
                    // first.
                    if (!value.toString().trim().isEmpty()) 
                        Sistema.getInstance().setPathInformes(value.toString().trim());
                    else
                        Sistema.getInstance().setPathInformes(null);
                    break;
                case "busqueda":
                    // The cast relies on the combo editor set in setCellEditor, which offers only
                    // TipoBusqueda constants.
                    Sistema.getInstance().setTipoBusqueda((TipoBusqueda) value);
                    break;
                case "resoluciones": 
                    Sistema.getInstance().setTipoResolucion((TipoResolucion)value);
                    break;  
                case "iva": 
                    Sistema.getInstance().setIVA(Double.parseDouble(value.toString()));
                    break;  
                case "serveremoto":               
                    Sistema.getInstance().setServerRemoto(value.toString());
                    break;
                case "tiempoadv":               
                    Sistema.getInstance().setTiempoAdv(Integer.parseInt(value.toString()));
                    break;
                case "tiempopag":               
                    Sistema.getInstance().setTiempoPago(Integer.parseInt(value.toString()));
                    break;
                case "puerto":               
                    Sistema.getInstance().setPuerto(value.toString());
                    break;
                default:
                    super.setValueAt(value, row, column);
            }
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public void clearData() {
        super.clearData();        
    }

    public void cargarDatos() {
        // Reloading is only clearData, because getValueAt reads Sistema directly.
        clearData();                
    }

    public void Save() {
        // Editing alone changes Sistema's values; this call is what persists them.
        Sistema.getInstance().saveData();
        cargarDatos();      
    }  
    
    public void setCellEditor() {
        cellEditor = new SpanCellEditor();   
        // Row 3, column 1 (Tipo Busqueda) and row 5, column 1 (Resoluciones SAT) get combo boxes
        // listing every enum constant; this method sets no editor for any other cell.
        cellEditor.setEditor(3, 1, new DefaultCellEditor(new JComboBox(TipoBusqueda.class.getEnumConstants())));     
        cellEditor.setEditor(5, 1, new DefaultCellEditor(new JComboBox(TipoResolucion.class.getEnumConstants())));  
    }

}
