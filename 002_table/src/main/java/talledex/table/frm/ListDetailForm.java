/*
 * Shows a master table and a detail table in one internal frame, where in filtered mode the detail
 * view keeps only rows whose model column 0 matches a key that getFiltro derives from the selected
 * master row. Callers bind models with setDatos and setDetalle, name the linking fields with
 * setFields, add column editors, then call cargarDatos, which hooks the table listeners once and
 * loads both models. Selecting a master row runs changeRow, which appends an EMPTY detail row
 * linked to that master object by reflection, filters the detail view by the key and, in layout 4,
 * refreshes the image pane. eliminar and evento act on whichever table last gained focus, and
 * nuevo and edit events open an ObjectForm when an object model is set. Column widths and frame
 * size go to TabSettings on close if a column was resized.
 */
package talledex.table.frm;

import com.toedter.calendar.JDateChooserCellEditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.spn.SpanModel;
import talledex.table.utl.FormatCellEditor;
import talledex.table.utl.FormatCellRenderer;
import talledex.table.utl.PasswordCellRenderer;
import talledex.table.utl.PasswordCellEditor;
import talledex.table.utl.TabSettings;
import talledex.tools.utl.NsrTools;

import net.coderazzi.filters.gui.TableFilterHeader;

public class ListDetailForm extends InternalForm {

    /**
     * Master table model; its row objects are what new detail objects get linked to, and its
     * per-row filter values become the detail keys.
     */
    private DynamicTableModel dataModel;
    /**
     * Column filter header that setDatos installs on the master table.
     */
    private TableFilterHeader filter;
    /**
     * Detail table model; in filtered mode it holds the detail rows of many master rows at once,
     * and the sorter's row filter decides which of them show.
     */
    private DynamicTableModel detailModel;
    /**
     * Set by setObjectModel; while it is null, nuevo and the edit event do nothing.
     */
    private SpanModel objectModel;
    /**
     * Row sorter of the detail table, created in setDetalle; changeRow replaces its row filter
     * each time the master row changes.
     */
    private TableRowSorter sorter;
    /**
     * Handed to the detail model as its id filter by setDetalle and by setFields.
     */
    private String fieldFilter;
    /**
     * Name of the field on a detail object that getObject fills with the master row object; also
     * handed to the detail model and to ObjectForm.
     */
    private String idRoot;
    /**
     * Set by ColumnListener when a column width changes; only then does closing the frame write
     * column settings.
     */
    private boolean saveConfig;
    /**
     * When true, changeRow adds no EMPTY detail row; the master INSERT listener adds one per
     * inserted master row through addDetail instead.
     */
    private boolean toInsert;
    /**
     * Detail mode: true filters one shared detail model by key, false passes the selected master
     * data row to detailModel.changeRow.
     */
    private boolean sortedRow;
    /**
     * Table that last gained focus: 0 before any, 1 the master table, 2 the detail table.
     */
    private byte tabSel;
    /**
     * Set once the table listeners are added, so a reload does not add them again.
     */
    private boolean listeners;
    /**
     * Counter behind the temporary keys nw1, nw2 and so on that getFiltro gives rows with no id
     * key and a stored filter of "-1".
     */
    private int count;
    /**
     * Folder the image chooser opens in; it stays null until a file is chosen, so the first
     * chooser starts in its default directory.
     */
    private String actualdir;
    /**
     * Trimmed image folder, or null when none or a blank one was given; when set, changeRow reads
     * the master row's image from a file there instead of from the model bytes.
     */
    private String pathImage;
    /**
     * Detail-column editors keyed by model column index, filled by the editor setters for table 2
     * and handed to every ObjectForm.
     */
    private HashMap<Integer,TableCellEditor> tableEditors;

    /**
     * Defaults to orientation 2, which stacks the two table panels, with no image folder.
     */
    public ListDetailForm(String titulo1, String titulo2) {
        this(titulo1, titulo2,2,null);
    }

    /**
     * Same as the four-argument constructor with no image folder.
     */
    public ListDetailForm(String titulo1, String titulo2, Integer orientacion) {
        this(titulo1, titulo2,orientacion,null);
    }

