package talledex.table.utl;

import javax.swing.DefaultCellEditor;
import javax.swing.JPasswordField;

/**
 * Editor over a JPasswordField. The typed characters are echoed as a mask and the value handed
 * back to the table is the plain text as a String.
 */
public class PasswordCellEditor extends DefaultCellEditor {

    public PasswordCellEditor() {
        super(new JPasswordField());
    }

    @Override
    public Object getCellEditorValue() {
        return new String(((JPasswordField) getComponent()).getPassword());
    }
}
