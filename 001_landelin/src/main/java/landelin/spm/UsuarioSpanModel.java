/*
 * Password-change form for one user, with the user name and the current, new and confirmation
 * passwords on one row each. The three password cells use password editors and renderers, and
 * their text is held in fields of this model rather than in the Usuarios entity. Save checks that
 * all three are filled, that the current password matches the stored one decoded with GenCod.Deco,
 * and that the new and confirmation passwords match. Only then does it store GenCod.Code of the
 * new password, persist the user and clear the fields; otherwise it shows an error dialog.
 */
package landelin.spm;

import javax.swing.JOptionPane;

import talledex.table.spn.SpanModel;
import talledex.table.utl.PasswordCellRenderer;
import talledex.table.utl.PasswordCellEditor;
import talledex.table.utl.SpanCellEditor;
import talledex.table.utl.SpanCellRenderer;
import talledex.tools.utl.GenCod;

import landelin.com.DBM;
import landelin.ent.Usuarios;

public class UsuarioSpanModel extends SpanModel {
    /**
     * The user being edited, fixed at construction; name edits are written straight into it.
     */
    private final Usuarios usuario;
    /**
     * Typed-in password texts; clearData resets them to empty strings, so Save can trim them
     * without null checks.
     */
    private String claveactual, confirclave, nuevaclave;
    
    public UsuarioSpanModel(Usuarios usuario) {
        super(new String[] {"Col1", "Col2"}, Usuarios.class);
        addToLabelMap(0, 0, " Usuario:");
        addToDataMap(0, 1, "usuario");
        addToLabelMap(1, 0, " Clave Actual:");
        addToDataMap(1, 1, "claveactual");
        addToLabelMap(2, 0, " Nueva Clave:");
        addToDataMap(2, 1, "nuevaclave");
        addToLabelMap(3, 0, " Confirmar Clave:");
        addToDataMap(3, 1, "confirclave");
        this.usuario = usuario;         
        setCellEditor();
        setCellRenderer();
        clearData();
    }      
  
    @Override
    public int getRowCount() {
        return 4;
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
                switch (dato) {
                    case "usuario":
                        return usuario.getUsuario();
                    case "claveactual":
                        return claveactual; 
                    case "nuevaclave":
                        return nuevaclave; 
                    case "confirclave":
                        return confirclave;
                    default:
                        return super.getValueAt(row, column);
                }
            }               
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        String dato = getDataMap(row, column);
        if(dato!=null) {     
            switch (dato) {
                case "usuario":
                    usuario.setUsuario(value.toString());
                    // Each case refreshes its whole row, and the shared line after the switch also
                    // refreshes the cell.
                    fireTableRowsUpdated(row, row);
                    break;
                case "claveactual": 
                    claveactual=value.toString();
                    fireTableRowsUpdated(row, row);
                    break;
                case "nuevaclave": 
                    nuevaclave=value.toString();
                    fireTableRowsUpdated(row, row);
                    break;
                case "confirclave": 
                    confirclave=value.toString();
                    fireTableRowsUpdated(row, row);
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
        claveactual="";
        confirclave="";
        nuevaclave="";
    }
    
    public void setCellEditor() {
        cellEditor = new SpanCellEditor();
        // Password editors on rows 1 to 3 of column 1 hide the text while typing; the matching
        // renderers below hide it on display.
        cellEditor.setEditor(1, 1, new PasswordCellEditor());
        cellEditor.setEditor(2, 1, new PasswordCellEditor());
        cellEditor.setEditor(3, 1, new PasswordCellEditor());     
    }
    
    @Override
    public void setCellRenderer() {
       cellRenderer = new SpanCellRenderer();
       cellRenderer.setRenderer(1, 1, new PasswordCellRenderer());
       cellRenderer.setRenderer(2, 1, new PasswordCellRenderer());
       cellRenderer.setRenderer(3, 1, new PasswordCellRenderer());
    }    
    
    public void Save() {
        // Checks run in order: all fields filled, current password correct, new password equal to
        // confirmation. The first failure shows its message and nothing is saved. Whitespace-only
        // entries count as empty, but non-blank values are compared untrimmed.
        if(!claveactual.trim().isEmpty() && !nuevaclave.trim().isEmpty() && !confirclave.trim().isEmpty()) 
            if(claveactual.equals(GenCod.Deco(usuario.getClave(), false))) {
                if(nuevaclave.equals(confirclave)) {
                    // The new password is encoded with GenCod.Code before it is set and saved
                    // through the Usuarios JPA controller.
                    usuario.setClave(GenCod.Code(nuevaclave, false));
                    DBM.getJpaController(Usuarios.class).edit(usuario);
                    // Fields are cleared only after a successful save, so typed values stay in
                    // place when an error dialog is shown.
                    clearData(); 
                } else 
                    JOptionPane.showMessageDialog(null, "Nueva clave y confirmar clave son diferentes.", "Editar Usuario", JOptionPane.ERROR_MESSAGE);
            } else 
                JOptionPane.showMessageDialog(null, "Clave de usuario actual no válida", "Editar Usuario", JOptionPane.ERROR_MESSAGE);                          
        else
            JOptionPane.showMessageDialog(null, "Debe llenar los campos requeridos.", "Editar Usuario", JOptionPane.ERROR_MESSAGE);                  
    }  

}
