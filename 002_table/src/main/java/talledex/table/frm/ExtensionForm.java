package talledex.table.frm;

import com.toedter.calendar.JDateChooserCellEditor;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;

import talledex.table.mod.DynamicTableModel;
import talledex.table.utl.FormatCellEditor;
import talledex.table.utl.FormatCellRenderer;
import talledex.table.utl.PasswordCellRenderer;
import talledex.table.utl.PasswordCellEditor;
import talledex.table.utl.TabSettings;

/**
 * A extension form with a JTable to show the data of a DynamicTableModel
 * properly formatted with the columns data and editors. Auto Save the columns
 * configuration.
 */
public class ExtensionForm extends javax.swing.JDialog {

    /**
     * Replaces the placeholder model that initComponents sets, and is the model every column
     * lookup goes through.
     */
    private final DynamicTableModel dataModel;
    /**
     * Set once any column's preferred width changes. Column widths are written only when this is
     * set and the window is closed.
     */
    private boolean saveConfig;

    /**
     * Construct the form for the DynamicTableModel args[1] which that has
     * instanciated and loaded the data and columns required.
     *
     * @param model
     */
    public ExtensionForm(DynamicTableModel model) {
        initComponents();
        dataModel = model;
        tabDatos.setModel(dataModel);
        // The same formatting editor and renderer serve every column whose class is String, Double
        // or Integer.
        tabDatos.setDefaultEditor(String.class, new FormatCellEditor());
        tabDatos.setDefaultEditor(Double.class, new FormatCellEditor());
        tabDatos.setDefaultEditor(Integer.class, new FormatCellEditor());
        tabDatos.setDefaultRenderer(String.class, new FormatCellRenderer());
        tabDatos.setDefaultRenderer(Double.class, new FormatCellRenderer());
        tabDatos.setDefaultRenderer(Integer.class, new FormatCellRenderer());
        tabDatos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        "selectNextColumnCell");
        // The listeners are added after loadColsSet, so widths restored from the settings do not
        // mark the layout as changed.
        saveConfig = false;
        // Must precede loadColsSet so the settings are read from this model's template path.
        TabSettings.setPath(dataModel.getTemplatePath());
        TabSettings.loadColsSet(tabDatos, dataModel.getModelName());
        // Only the columns present at this point are watched.
        for (int i = 0; i < tabDatos.getColumnCount(); i++) {
            TableColumn col = tabDatos.getColumnModel().getColumn(i);
            col.addPropertyChangeListener(new ColumnListener());
        }
    }

    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        tabDatos = new javax.swing.JTable();

        // windowClosed fires only on disposal. Hiding with Escape therefore does not save the
        // widths.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(null);
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        tabDatos.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Datos"
                }));
        tabDatos.setRowHeight(25);
        tabDatos.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tabDatosKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tabDatos);
        if (tabDatos.getColumnModel().getColumnCount() > 0) {
            tabDatos.getColumnModel().getColumn(0).setHeaderValue("Datos");
        }

        getContentPane().add(jScrollPane2, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  
        if (saveConfig) {
            TabSettings.saveColsSet(tabDatos, dataModel.getModelName());
        }
    }                                 

    private void tabDatosKeyPressed(java.awt.event.KeyEvent evt) {                                    
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            // Consumed so the table's own bindings do not also act on the key.
            evt.consume();
            eliminar();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            evt.consume();
            setVisible(false);
        }
    }                                   

    /**
     * Create and set one JComboBox for the col name entered
     *
     * @param eClass
     * @param colName
     */
    public void setComboBox(Class eClass, String colName) {
        TypedQuery query;
        // Enums use their constants. Any other class needs a named query "<SimpleName>.findAll",
        // for example "Cliente.findAll". JPA rejects a missing name.
        if (eClass.isEnum()) {
            query = null;
        } else {
            query = dataModel.getDataBaseManager().getEntityManager().
                    createNamedQuery(eClass.getSimpleName() + ".findAll", eClass);
        }
        setComboBox(eClass, query, null, colName);
    }

    /**
     * Create and set one JComboBox for the col name entered
     *
     * @param query
     * @param colName
     */
    public void setComboBox(Query query, String colName) {
        // The query must not be null, because nothing else is passed to fall back on.
        setComboBox(null, query, null, colName);
    }

    /**
     * Create and set one JComboBox for the col name entered
     *
     * @param comboModel
     * @param colName
     */
    public void setComboBox(ComboBoxModel comboModel, String colName) {
        setComboBox(null, null, comboModel, colName);
    }

    /**
     * Create and set one JComboBox for the col name entered
     *
     * @param eClass
     * @param query
     * @param comboModel
     * @param colName
     */
    private void setComboBox(Class eClass, Query query, ComboBoxModel comboModel, String colName) {
        JComboBox combo;
        // A query takes priority over comboModel, and comboModel over eClass's enum constants.
        if (query != null) {
            int size = query.getResultList().size();
            Object[] listObjects = new Object[size];
            for (int i = 0; i < size; i++) {
                listObjects[i] = query.getResultList().get(i);
            }
            combo = new JComboBox(listObjects);
        } else if (comboModel != null) {
            combo = new JComboBox(comboModel);
        } else {
            combo = new JComboBox(eClass.getEnumConstants());
        }
        // findColumn gives a model index. getColumn expects view order, which loaded settings or
        // the user may have changed.
        TableColumn column = tabDatos.getColumnModel().getColumn(tabDatos.
                convertColumnIndexToView(dataModel.findColumn(colName)));
        column.setCellEditor(new DefaultCellEditor(combo));
    }

    /**
     * Edición de fecha
     *
     * @param colName
     */
    public void setDateChooser(String colName) {
        TableColumn column = tabDatos.getColumnModel().getColumn(tabDatos.
                convertColumnIndexToView(dataModel.findColumn(colName)));
        column.setCellEditor(new JDateChooserCellEditor());
    }

    /**
     * Change the editor for that col name
     *
     * @param editor
     * @param colName
     */
    public void setEditor(DefaultCellEditor editor, String colName) {
        TableColumn column = tabDatos.getColumnModel().getColumn(tabDatos.
                convertColumnIndexToView(dataModel.findColumn(colName)));
        column.setCellEditor(editor);
    }

    /**
     * Set the password editor for that col name
     *
     * @param colName
     */
    public void setPasswordChar(String colName) {
        TableColumn column = tabDatos.getColumnModel().getColumn(tabDatos.
                convertColumnIndexToView(dataModel.findColumn(colName)));
        column.setCellEditor(new PasswordCellEditor());
        // The renderer is also replaced so the value stays masked when the cell is not being
        // edited.
        column.setCellRenderer(new PasswordCellRenderer());
    }

    /**
     * Delete the current selected row if not is the last
     */
    private void eliminar() {
        // The last row is never deleted, and at least two rows and a selected one are needed. With
        // 4 rows, index 3 is protected.
        int row = tabDatos.getRowCount() - 1;
        if (row > 0 && tabDatos.getSelectedRow() >= 0 && tabDatos.getSelectedRow() != row) {
            row = tabDatos.convertRowIndexToModel(tabDatos.getSelectedRow());
            dataModel.removeRow(row);
            // Selects the same index again, which now holds the row that followed the deleted one.
            tabDatos.setRowSelectionInterval(row, row);
        }
    }

    /**
     * Get the model
     *
     * @return
     */
    public DynamicTableModel getModel() {
        return dataModel;
    }

    // Variables declaration - do not modify                     
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable tabDatos;
    // End of variables declaration                   

    class ColumnListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Only width changes count; reordering columns alone does not trigger a save.
            if (e.getPropertyName().equals("preferredWidth")) {
                saveConfig = true;
            }
        }
    }
}
