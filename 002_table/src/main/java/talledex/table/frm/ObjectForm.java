/*
 * Runs a modal dialog that edits one master object in a SpanTable (tabDatos) and its list of
 * detail rows in a JTable (tabDetalle), with an optional image beside the detail list. A caller
 * builds the form, may adjust detail column editors, calls Nuevo or Editar to load the models, and
 * then shows the dialog; after it hides, the caller reads isDone, getObject and getDetalleList.
 * Saving (button, Enter on the button, or F10) validates both models and calls Save on each, and
 * cancelling only hides the dialog. Column layouts and the form size go through TabSettings under
 * the keys "ODat" and "ODet" plus each model's name. Arrow keys move the caret between the two
 * tables.
 */
package talledex.table.frm;

import com.toedter.calendar.JDateChooserCellEditor;

import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.Query;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.spn.SpanModel;
import talledex.table.spn.SpanTable;
import talledex.table.utl.FormatCellEditor;
import talledex.table.utl.PasswordCellRenderer;
import talledex.table.utl.PasswordCellEditor;
import talledex.table.utl.SpanCellRenderer;
import talledex.table.utl.TabSettings;
import talledex.tools.utl.NsrTools;

/**
 * Formulario utilizado para colocar o editar información en una
 * nuevo/old objeto y en su lista de detalle relacionada
 */
public class ObjectForm extends JDialog {

    /**
     * Set true only by guardar, after both models validate and save; the constructor and cancelar
     * set it false. Callers read it through isDone once the modal dialog returns.
     */
    private boolean done;

    /**
     * Built in the constructor over the SpanModel passed in, not in initComponents, so it is
     * placed in jspDatos by hand.
     */
    private SpanTable tabDatos;

    /**
     * Folder of the last image chosen in btnAddActionPerformed; it starts null, so the first
     * chooser opens in JFileChooser's default folder.
     */
    private String actualdir;

    /**
     * When non-null, Editar loads the icon from pathImage + "/" + the model's image name instead
     * of from the image bytes held by the model.
     */
    private String pathImage;
    private SpanModel modeloDatos;
    /**
     * A fresh instance of the detail model's class, not the instance passed in, so the caller's
     * detail model serves only as a class template and rows are read back through getDetalleList.
     */
    private DynamicTableModel modeloDetalle;
    private javax.swing.JButton btnAdd;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnGuardar;
    private javax.swing.JButton btnSup;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jspDatos;
    private javax.swing.JLabel lblDetalle;
    private javax.swing.JLabel lblImagen;
    private javax.swing.JTable tabDetalle;

    /**
     * constructor simple sin configuraciones
     *
     * @param datamodel
     * @param detailmodel
     */
    public ObjectForm(SpanModel datamodel, DynamicTableModel detailmodel) {
        // With null editors and a null image path, no extra detail editors are set and Editar
        // shows images only from the model's bytes.
        this(datamodel, detailmodel, null, null);
    }

    /**
     * creates new form ObjectForm
     *
     * @param datamodel
     * @param detailmodel
     * @param tabeditors editores de columnas
     * @param pathimage
     */
    public ObjectForm(SpanModel datamodel, DynamicTableModel detailmodel, Map<Integer, TableCellEditor> tabeditors, String pathimage) {
        try {
            // Must run first because it creates tabDetalle, jspDatos and the labels that the rest
            // of the constructor configures.
            initComponents();

            done = false;
            actualdir = null;
            pathImage = pathimage;

            tabDatos = new SpanTable(datamodel);
            modeloDatos = datamodel;
            // Needs an accessible no-argument constructor on the detail model class; if it throws,
            // the exception is logged at the catch below and the remaining setup steps, including
            // placing tabDatos and adding listeners, do not run.
            modeloDetalle = detailmodel.getClass().newInstance();

            // Enter moves to the next cell instead of the next row, as it does by default in a
            // JTable; the same binding is put on tabDetalle further down.
            tabDatos.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                    "selectNextColumnCell");
            jspDatos.setViewportView(tabDatos);

            // Falls back to SpanCellRenderer when the model gives no renderer; the editor set next
            // is taken from the model with no such fallback.
            if (datamodel.getCellRenderer() != null) {
                tabDatos.setDefaultRenderer(Object.class, datamodel.getCellRenderer());
            } else {
                tabDatos.setDefaultRenderer(Object.class, new SpanCellRenderer());
            }
            tabDatos.setDefaultEditor(Object.class, datamodel.getCellEditor());

            // The path is taken from the detail model and is shared by all TabSettings calls, so
            // it is set before either loadColsSet call and before getSizeForm is read.
            TabSettings.setPath(modeloDetalle.getTemplatePath());
            TabSettings.loadColsSet(tabDatos, "ODat" + modeloDatos.getModelName());

            // Without a stored size, the size computed by pack in initComponents stays.
            if (TabSettings.getSizeForm() != null) {
                setSize(TabSettings.getSizeForm());
            }

            // Replaces the one-column placeholder model from initComponents; JTable rebuilds its
            // columns here, so hiding column 0 and assigning editors must come after this line.
            tabDetalle.setModel(modeloDetalle);

            // These editors are registered by value class, so they apply only to columns whose
            // model reports String, Double or Integer and that have no column-level editor of
            // their own.
            tabDetalle.setDefaultEditor(String.class, new FormatCellEditor());
            tabDetalle.setDefaultEditor(Double.class, new FormatCellEditor());
            tabDetalle.setDefaultEditor(Integer.class, new FormatCellEditor());

            tabDetalle.getInputMap(
                    javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                            "selectNextColumnCell");
            tabDetalle.setCellSelectionEnabled(true);

            // oculta la columna 0
            tabDetalle.getColumnModel().getColumn(0).setMaxWidth(0);
            tabDetalle.getColumnModel().getColumn(0).setMinWidth(0);
            tabDetalle.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
            tabDetalle.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);