    /**
     * Crea una instancia de ListDetailForm
     *
     * @param titulo1     titulo de la tabla de datos
     * @param titulo2     titulo de la tabla de detalle
     * @param orientacion disposicion del formulario (3 y 4 usan el panel anexo,
     *                    4 ademas muestra la imagen)
     * @param pathimage   carpeta de las imagenes, o null
     */
    public ListDetailForm(String titulo1, String titulo2,Integer orientacion,String pathimage) {
        // All widgets exist after initComponents; the image controls are then hidden and only
        // orientation 4 turns them back on.
        initComponents();
        lblImagen.setVisible(false);
        btnAdd.setVisible(false);
        btnSup.setVisible(false);
        btnCom.setVisible(false);
        actualdir=null;
        objectModel=null;
        tableEditors=new HashMap<>();
        // ipady1 pads the master panel and ipady2 the image panel: on a screen at least 960 pixels
        // high they become 200 and 100, on a smaller one they stay 100 and 150.
        int ipady1=100;
        int ipady2=150;
        //altura de pantalla
        double alto = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        if(alto>=960){
            ipady1=200;
            ipady2=100;
        }
        
        // A blank folder counts as none, so pathImage is either null or a trimmed, non-empty path.
        pathImage=null;
        if(pathimage!=null && !pathimage.trim().isEmpty()){
            pathImage=pathimage.trim();
        }
        
        // Orientations 3 and 4 use a grid bag: the master panel spans two cells on the top row,
        // the detail panel sits bottom left and the image panel bottom right.
        if (orientacion == 3 || orientacion == 4) {
            // Single selection, so only one data row is selected at a time in these layouts.
            tabDatos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // In orientation 4 the toggle always shows; the image label and its two buttons show
            // at once only with an image folder, but the toggle can show them later either way.
            if(orientacion == 4){
                if(pathImage!=null){
                    lblImagen.setVisible(true);
                    btnAdd.setVisible(true);
                    btnSup.setVisible(true);
                }
                btnCom.setVisible(true);
            }
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.ipadx = 1112;
            gridBagConstraints.ipady = ipady1;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(10, 20, 0, 20);
            getContentPane().add(panelDatos, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.ipadx = 400;
            gridBagConstraints.ipady = 25;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(0, 20, 10, 10);
            getContentPane().add(panelDetalle, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.ipadx = 650;
            gridBagConstraints.ipady = ipady2;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(10, 5, 30, 5);
            // The etched border set by initComponents is dropped in this layout.
            panelFill.setBorder(null);
            getContentPane().add(panelFill, gridBagConstraints);
        } else {
            // Other orientations drop the image panel and give orientacion to GridLayout as its
            // row count: 2 stacks the two panels, while 1 makes GridLayout add a second column so
            // they sit side by side.
            getContentPane().remove(panelFill);
            getContentPane().setLayout(new GridLayout(orientacion, 1));
            getContentPane().add(panelDatos);
            getContentPane().add(panelDetalle);
        }
        lblDatos.setText(titulo1);
        lblDetalle.setText(titulo2);
        // Start state: no settings to save, detail rows added per selection, shared filtered
        // detail model, no table focused, temporary keys begin at nw1.
        saveConfig = false;
        toInsert = false;
        sortedRow = true;
        tabSel = 0;
        count = 1;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelDetalle = new JPanel();
        lblDetalle = new JLabel();
        jScrollPane3 = new JScrollPane();
        tabDetalle = new JTable();
        panelDatos = new JPanel();
        lblDatos = new JLabel();
        jScrollPane2 = new JScrollPane();
        tabDatos = new JTable();
        panelFill = new JPanel();
        btnSup = new JButton();
        btnAdd = new JButton();
        lblImagen = new JLabel();
        btnCom = new JButton();

        // Of all frame events only the closed event does anything, saving column settings.
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(new InternalFrameListener() {
            @Override
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            @Override
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        panelDetalle.setLayout(new GridBagLayout());

        // Style 1 is bold.
        lblDetalle.setFont(new Font("Tahoma", 1, 12));
        lblDetalle.setHorizontalAlignment(SwingConstants.LEFT);
        lblDetalle.setText("Datos");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 197;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panelDetalle.add(lblDetalle, gridBagConstraints);

        // Keeps a minimum height for the detail table's scroll pane when the panel is squeezed.
        jScrollPane3.setMinimumSize(new Dimension(23, 125));

        // Placeholder one-column models; setDetalle and setDatos replace them with the real
        // models.
        tabDetalle.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Datos"
            }
        ));
        tabDetalle.setRowHeight(25);
        tabDetalle.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                tabDetalleFocusGained(evt);
            }
        });
        tabDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                tabDetalleKeyPressed(evt);
            }
        });
        jScrollPane3.setViewportView(tabDetalle);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 835;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 10);
        panelDetalle.add(jScrollPane3, gridBagConstraints);

        panelDatos.setLayout(new GridBagLayout());

        lblDatos.setFont(new Font("Tahoma", 1, 12));
        lblDatos.setText("Datos");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 196;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        panelDatos.add(lblDatos, gridBagConstraints);

        tabDatos.setModel(new DefaultTableModel(
            new Object [][] {
            },
            new String [] {
                "Datos"
            }
        ));
        tabDatos.setRowHeight(25);
        tabDatos.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                tabDatosFocusGained(evt);
            }
        });
        tabDatos.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                tabDatosKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tabDatos);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 835;
        gridBagConstraints.ipady = 247;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 10);
        panelDatos.add(jScrollPane2, gridBagConstraints);

        panelFill.setBorder(BorderFactory.createEtchedBorder());
        panelFill.setLayout(new GridBagLayout());

        // The >> button removes the selected master row's image.
        btnSup.setText(">>");
        btnSup.setToolTipText("Quitar Imagen");
        btnSup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSupActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panelFill.add(btnSup, gridBagConstraints);
        btnSup.getAccessibleContext().setAccessibleDescription("Quitar Imagen");

        // The << button picks an image file for the selected master row.
        btnAdd.setText("<<");
        btnAdd.setToolTipText("Agregar Imagen");
        btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelFill.add(btnAdd, gridBagConstraints);
        btnAdd.getAccessibleContext().setAccessibleDescription("Agregar Imagen");

        lblImagen.setHorizontalAlignment(SwingConstants.CENTER);
        lblImagen.setBorder(BorderFactory.createEtchedBorder());
        // The label is fixed at 300 by 250; chosen images are scaled to its current size.
        lblImagen.setMaximumSize(new Dimension(300, 250));
        lblImagen.setMinimumSize(new Dimension(300, 250));
        lblImagen.setPreferredSize(new Dimension(300, 250));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panelFill.add(lblImagen, gridBagConstraints);

        // The == button toggles the image pane; its visibility also decides whether changeRow
        // refreshes the image and whether ObjectForm gets setNoImage.
        btnCom.setText("==");
        btnCom.setToolTipText("Mostar Imagen");
        btnCom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnComActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panelFill.add(btnCom, gridBagConstraints);

        // The constructor always swaps this layout for a GridBagLayout or a GridLayout, so these
        // group sizes only shape the pack below.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(panelDetalle, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(panelFill, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(panelDatos, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelDatos, GroupLayout.PREFERRED_SIZE, 373, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(panelDetalle, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
                    .addComponent(panelFill, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame from the generated layout before the constructor rearranges the panels.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Focus marks the master table as the target of eliminar and evento.
     */
    private void tabDatosFocusGained(FocusEvent evt) {// GEN-FIRST:event_tabDatosFocusGained
        tabSel = 1;
    }// GEN-LAST:event_tabDatosFocusGained

    /**
     * Focus marks the detail table as the target of eliminar and evento.
     */
    private void tabDetalleFocusGained(FocusEvent evt) {// GEN-FIRST:event_tabDetalleFocusGained
        tabSel = 2;
    }// GEN-LAST:event_tabDetalleFocusGained

    /**
     * Delete sets the first selected cell to null; consuming the event keeps the table's own key
     * handling from also acting on it, and JTable.setValueAt maps the view indexes to the model.
     */
    private void tabDatosKeyPressed(KeyEvent evt) {// GEN-FIRST:event_tabDatosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            evt.consume();
            int col = tabDatos.getSelectedColumn();
            int row = tabDatos.getSelectedRow();
            if (row >= 0 && col >= 0) {
                tabDatos.setValueAt(null, row, col);
            }
        }
    }// GEN-LAST:event_tabDatosKeyPressed

    /**
     * Same Delete handling for the detail table.
     */
    private void tabDetalleKeyPressed(KeyEvent evt) {// GEN-FIRST:event_tabDetalleKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            evt.consume();
            int col = tabDetalle.getSelectedColumn();
            int row = tabDetalle.getSelectedRow();
            if (row >= 0 && col >= 0) {
                tabDetalle.setValueAt(null, row, col);
            }
        }
    }// GEN-LAST:event_tabDetalleKeyPressed

    /**
     * Runs when the frame closes and writes settings only if a column width changed after the
     * listeners were added.
     */
    private void formInternalFrameClosed(InternalFrameEvent evt) {// GEN-FIRST:event_formInternalFrameClosed
        if (saveConfig) {
            // The frame size is stored with the master layout only, and setDatos restores it from
            // there.
            Dimension size = new Dimension(this.getWidth(), this.getHeight());
            // Each layout goes to its own model's template path, where setDatos and setDetalle
            // read it.
            TabSettings.setPath(dataModel.getTemplatePath());
            TabSettings.saveColsSet(tabDatos, "Dat" + dataModel.getModelName(), size);
            TabSettings.setPath(detailModel.getTemplatePath());
            TabSettings.saveColsSet(tabDetalle, "Det" + detailModel.getModelName());
        }
    }// GEN-LAST:event_formInternalFrameClosed

    /**
     * Clears the image of the first selected master row in the label and the model; the view index
     * is converted because the filter header or sorting can reorder master rows.
     */
    private void btnSupActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSupActionPerformed
        int row = tabDatos.getSelectedRow();
        if (row >= 0) {
            row = tabDatos.convertRowIndexToModel(row);
            lblImagen.setIcon(null);
            dataModel.setImage(null, row);
        }
    }// GEN-LAST:event_btnSupActionPerformed

    /**
     * Needs a selected master row; the row is fixed as a model index before the dialog opens.
     */
    private void btnAddActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnAddActionPerformed
        int row = tabDatos.getSelectedRow();
        if (row >= 0) {
            row = tabDatos.convertRowIndexToModel(row);
            JFileChooser filechooser = new JFileChooser(actualdir);
            filechooser.setDialogTitle("Seleccione una imagen");
            // Crear un filtro
            FileNameExtensionFilter filtroImagen = new FileNameExtensionFilter("Archivos de imagen", "jpg", "gif", "bmp", "png");
            filechooser.setFileFilter(filtroImagen);
            // Comprobar si se selecciono un archivo
            if (filechooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                File file = filechooser.getSelectedFile();
                // The image is scaled to the label's current size and stored as bytes. A file that
                // cannot be read gives null and leaves the current image in place.
                byte[] imagebytes = getImageFromFile(file);
                if (imagebytes != null) {
                    dataModel.setImage(imagebytes, row);
                    lblImagen.setIcon(new ImageIcon(imagebytes));
                }
                // The next chooser starts in this file's folder even when the file could not be
                // read.
                actualdir = file.getParent();
            }
        }
    }// GEN-LAST:event_btnAddActionPerformed

    /**
     * Shows or hides the image label and both image buttons together.
     */
    private void btnComActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnComActionPerformed
        boolean value = !lblImagen.isVisible();
        lblImagen.setVisible(value);
        btnAdd.setVisible(value);
        btnSup.setVisible(value);
    }// GEN-LAST:event_btnComActionPerformed

    // <editor-fold defaultstate="collapsed" desc="Metodos publicos">
    // Evento Nuevo
    @Override
    public void nuevo() {
        // Opens an ObjectForm for a new master object with the detail model, detail editors and
        // image folder, and reloads both tables only if the form reports it is done.
        if (objectModel != null) {
            ObjectForm objectform = new ObjectForm(objectModel, detailModel, tableEditors, pathImage);
            // btnCom is visible only in orientation 4, so every other layout calls setNoImage on
            // the form.
            if(!btnCom.isVisible())
                objectform.setNoImage();
            objectform.setDetailTitle(lblDetalle.getText());
            objectform.Nuevo(idRoot);
            objectform.setTitle("Nuevo");
            // The frame icon becomes the dialog's window icon; getIconToImage paints any
            // non-ImageIcon into an image first.
            Image image = getIconToImage(getFrameIcon());
            objectform.setIconImage(image);
            objectform.setLocationRelativeTo(null);
            objectform.setVisible(true);
            if (objectform.isDone()) {
                cargarDatos();
            }
            // Disposed only after isDone has been read.
            objectform.dispose();
        }
    }

    /**
     * Reloads both models, then passes a cancelar event to the master model.
     */
    @Override
    public void cancelar() {
        cargarDatos();
        dataModel.Evento("cancelar");
    }

    // Evento Guardar
    @Override
    public void guardar() {
        // Runs only when both models validate; detail deletions are applied first, then the master
        // model is saved, the detail copies below are made, the detail model is saved and both
        // tables reload.
        if (dataModel.DataValidate() && detailModel.DataValidate()) {
            detailModel.DeleteData();
            dataModel.Save();
            // With several master rows selected, the detail rows shown for the first selected row
            // are copied to the others: NEW rows are added under each other row's key, UPDATE rows
            // are applied with its filter. Example: with view rows 2, 5 and 7 selected and one NEW
            // detail row showing, that row is added for rows 5 and 7.
            if (tabDatos.getSelectedRowCount() > 0) {
                int row = tabDatos.convertRowIndexToModel(tabDatos.getSelectedRow());
                // Model indexes of the visible detail rows are taken before any row is added, so
                // copies added in the loop are not copied again.
                List<Integer> detalleList = new ArrayList<>();
                for (int i = 0; i < tabDetalle.getRowCount(); i++) {
                    detalleList.add(tabDetalle.convertRowIndexToModel(i));
                }
                for (int i : tabDatos.getSelectedRows()) {
                    int index = tabDatos.convertRowIndexToModel(i);
                    if (index != row) {
                        String filtro = getFiltro(index);
                        for (Integer integer : detalleList) {
                            int indexdet = integer;
                            if (detailModel.getState(indexdet) == DataState.NEW) {
                                Object newobject = detailModel.getNewObject(dataModel.getRow(index), indexdet);
                                detailModel.addRow(newobject, DataState.NEW, filtro, false);
                            } else if (detailModel.getState(indexdet) == DataState.UPDATE) {
                                detailModel.updateObject(dataModel.getFilter(index), indexdet);
                            }
                        }
                    }
                }
            }
            detailModel.Save();
            cargarDatos();
        }
    }

    // Evento Eliminar
    @Override
    public void eliminar() {
        // Deleting a master row needs master focus, a writable master model and a selected row.
        int row;
        if (tabSel == 1 && !dataModel.isReadOnly() && tabDatos.getSelectedRow() >= 0) {
            // In filtered mode each visible detail row of that master goes first: every pass
            // converts view row 0 afresh and removes it, until the filter shows no rows. In
            // unfiltered mode the detail model gets removeObject with "-1" and the master row
            // object.
            if (sortedRow) {
                while (tabDetalle.getRowCount() > 0) {
                    row = tabDetalle.convertRowIndexToModel(0);
                    detailModel.removeRow(row);
                }
            } else {
                row = tabDatos.convertRowIndexToModel(tabDatos.getSelectedRow());
                detailModel.removeObject("-1", dataModel.getRow(row));
            }

            // The view index is read before the removal because the reselection below reuses it.
            int view = tabDatos.getSelectedRow();
            row = tabDatos.convertRowIndexToModel(view);
            dataModel.removeRow(row);
            // The same view index is reselected so the next row takes the selection; after
            // deleting the last row nothing is reselected.
            if (tabDatos.getRowCount() > view) {
                tabDatos.setRowSelectionInterval(view, view);
            }
        } else if (tabSel == 2 && sortedRow) {
            // Detail deletion works only in filtered mode with more than one visible detail row,
            // and never on the last visible row. With one master row selected it removes that row
            // and reselects the same view index; with several it removes the same detail object
            // under the filter of each selected master row.
            row = tabDetalle.getRowCount() - 1;
            int view = tabDetalle.getSelectedRow();
            if (row > 0 && view >= 0 && view != row) {
                row = tabDetalle.convertRowIndexToModel(view);
                if (tabDatos.getSelectedRowCount() == 1) {
                    detailModel.removeRow(row);
                    if (tabDetalle.getRowCount() > view) {
                        tabDetalle.setRowSelectionInterval(view, view);
                    }
                } else {
                    Object object = detailModel.getRow(row);
                    for (int i : tabDatos.getSelectedRows()) {
                        int index = tabDatos.convertRowIndexToModel(i);
                        detailModel.removeObject(dataModel.getFilter(index), object);
                    }
                }
            }
        }
    }

    /**
     * Edit keys open ObjectForm on the selected master object; any other key is passed to the
     * focused table's model after its selected row is marked.
     */
    @Override
    public void evento(String key) {
        if (tabSel == 1) {
            // Any key containing "edit", in any letter case, opens the edit dialog when an object
            // model is set and a data row is selected. Other keys go to the model of the focused
            // table, with its selected row marked first.
            if (key.toLowerCase().contains("edit")) {
                if (objectModel != null && tabDatos.getSelectedRow() >= 0) {
                    int index = tabDatos.convertRowIndexToModel(tabDatos.getSelectedRow());
                    dataModel.setSelectRow(index);
                    // The form gets the master object and only the visible detail rows whose state
                    // is not EMPTY, so the entry row that changeRow appends is left out.
                    ObjectForm objectform = new ObjectForm(objectModel, detailModel, tableEditors, pathImage);
                    List<Object> detallelist = new ArrayList<>();
                    for (int row = 0; row < tabDetalle.getRowCount(); row++) {
                        if (detailModel.getState(tabDetalle.convertRowIndexToModel(row)) != DataState.EMPTY) {
                            detallelist.add(detailModel.getRow(tabDetalle.convertRowIndexToModel(row)));
                        }
                    }
                    objectform.Editar(dataModel.getRow(index), detallelist, idRoot);
                    objectform.setTitle("Edición");
                    if(!btnCom.isVisible())
                        objectform.setNoImage();
                    objectform.setDetailTitle(lblDetalle.getText());
                    Image image = getIconToImage(getFrameIcon());
                    objectform.setIconImage(image);
                    objectform.setLocationRelativeTo(null);
                    objectform.setVisible(true);
                    if (objectform.isDone()) {
                        cargarDatos();
                    }
                    objectform.dispose();
                }
            } else {
                dataModel.setSelectRow(tabDatos.convertRowIndexToModel(tabDatos.getSelectedRow()));
                dataModel.Evento(key);
            }
        } else if (tabSel == 2) {
            // The selected detail row is converted to a model index and marked before the key goes
            // to the detail model.
            detailModel.setSelectRow(tabDetalle.convertRowIndexToModel(tabDetalle.getSelectedRow()));
            detailModel.Evento(key);
        }
    }

    @Override
    public DynamicTableModel getModel() {
        return dataModel;
    }

    /**
     * Enum columns list the enum constants; any other class lists the results of the named query
     * SimpleName.findAll, for example Item.findAll for a class Item, run on the master model's
     * entity manager even for a detail column.
     */
    public void setComboBox(int tabNum, Class eClass, String colName) {
        TypedQuery query;
        if (eClass.isEnum()) {
            query = null;
        } else {
            query = dataModel.getDataBaseManager().getEntityManager().
                    createNamedQuery(eClass.getSimpleName() + ".findAll", eClass);
        }
        setComboBox(tabNum, eClass, query, null, colName);
    }

    /**
     * Lists the query's results in the named column's combo editor.
     */
    public void setComboBox(int tabNum, Query query, String colName) {
        setComboBox(tabNum, null, query, null, colName);
    }

    /**
     * Uses the given combo model for the named column's editor.
     */
    public void setComboBox(int tabNum, ComboBoxModel comboModel, String colName) {
        setComboBox(tabNum, null, null, comboModel, colName);
    }

    /**
     * Takes the query first, then the combo model, then the enum class; table number 1 is the
     * master table and any other number the detail table.
     */
    private void setComboBox(int tabNum, Class eClass, Query query, ComboBoxModel comboModel, String colName) {
        JComboBox combo;
        if (query != null) {
            // The query results are copied into an array so the combo gets a fixed item list.
            int size = query.getResultList().size();
            Object[] listObjects = new Object[size];
            for (int i = 0; i < size; i++) {
                listObjects[i] = query.getResultList().get(i);
            }
            combo = new JComboBox(listObjects);
        } else {
            if (comboModel != null) {
                combo = new JComboBox(comboModel);
            } else {
                // The model gives an enum cell as its constant's name, so the combo opens on that constant.
                combo = new JComboBox(eClass.getEnumConstants()) {
                    @Override
                    public void setSelectedItem(Object item) {
                        super.setSelectedItem(item instanceof String ? Enum.valueOf(eClass, (String) item) : item);
                    }
                };
            }
        }
        TableColumn column;
        // The column is found by its model name and converted to a view index, since the user may
        // have moved columns.
        if (tabNum == 1) {
            column = tabDatos.
                    getColumnModel().getColumn(tabDatos.convertColumnIndexToView(dataModel.findColumn(colName)));
        } else {
            column = tabDetalle.
                    getColumnModel().getColumn(tabDetalle.convertColumnIndexToView(detailModel.findColumn(colName)));
        }
        column.setCellEditor(new DefaultCellEditor(combo));
        // Only detail editors are recorded, by model index, for ObjectForm.
        if(tabNum==2){  
            tableEditors.put(column.getModelIndex(), column.getCellEditor());
        }
    }

    /**
     * Installs a JCalendar date picker as the named column's editor, found and recorded like the
     * combo editors.
     */
    public void setDateChooser(int tabNum, String colName) {
        TableColumn column;
        if (tabNum == 1) {
            column = tabDatos.
                    getColumnModel().getColumn(tabDatos.convertColumnIndexToView(dataModel.findColumn(colName)));
        } else {
            column = tabDetalle.
                    getColumnModel().getColumn(tabDetalle.convertColumnIndexToView(detailModel.findColumn(colName)));
        }
        column.setCellEditor(new JDateChooserCellEditor());
        if(tabNum==2){  
            tableEditors.put(column.getModelIndex(), column.getCellEditor());
        }
    }

    /**
     * Installs a caller-made editor, found and recorded like the combo editors.
     */
    public void setEditor(int tabNum, DefaultCellEditor editor, String colName) {
        TableColumn column;
        if (tabNum == 1) {
            column = tabDatos.
                    getColumnModel().getColumn(tabDatos.convertColumnIndexToView(dataModel.findColumn(colName)));
        } else {
            column = tabDetalle.
                    getColumnModel().getColumn(tabDetalle.convertColumnIndexToView(detailModel.findColumn(colName)));
        }
        column.setCellEditor(editor);
        if(tabNum==2){  
            tableEditors.put(column.getModelIndex(), column.getCellEditor());
        }
    }

    /**
     * Masks the named column both when shown and when edited; it always targets the master table.
     */
    public void setPasswordChar(String colName) {
        TableColumn column;
        column = tabDatos.
                getColumnModel().getColumn(tabDatos.convertColumnIndexToView(dataModel.findColumn(colName)));
        column.setCellEditor(new PasswordCellEditor());
        column.setCellRenderer(new PasswordCellRenderer());
    }

    /**
     * Shows the asterisk option in the filter header by default.
     */
    public void setDatos(DynamicTableModel model) {
        setDatos(model, true);
    }

    /**
     * Binds the master model, its editors and renderer and the filter header, then restores the
     * column settings and frame size saved under Dat plus the model name.
     */
    public void setDatos(DynamicTableModel model, boolean asterisk) {
        dataModel = model;
        tabDatos.setModel(dataModel);
        // String and each number type get their own FormatCellEditor, while one FormatCellRenderer
        // instance serves all of them.
        tabDatos.setDefaultEditor(String.class, new FormatCellEditor());
        tabDatos.setDefaultEditor(Double.class, new FormatCellEditor());
        tabDatos.setDefaultEditor(Integer.class, new FormatCellEditor());
        tabDatos.setDefaultEditor(Long.class, new FormatCellEditor());
        tabDatos.setDefaultEditor(Short.class, new FormatCellEditor());
        FormatCellRenderer render = new FormatCellRenderer(
                BorderFactory.createEmptyBorder(), null);
        tabDatos.setDefaultRenderer(String.class, render);
        tabDatos.setDefaultRenderer(Double.class, render);
        tabDatos.setDefaultRenderer(Integer.class, render);
        tabDatos.setDefaultRenderer(Long.class, render);
        tabDatos.setDefaultRenderer(Short.class, render);
        tabDatos.setCellSelectionEnabled(true);
        // Enter moves to the next cell in the row instead of the next row.
        tabDatos.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        // The asterisk flag goes straight to the filter header.
        filter = new TableFilterHeader(tabDatos, false, asterisk);
        TabSettings.setPath(model.getTemplatePath());
        TabSettings.loadColsSet(tabDatos, "Dat" + dataModel.getModelName());
        // A saved frame size, when there is one, overrides the packed size.
        if (TabSettings.getSizeForm() != null) {
            this.setSize(TabSettings.getSizeForm());
        }
        // Width listeners are added after loadColsSet, so restoring saved widths does not itself
        // mark the settings for saving.
        for (int i = 0; i < tabDatos.getColumnCount(); i++) {
            TableColumn col = tabDatos.getColumnModel().getColumn(i);
            col.addPropertyChangeListener(new ColumnListener());
        }
    }

    /**
     * Defaults to adding detail entry rows per selection, not per master insert.
     */
    public void setDetalle(DynamicTableModel model) {
        setDetalle(model, false);
    }

    public void setDetalle(DynamicTableModel model, boolean toinsert) {
        // idRoot and fieldFilter are whatever setFields last stored, null if it has not run;
        // setFields pushes them again if called later.
        toInsert = toinsert;
        detailModel = model;
        detailModel.setIdRoot(idRoot);
        detailModel.setIdFilter(fieldFilter);
        tabDetalle.setModel(detailModel);
        // Only String, Double and Integer get a FormatCellEditor here, and no default renderers
        // are set.
        tabDetalle.setDefaultEditor(String.class, new FormatCellEditor());
        tabDetalle.setDefaultEditor(Double.class, new FormatCellEditor());
        tabDetalle.setDefaultEditor(Integer.class, new FormatCellEditor());
        tabDetalle.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        tabDetalle.setCellSelectionEnabled(true);
        // The sorter's row filter is what changeRow uses to show one master row's details.
        sorter = new TableRowSorter<>(detailModel);
        tabDetalle.setRowSorter(sorter);
        // Model column 0 is the column changeRow's regex filter matches, so it is squeezed to zero
        // width: invisible but still filtering.
        tabDetalle.getColumnModel().getColumn(0).setMaxWidth(0);
        tabDetalle.getColumnModel().getColumn(0).setMinWidth(0);
        tabDetalle.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
        tabDetalle.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
        TabSettings.setPath(model.getTemplatePath());
        TabSettings.loadColsSet(tabDetalle, "Det" + detailModel.getModelName());
        // As in setDatos, width listeners come after the saved layout is loaded.
        for (int i = 0; i < tabDetalle.getColumnCount(); i++) {
            TableColumn col = tabDetalle.getColumnModel().getColumn(i);
            col.addPropertyChangeListener(new ColumnListener());
        }
    }

    public void setObjectModel(SpanModel model) {
        objectModel = model;
    }

    /**
     * Sets the field named idfield to value, trying the object's declared fields in order and
     * descending depth first into any field isTipoStandar does not count as simple. Returns object
     * once the field was set at this level or below, else null, also for a null object. Inherited
     * fields are not searched. Example: for idfield master, a detail object with a field master
     * gets the master row there; if only a nested field holds master, the nested object is
     * changed.
     */
    private Object getObject(Object object, String idfield, Object value) {
        if (object != null) {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field dfield : fields) {
                try {
                    if (dfield.getName().equals(idfield)) {
                        dfield.setAccessible(true);
                        dfield.set(object, value);
                        return object;
                    } else if (!isTipoStandar(dfield.getType())) {
                        dfield.setAccessible(true);
                        if (getObject(dfield.get(object), idfield, value) != null) {
                            return object;
                        }
                    }
                } catch (IllegalArgumentException | IllegalAccessException ex) {
                    // An access failure is logged and the search moves on to the next field.
                    Logger.getLogger(ListDetailForm.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }

    /**
     * idRoot defaults to an empty string.
     */
    public void setFields(String fieldFilter) {
        setFields(fieldFilter, "");
    }

    /**
     * Stores both names for a later setDetalle and pushes them to a detail model that is already
     * set.
     */
    public void setFields(String fieldFilter, String idRoot) {
        this.fieldFilter = fieldFilter;
        this.idRoot = idRoot;
        if (detailModel != null) {
            detailModel.setIdRoot(idRoot);
            detailModel.setIdFilter(fieldFilter);
        }
    }

    /**
     * Must follow setDatos and setDetalle: it reads both models and hooks listeners to the models
     * the tables hold now, and because of the listeners flag a model set after the first call gets
     * no listeners. The detail model loads before the master model, then the first master row is
     * selected so its details show.
     */
    public void cargarDatos() {
        if (!listeners) {
            initListeners();
            listeners = true;
        }
        detailModel.cargarDatos();
        dataModel.cargarDatos();
        if (tabDatos.getRowCount() > 0) {
            tabDatos.setRowSelectionInterval(0, 0);
            changeRow(0);
        }
    }

    /**
     * False turns off key filtering and EMPTY entry rows; eliminar on the detail table then does
     * nothing.
     */
    public void setSortedRow(boolean value) {
        sortedRow = value;
    }

    /**
     * Takes a master model index. In filtered mode it computes the key, renews the EMPTY entry row
     * unless toInsert is set, narrows the detail view and refreshes the image; otherwise the
     * detail model follows the master data row.
     */
    private void changeRow(int row) {
        try {
            if (row >= 0) {
                if (sortedRow) {
                    String filtro = getFiltro(row);
                    if (!toInsert) {
                        // A trailing EMPTY row left from the previous master row is dropped before
                        // a new one linked to this master row is appended.
                        if (detailModel.getRowCount() > 0
                                && detailModel.getState(detailModel.getRowCount() - 1) == DataState.EMPTY) {
                            detailModel.removeRow(detailModel.getRowCount() - 1, 0);
                        }
                        // newInstance needs an accessible no-argument constructor on the detail
                        // class; a failure is logged below and skips the rest, including the new
                        // row filter.
                        Object newobject = getObject(detailModel.getModelClass().newInstance(), idRoot, dataModel.getRow(row));
                        detailModel.addRow(newobject, DataState.EMPTY, filtro);
                        // Selects the first visible detail row.
                        if (tabDetalle.getRowCount() > 0) {
                            tabDetalle.setRowSelectionInterval(0, 0);
                        }
                    }
                    // The anchored pattern must match the whole of column 0: key 12 shows rows
                    // holding 12 but not 112 or 120.
                    sorter.setRowFilter(RowFilter.regexFilter("^" + filtro + "$", 0));
                    // The image is refreshed only while the toggle is visible: from the named file
                    // under pathImage, else from the model bytes, else cleared; an unreadable file
                    // also clears it.
                    if(btnCom.isVisible()){
                        if(pathImage!=null){
                            lblImagen.setIcon(getImageFromFile(dataModel.getImageName(row)));
                        }else if(dataModel.getImage(row)!=null){
                            lblImagen.setIcon(new ImageIcon(dataModel.getImage(row)));
                        }else{
                            lblImagen.setIcon(null);
                        }
                    }
                } else {
                    detailModel.changeRow(dataModel.getDataRow(row));
                }
            }
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(ListDetailForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Used when toInsert is set: a newly inserted master row gets its key stored with setFilter
     * and one EMPTY detail row linked to it.
     */
    private void addDetail(int row) {
        try {
            if (row >= 0 && sortedRow) {
                String filtro = getFiltro(row);
                dataModel.setFilter(row, filtro);
                Object newobject = getObject(detailModel.getModelClass().newInstance(), idRoot, dataModel.getRow(row));
                detailModel.addRow(newobject, DataState.EMPTY, filtro);
            }
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(ListDetailForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Called once by cargarDatos; the listeners attach to the models the tables hold at that
     * moment.
     */
    private void initListeners() {
        tabDatos.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so a drag selection changes the detail once, when
                // the selection settles.
                if (!e.getValueIsAdjusting()) {
                    int row = tabDatos.getSelectedRow();
                    if (row >= 0) {
                        changeRow(tabDatos.convertRowIndexToModel(row));
                    }

                }
            }
        });
        tabDatos.getModel().addTableModelListener(
                new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // An inserted master row gets an EMPTY detail row through addDetail when toInsert
                // is set, or else just its key stored with setFilter.
                if (e.getType() == TableModelEvent.INSERT && toInsert) {
                    addDetail(e.getFirstRow());
                } else if (e.getType() == TableModelEvent.INSERT) {
                    int row = e.getFirstRow();
                    String value = getFiltro(row);
                    dataModel.setFilter(row, value);
                }
            }
        });
        tabDetalle.getModel().addTableModelListener(
                new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // An inserted detail row that is EMPTY is linked to the selected master row object
                // through getObject; the event row is a model index.
                if (e.getType() == TableModelEvent.INSERT) {
                    int row1 = tabDatos.getSelectedRow();
                    int row2 = e.getFirstRow();
                    if (row1 > -1 && detailModel.getState(row2) == DataState.EMPTY) {
                        row1 = tabDatos.convertRowIndexToModel(row1);
                        getObject(detailModel.getRow(row2), idRoot, dataModel.getRow(row1));
                    }
                }
            }
        });
    }

    /**
     * Key priority: the row's id key as text, then its stored filter unless that is "-1", then a
     * new temporary key. A row with no id and filter "-1" gets a new key on every call, for
     * example nw1 and then nw2, so the key stays stable only once stored with setFilter.
     */
    private String getFiltro(int row) {
        String filtro = "";
        Integer idkey = dataModel.getIdKey(row);
        if (idkey != null) {
            filtro = idkey.toString();
        } else if (!"-1".equals(dataModel.getFilter(row))) {
            filtro = dataModel.getFilter(row);
        } else {
            filtro = "nw" + count;
            count++;
        }
        return filtro;
    }

    private JButton btnAdd;
    private JButton btnCom;
    private JButton btnSup;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JLabel lblDatos;
    private JLabel lblDetalle;
    private JLabel lblImagen;
    private JPanel panelDatos;
    private JPanel panelDetalle;
    private JPanel panelFill;
    private JTable tabDatos;
    private JTable tabDetalle;

    /**
     * Marks the column settings for saving whenever a column's preferred width changes.
     */
    class ColumnListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("preferredWidth")) {
                saveConfig = true;
            }
        }
    }

    /**
     * Counts as simple, and so not searched inside by getObject: primitives, classes whose direct
     * superclass is named Number, such as Integer or BigDecimal, and classes simply named String,
     * Date, List or Boolean in any letter case.
     */
    private boolean isTipoStandar(Class eClass) {
        if (eClass.isPrimitive()) {
            return true;
        } else if (eClass.getSuperclass() != null
                && eClass.getSuperclass().getSimpleName().equalsIgnoreCase("number")) {
            return true;
        } else {
            // The simple name is used, so any class named Date matches, whatever its package.
            String classname = eClass.getSimpleName().toLowerCase();
            switch (classname) {
                case "string":
                case "date":
                case "list":
                case "boolean":
                    return true;
            }
        }
        return false;
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Metodos privados">
    private ImageIcon getImageFromFile(String filename) {
        // Reads a file named by the master row from pathImage; a null name or unreadable file
        // gives null, which clears the label.
        if(filename!=null){
            File file=new File(pathImage+"/"+filename);
            byte[] imagen = getImageFromFile(file);
            if (imagen != null) {
                return new ImageIcon(imagen);
            }
        }
        return null;
    }
    
    /**
     * Reads the file and scales it to the image label's current width and height as bytes; any
     * exception, including a read failure, gives null.
     */
    private byte[] getImageFromFile(File file) {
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
     * An ImageIcon gives its image directly; any other icon is painted at its own size onto an
     * image compatible with the default screen.
     */
    private Image getIconToImage(Icon icon) {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImage();
        } else {
            int w = icon.getIconWidth();
            int h = icon.getIconHeight();
            GraphicsEnvironment ge
                    = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            BufferedImage image = gc.createCompatibleImage(w, h);
            Graphics2D g = image.createGraphics();
            icon.paintIcon(null, g, 0, 0);
            g.dispose();
            return image;
        }
    }
    // </editor-fold>
}
