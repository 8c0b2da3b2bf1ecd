/*
 * Reuses DefaultCellEditor's formatted text field and restyles it on each edit: font, black
 * border, and a horizontal alignment chosen from the value's type. An alignment set with
 * setColAlignment for that column index replaces the type-based one, and the text is fully
 * selected so that typing replaces it.
 */
package talledex.table.utl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class FormatCellEditor extends DefaultCellEditor { 

    JFormattedTextField campoTexto = new JFormattedTextField();
    private Map<Integer, Object> colsAlignment;

    public FormatCellEditor() {
        super(new JFormattedTextField());
        // Keys are the column indexes the table passes in; values are alignment constants boxed as
        // Integer, which the cast below relies on.
        colsAlignment= new HashMap();
    }

    public void setColAlignment(int col, int alignment){
        colsAlignment.put(col, alignment);
    }
    
    
    
    @Override
    public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column) {

        Component c = super.getTableCellEditorComponent(
                table, value, isSelected, row, column);

        // The component returned by the superclass is the JFormattedTextField given to its
        // constructor, so the cast holds and the same field is restyled on every edit.
        campoTexto = (JFormattedTextField) c;
        Font font= new Font("Tahoma", Font.PLAIN, 14);
        campoTexto.setFont(font);
        campoTexto.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        
        Integer alignment = (Integer) colsAlignment.get(column);
        
        // Strings align left, Double values right, and Integer, Long and Short values are centred;
        // other types keep the field's current alignment.
        if (value instanceof String) {
            campoTexto.setHorizontalAlignment(SwingConstants.LEFT);
        } else if (value instanceof Double) {
            DecimalFormat formato= new DecimalFormat("###,##0.00");
            value = formato.format((Double) value);
            campoTexto.setHorizontalAlignment(SwingConstants.RIGHT);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            DecimalFormat formato= new DecimalFormat("########0");
            value = formato.format(value);
            campoTexto.setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        if (alignment != null) {
            campoTexto.setHorizontalAlignment(alignment);
        }
        // Selecting all text means the first keystroke overwrites the whole value rather than
        // adding to it.
        campoTexto.selectAll();

        return campoTexto;
    }
}