            // Uses the same key that the Shift+Alt+F2 handler in initListeners uses to save, so
            // layouts round-trip between sessions.
            TabSettings.loadColsSet(tabDetalle, "ODet" + modeloDetalle.getModelName());

            // Map keys are view column positions, taken after loadColsSet has run; for example,
            // key 2 sets the editor of the third displayed column. A null map skips this step.
            if (tabeditors != null) {
                for (Map.Entry<Integer, TableCellEditor> e : tabeditors.entrySet()) {
                    tabDetalle.getColumnModel().getColumn(e.getKey()).setCellEditor(e.getValue());
                }
            }

            // Runs last because the model listener is attached to tabDatos.getModel(), which must
            // already be the final SpanModel.
            initListeners();
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(ObjectForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Lays out a GridBagLayout panel: the data table in row 1, the detail title in row 2, the
     * detail table in row 3 with the image label and the two image buttons to its right, and Save
     * and Cancel in row 4. The dialog is modal and disposes itself when closed, and pack gives it
     * its starting size.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        btnGuardar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        tabDetalle = new javax.swing.JTable();
        jspDatos = new javax.swing.JScrollPane();
        lblDetalle = new javax.swing.JLabel();
        lblImagen = new javax.swing.JLabel();
        btnAdd = new javax.swing.JButton();
        btnSup = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Inicio de Sesi\u00f3n");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setModal(true);
        // On first display the caret is put on cell (0, 1) of the data table; see
        // formWindowOpened.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        btnGuardar.setText("Guardar");
        btnGuardar.setMaximumSize(new java.awt.Dimension(75, 25));
        btnGuardar.setMinimumSize(new java.awt.Dimension(75, 25));
        btnGuardar.setPreferredSize(new java.awt.Dimension(75, 25));
        btnGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGuardarActionPerformed(evt);
            }
        });
        // Releasing Enter on a focused button runs the same action as clicking it; Cancel gets the
        // same handling below.
        btnGuardar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                btnGuardarKeyReleased(evt);
            }
        });
        // Save and Cancel share grid cell (1, 4) anchored north-east; the right insets of 95 and
        // 10 place Save to the left of Cancel.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 20, 95);
        jPanel1.add(btnGuardar, gridBagConstraints);

        btnCancelar.setText("Cancelar");
        btnCancelar.setMaximumSize(new java.awt.Dimension(75, 25));
        btnCancelar.setMinimumSize(new java.awt.Dimension(75, 25));
        btnCancelar.setPreferredSize(new java.awt.Dimension(75, 25));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnCancelar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                btnCancelarKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 20, 10);
        jPanel1.add(btnCancelar, gridBagConstraints);

        jScrollPane3.setMinimumSize(new java.awt.Dimension(23, 125));

        // A placeholder only; the constructor replaces this model with the detail model.
        tabDetalle.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Precios"
            }
        ));
        tabDetalle.setRowHeight(25);
        tabDetalle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tabDetalleFocusGained(evt);
            }
        });
        tabDetalle.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tabDetalleKeyPressed(evt);
            }
        });
        jScrollPane3.setViewportView(tabDetalle);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 835;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 30, 10, 10);
        jPanel1.add(jScrollPane3, gridBagConstraints);

        jspDatos.setMaximumSize(new java.awt.Dimension(32767, 80));
        jspDatos.setMinimumSize(new java.awt.Dimension(23, 80));
        jspDatos.setPreferredSize(new java.awt.Dimension(2, 80));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 800;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 30, 5, 30);
        jPanel1.add(jspDatos, gridBagConstraints);

        lblDetalle.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblDetalle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblDetalle.setText("Detalle");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 197;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 30, 0, 0);
        jPanel1.add(lblDetalle, gridBagConstraints);

        lblImagen.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImagen.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblImagen.setMaximumSize(new java.awt.Dimension(300, 250));
        lblImagen.setMinimumSize(new java.awt.Dimension(300, 250));
        lblImagen.setPreferredSize(new java.awt.Dimension(300, 250));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        jPanel1.add(lblImagen, gridBagConstraints);

        btnAdd.setText("<<");
        btnAdd.setToolTipText("Agregar Imagen");
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        // Both image buttons share cell (3, 3); the top inset of 30 on btnSup places it below
        // btnAdd.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 30);
        jPanel1.add(btnAdd, gridBagConstraints);

        btnSup.setText(">>");
        btnSup.setToolTipText("Quitar Imagen");
        btnSup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSupActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(30, 5, 0, 30);
        jPanel1.add(btnSup, gridBagConstraints);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void btnGuardarActionPerformed(java.awt.event.ActionEvent evt) {
        guardar();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        cancelar();
    }

    private void btnGuardarKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            guardar();
        }
    }

    private void btnCancelarKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cancelar();
        }
    }

    private void tabDetalleFocusGained(java.awt.event.FocusEvent evt) {
    }

    /**
     * Delete clears the selected cell by writing null through the table, and consuming the event
     * keeps other handlers from processing the key. Up on row 0 jumps to column 1 of the last data
     * row, which mirrors the Down handler on tabDatos.
     */
    private void tabDetalleKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            evt.consume();
            int col = tabDetalle.getSelectedColumn();
            int row = tabDetalle.getSelectedRow();
            if (row >= 0 && col >= 0) {
                tabDetalle.setValueAt(null, row, col);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (tabDetalle.getSelectedRow() == 0) {
                tabDatos.changeSelection(tabDatos.getRowCount() - 1, 1, false, false);
                tabDatos.requestFocusInWindow();
            }
        }
    }

    private void btnSupActionPerformed(java.awt.event.ActionEvent evt) {
        // Removes the image from both the model and the label.
        modeloDatos.setImage(null);
        lblImagen.setIcon(null);
    }

    /**
     * Reads the chosen file, scales it to the label's current size and stores the resulting bytes
     * in the data model. The folder is remembered even when the file cannot be read as an image.
     */
    private void btnAddActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser filechooser = new JFileChooser(actualdir);

        filechooser.setDialogTitle("Seleccione una imagen");

        // Agregamos el filtro de imagen
        FileNameExtensionFilter filtroImagen = new FileNameExtensionFilter("Archivos de imagen", "jpg", "gif", "bmp", "png");
        filechooser.setFileFilter(filtroImagen);

        if (filechooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File file = filechooser.getSelectedFile();

            byte[] imagebytes = getImageFromFile(file);

            // A file that cannot be read as an image leaves the current one in place.
            if (imagebytes != null) {
                modeloDatos.setImage(imagebytes);
                lblImagen.setIcon(new ImageIcon(imagebytes));
            }

            actualdir = file.getParent();
        }
    }

    /**
     * Column 1 is chosen so the caret lands on the first editable-looking cell of row 0; it
     * assumes the data table has at least one row.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        tabDatos.changeSelection(0, 1, false, false);
        tabDatos.requestFocus();
    }

    /**
     * Registers the application-wide F10 and Shift+Alt+F2 handling, removes it when the window
     * closes, advances the data-table selection after each edit, and links Down on the last data
     * row to the detail table.
     */
    private void initListeners() {

        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // This dispatcher receives every key event in the application. Returning false lets each
        // event continue to its normal target, so F10 saves while the keys still reach the focused
        // component. It is removed when the dialog is disposed.
        KeyEventDispatcher dispatcher = new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {

                // Only KEY_PRESSED is handled, so one keystroke triggers guardar once rather than
                // again on release or on typing.
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    int keyCode = e.getKeyCode();
                    if (keyCode == KeyEvent.VK_F10) {
                        guardar();
                    } else if (e.isShiftDown() && e.isAltDown() && keyCode == KeyEvent.VK_F2) {
                        boolean isVisible = tabDatos.getTableHeader().isVisible();
                        tabDatos.setHeaderVisible(!isVisible);

                        if (isVisible) {
                            TabSettings.saveColsSet(tabDatos, "ODat" + modeloDatos.getModelName(), getFormSize());
                            TabSettings.saveColsSet(tabDetalle, "ODet" + modeloDetalle.getModelName());
                        }
                    }
                }
                return false;
            }

        };
        manager.addKeyEventDispatcher(dispatcher);
        // windowClosed fires only after the dialog is disposed, for example when the window is
        // closed with DISPOSE_ON_CLOSE; the setVisible(false) calls in guardar and cancelar do not
        // fire it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                manager.removeKeyEventDispatcher(dispatcher);
            }
        });

        // After a cell value is stored, the selection moves one column to the right. For example,
        // with five columns, editing row 0, column 1 selects (0, 2). The row advances only when
        // the next column index is greater than the column count.
        tabDatos.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE) {
                    int nextcol = e.getColumn() + 1;
                    int nextrow = e.getFirstRow();

                    if (nextcol > tabDatos.getColumnCount()) {
                        ++nextrow;
                    }
                    tabDatos.changeSelection(nextrow, nextcol, false, false);
                }
            }

        });

        tabDatos.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Runs on key release, after the default Down action has already tried to move the
                // caret. It lands on detail cell (0, 1) because column 0 is collapsed.
                if (tabDatos.getSelectedRow() == tabDatos.getRowCount() - 1) {
                    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        tabDetalle.changeSelection(0, 1, false, false);
                        tabDetalle.requestFocusInWindow();
                    }
                }
            }
        });
    }

    /**
     * Limpia los modelos para un nuevo ingreso, se agrega un fila vacia a la
     * tabla de detalle
     *
     * @param idroot
     */
    public void Nuevo(String idroot) {
        // A null object makes Nuevo clear the data model instead of loading an object.
        Nuevo(null, idroot);
    }

    /**
     * Limpia los modelos para un nuevo ingreso, se agrega un fila vacia a la
     * tabla de detalle
     *
     * @param idroot
     *
     */
    public void Nuevo(Object object, String idroot) {
        // Loads or clears the master first, so setParameterField links the detail model to the
        // current master object through idroot. It then adds one blank row in EMPTY state for
        // typing. The image label is left unchanged.
        try {
            if (object != null) {
                modeloDatos.setObject(object);
            } else {
                modeloDatos.clearData();
            }

            modeloDetalle.clearData();
            modeloDetalle.setParameterField(idroot, modeloDatos.getObject());
            modeloDetalle.addRow(modeloDetalle.getModelClass().newInstance(), DataState.EMPTY);
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(ObjectForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Existing detail rows enter in NONE state, and a blank EMPTY row is appended after them. The
     * master object must be set before setParameterField so that the link refers to it.
     */
    public void Editar(Object object, List<?> detallelist, String idroot) {
        try {
            modeloDatos.setObject(object);

            modeloDetalle.clearData();
            for (Object detalle : detallelist) {
                modeloDetalle.addRow(detalle, DataState.NONE);
            }

            modeloDetalle.setParameterField(idroot, modeloDatos.getObject());
            modeloDetalle.addRow(modeloDetalle.getModelClass().newInstance(), DataState.EMPTY);

            // Cleared first, so an object without an image does not keep the icon of the
            // previously edited one.
            lblImagen.setIcon(null);

            // setNoImage hides only the buttons, so the label stays visible and stored images are
            // still shown.
            if (lblImagen.isVisible()) {
                if (pathImage != null) {
                    // Returns null when the model has no image name or the file cannot be read,
                    // which leaves the label empty.
                    lblImagen.setIcon(getImageFromFile(modeloDatos.getImageName()));
                } else if (modeloDatos.getImage() != null) {
                    lblImagen.setIcon(new ImageIcon(modeloDatos.getImage()));
                }
            }
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(ObjectForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reads from the form's own detail model instance; call it after the dialog returns.
     */
    public List<?> getDetalleList() {
        return modeloDetalle.getDataList();
    }

    /**
     * No muestra lo elementos para agregar imagenes
     */
    public void setNoImage() {
        // The label itself stays visible, so Editar can still display an image, but the user can
        // no longer add or remove one.
        btnAdd.setVisible(false);
        btnSup.setVisible(false);
        lblImagen.setBorder(null);
    }

    /**
     * Cambia el titulo de la lista detalle
     *
     * @param title
     */
    public void setDetailTitle(String title) {
        lblDetalle.setText(title);
    }

    /**
     * Returns the master object held by the data model, including any edits made in the dialog.
     */
    public Object getObject() {
        return modeloDatos.getObject();
    }

    /**
     * Guarda la informacion antes de cerrar el panel
     */
    private void guardar() {
        // The checks run in order and stop at the first failure: a null master, then master
        // validation, then detail validation. Save is called on either model only after all three
        // checks pass. On failure the dialog stays open and done is left unchanged.
        if (modeloDatos.getObject() != null
                && modeloDatos.DataValidate("Aviso")
                && modeloDetalle.DataValidate()) {

            modeloDatos.Save();
            modeloDetalle.Save();

            done = true;
            // Hiding the modal dialog returns control to the caller's blocked setVisible(true)
            // call.
            setVisible(false);
        }
    }

    /**
     * Oculta el panel
     */
    private void cancelar() {
        // Nothing is saved; the caller sees done as false after setVisible returns.
        done = false;
        setVisible(false);
    }

    /**
     * @param filename
     * @return ImageIcon
     */
    private ImageIcon getImageFromFile(String filename) {
        // A null name gives null; otherwise the file is resolved under pathImage with a "/"
        // separator.
        if (filename != null) {
            File file = new File(pathImage + "/" + filename);

            byte[] imagen = getImageFromFile(file);

            if (imagen != null) {
                return new ImageIcon(imagen);
            }
        }

        return null;
    }

    /**
     * @param file
     * @return array byte[] con datos de la imagen
     */
    private byte[] getImageFromFile(File file) {
        // Any exception while reading or scaling, including failures on a file that ImageIO cannot
        // decode, returns null, and callers treat null as no image. Scaling uses the label's
        // current width and height.
        try {
            BufferedImage bimage = ImageIO.read(file);
            return NsrTools.getScaleJPGImage(bimage, lblImagen.getWidth(), lblImagen.getHeight());
        } catch (IOException ex) {
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @return dimension de este objeto
     */
    private Dimension getFormSize() {
        // Passed to TabSettings.saveColsSet so the next construction can restore the dialog size.
        return new Dimension(this.getWidth(), this.getHeight());
    }

    /**
     * @param query
     * @param colName
     */
    public void setComboBox(Query query, String colName) {
        // Fills the combo box editor from the query's results.
        setComboBox(null, query, null, colName);
    }

    /**
     * @param comboModel
     * @param colName
     */
    public void setComboBox(ComboBoxModel comboModel, String colName) {
        // Uses the given combo box model as is.
        setComboBox(null, null, comboModel, colName);
    }

    /**
     * Agrega el comboBox en el editor de una tabla
     *
     * @param eClass clase de Enumerador
     * @param query
     * @param comboModel
     * @param colName
     */
    private void setComboBox(Class eClass, Query query, ComboBoxModel comboModel, String colName) {
        // Source priority: query results first, then the combo box model, then the enum constants
        // of eClass. The column is found by model name and converted to a view index, so the
        // editor lands on the right column even after columns are reordered. An unknown name
        // yields -1, and getColumn then throws.
        JComboBox combo;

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

        TableColumn column = tabDetalle.getColumnModel().getColumn(
                tabDetalle.convertColumnIndexToView(
                        modeloDetalle.findColumn(colName)));
        column.setCellEditor(new DefaultCellEditor(combo));
    }

    /**
     * Agrega el date chooser en el editor de una tabla
     *
     * @param colName
     */
    public void setDateChooser(String colName) {
        // Uses the same name-to-view-index lookup as setComboBox, and the same -1 result for an
        // unknown name.
        TableColumn column = tabDetalle.getColumnModel().getColumn(
                tabDetalle.convertColumnIndexToView(
                        modeloDetalle.findColumn(colName)));
        column.setCellEditor(new JDateChooserCellEditor());
    }

    /**
     * Agrega un editor en una columna especifica de la tabla
     *
     * @param editor
     * @param colName
     */
    public void setEditor(DefaultCellEditor editor, String colName) {
        // Replaces any editor set for this column by class, by the constructor map or by an
        // earlier call.
        TableColumn column = tabDetalle.getColumnModel().getColumn(
                tabDetalle.convertColumnIndexToView(
                        modeloDetalle.findColumn(colName)));
        column.setCellEditor(editor);
    }

    /**
     * @param colName
     */
    public void setPasswordChar(String colName) {
        TableColumn column = tabDetalle.getColumnModel().getColumn(
                tabDetalle.convertColumnIndexToView(
                        modeloDetalle.findColumn(colName)));
        // The editor and the renderer are set on the same column, so both editing and display of
        // this column go through the password classes.
        column.setCellEditor(new PasswordCellEditor());
        column.setCellRenderer(new PasswordCellRenderer());
    }
}
