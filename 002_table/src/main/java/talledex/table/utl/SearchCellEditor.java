/*
 * Starts editing on a key press and opens a SearchForm dialog, either placed at the edited cell or
 * centred on screen. It then writes the object picked in the form, or failing that a new
 * description entered there, straight into the table model. It returns null as the editor
 * component, so no inline editor is shown. The key that started editing is passed to the form as
 * its starting character.
 */
package talledex.table.utl;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import talledex.table.frm.SearchForm;
import talledex.table.mod.DynamicTableModel;

public class SearchCellEditor extends DefaultCellEditor {

    SearchForm busqueda;
    boolean asterisk;
    boolean clear;
    boolean center;
    int keyChar;
    int width;
    int height;

    public SearchCellEditor(DynamicTableModel model) {
        this(model, 0, false,true);
    }
    public SearchCellEditor(DynamicTableModel model, boolean asterisk) {
        this(model, 0, asterisk,true);
    }
    public SearchCellEditor(DynamicTableModel model, int column) {
        this(model, column, false,true);
    }
    public SearchCellEditor(DynamicTableModel model, int column, boolean asterisk) {
        this(model, column, asterisk,true);
    }

    public SearchCellEditor(DynamicTableModel model, int column, boolean asterisk, boolean clear) {
        super(new JFormattedTextField());
        // One SearchForm per editor, reused for every edit; clear decides whether its filter is
        // reset each time it opens.
        busqueda= new SearchForm(model,column,asterisk);
        // Default dialog size, which setSize can change.
        width=500;
        height=200;
        this.clear=clear;
        this.asterisk=asterisk;
        this.center=false;
    }

    /**
     * Only key events can start editing: Enter, a letter or a digit, and also '*' when asterisk is
     * true. Mouse clicks never start it, and the key is stored for the form.
     */
    public boolean isCellEditable(EventObject e) {
        if (e instanceof KeyEvent) {
            char car=((KeyEvent) e).getKeyChar();
            keyChar=car;

            if ( keyChar==KeyEvent.VK_ENTER || (!asterisk && String.valueOf(car).matches("[a-zA-Z0-9]")) || (asterisk && String.valueOf(car).matches("[*a-zA-Z0-9]")) ) {
                return true;
            }
        }
        return false; 
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        if (center){
            busqueda.setLocationRelativeTo(null);
        }else{
            // The dialog is placed at the top of the edited cell: x adds the widths of the earlier
            // columns, and y adds rowHeight times row. Example: with columns 100 and 150 wide,
            // column 2 and row 3 at height 20 give an offset of (250, 60).
            Point location = table.getLocationOnScreen();
            int posx=0, posy=location.y;

            for (int i=0;i<column;i++) {
                posx=posx+table.getColumnModel().getColumn(i).getWidth();
            }
            posy=posy+table.getRowHeight()*row;

            if (posx+width <= table.getWidth()){
                location.setLocation(location.x+posx, posy);
            }else{
                // If the dialog would overrun the table's right edge, it is aligned to that edge
                // instead. Example: table width 600, posx 250 and width 500 give an x offset of
                // 100.
                location.setLocation(location.x+table.getWidth()-width, posy);
            }

            busqueda.setLocation(location);
        }
        
        if (clear) {
            busqueda.clearFilter();
        }
        
        busqueda.setStartChar(keyChar);
        busqueda.setSize(width,height);
        busqueda.setVisible(true); 
        Object object = busqueda.getSelectObject();
        String newdescrip =busqueda.getNewDescription();

        if (object != null){
            // Row and column are converted from view to model indices, because the value goes into
            // the model directly and not through the editor; a picked object wins over a new
            // description, and when both are null nothing is written.
            table.getModel().setValueAt(object, table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        }else if (newdescrip!=null){
            table.getModel().setValueAt(newdescrip, table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        }
        return null;
    }

    public void setSize(int width, int height){
        this.width=width;
        this.height=height;
    }
    
    public void setCenter(boolean value){
        this.center=value;
    }
}
