/*
 * Edits JTable cells with a per-cell editor taken from a map keyed by row and column, and falls
 * back to a styled formatted text field for cells with none registered. Both isCellEditable and
 * getTableCellEditorComponent look up the editor for a cell and store it in a shared field.
 * getCellEditorValue then reads that field, so the value comes from the latest lookup. Stop and
 * cancel events from the chosen editor are passed on as this editor's own, so the table deals with
 * this single editor.
 */
package talledex.table.utl;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class SpanCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Point size for the Tahoma font given to the fallback and password fields; it is read on
     * every getTableCellEditorComponent call, so setFontSize takes effect from the next edit.
     */
    private int fontSize;
    /**
     * Editor picked by the latest lookup in isCellEditable or getTableCellEditorComponent; it is
     * null only before the first lookup.
     */
    private TableCellEditor editor;
    private TableCellEditor editorDefault;
    /**
     * Component handed out by the latest getTableCellEditorComponent call; the deferred focus
     * requests read this field when they run, not the value it held when they were scheduled.
     */
    private Component component;
    /**
     * Editors registered through setEditor, keyed by row * 1000 + column.
     */
    private final Map<Integer, TableCellEditor> editors;

    public SpanCellEditor() {
        // Defaults to a 14 point font.
        this(14);
    }
    
    public SpanCellEditor(int fontsize) {
        editors = new HashMap<>();
        fontSize = fontsize;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        // A null event, as when editing is started from code, makes the cell editable without any
        // lookup.
        if (e != null) {
            // Same key scheme as setEditor: row 2, column 3 gives 2003.
            int key = ((JTable) e.getSource()).getSelectedRow() * 1000 + ((JTable) e.getSource()).getSelectedColumn();
            // The selected cell, not the event's location, picks the editor, and the choice is
            // kept in the shared field.
            editor = editors.get(key);
            if (editor == null) {
                // With nothing registered, a DefaultCellEditor over a text field decides; by that
                // class's rule a mouse event starts editing only on a double click.
                editor = new DefaultCellEditor(new JFormattedTextField());
            }
            return editor.isCellEditable(e);
        }
        return true;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, boolean isSelected, final int row, final int column) {
        Integer key = row * 1000 + column;
        editor = editors.get(key);
        Font font = new Font("Tahoma", Font.PLAIN, fontSize);
        if (editor == null) {
            // The fallback is built anew for each edit and given the font, a lowered bevel border
            // and an alignment by value type: Integer and BigDecimal are centred, Double goes
            // right and anything else goes left.
            editor = new DefaultCellEditor(new JFormattedTextField());
            JFormattedTextField campoTexto = (JFormattedTextField) editor.getTableCellEditorComponent(table, value, isSelected, row, column);
            campoTexto.setFont(font);
            campoTexto.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            if (value instanceof Integer || value instanceof BigDecimal) {
                campoTexto.setHorizontalAlignment(SwingConstants.CENTER);
            } else if (value instanceof Double) {
                campoTexto.setHorizontalAlignment(SwingConstants.RIGHT);
            } else {
                campoTexto.setHorizontalAlignment(SwingConstants.LEFT);
            }
            // Selecting all the text makes typing replace the old value.
            campoTexto.selectAll();
            component = campoTexto;
            // Focus is requested through invokeLater so the request runs after the table has added
            // and shown the returned component.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (component != null) {
                        component.requestFocus();
                    }
                }
            });
        } else if (editor instanceof PasswordCellEditor) {
            // The password editor's component is cast to JPasswordField, so an editor of that type
            // must supply one.
            JPasswordField campoPass = (JPasswordField) editor.getTableCellEditorComponent(table, value, isSelected, 0, 0);
            campoPass.setFont(font);
            campoPass.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            campoPass.selectAll();
            component = campoPass;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    component.requestFocus();
                }
            });
        } else {
            component = editor.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (component == null) {
                return null;
            }
            // When the component fires a property change named "date", the edit ends and focus
            // goes back to the table.
            component.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals("date")) {
                        stopCellEditing();
                        table.requestFocus();
                    }
                }
            });
        }
        // Stop and cancel from the inner editor are fired again through this object's
        // stopCellEditing and cancelCellEditing, which notify the table listening to this editor.
        editor.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                stopCellEditing();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                cancelCellEditing();
            }
        });
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        // Before any lookup has chosen an editor, the value is null.
        if (editor != null) {
            return editor.getCellEditorValue();
        }
        return null;
    }
    
    /**
     * Registers an editor for one cell under key row * 1000 + col, for example row 1, column 4
     * gives 1004. A later call with the same key replaces the earlier editor.
     */
    public void setEditor(int row, int col, TableCellEditor editor) {
        int key = row * 1000 + col;
        editors.put(key, editor);
    }
    
    public void setFontSize(int size) {
        fontSize = size;
    }
}
