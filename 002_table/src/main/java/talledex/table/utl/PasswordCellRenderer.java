package talledex.table.utl;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the cell in a JPasswordField, so the value shows as echo characters instead of its
 * text. A null value shows an empty field.
 */
public class PasswordCellRenderer extends JPasswordField implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setFont(table.getFont());
        // As the other renderers here, only the focused cell takes the selection colors.
        if (hasFocus) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        return this;
    }
}
