/*
 * Lets the user pick a report category and a report, set a date range and optionally a parking
 * lot, load the matching table model into a filterable table, and open that table as a
 * JasperReports preview. The constructor builds the widgets, installs cell renderers, fills the
 * parking combo and then fills the category combo from a ReportesList bound to the session user's
 * group. Choosing a category refills the report combo and switches which filters are visible. The
 * inherited evento hook drives the rest: "CARGAR" loads the selected report and "IMPRIMIR" prints
 * whatever the table currently shows. Column widths are stored under the per-report key nomTab,
 * which is shared by loading, the column listeners and printing setup.
 */
package landelin.frm;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DynamicReport;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import talledex.table.frm.InternalForm;
import talledex.table.mod.DynamicComboModel;
import talledex.table.mod.DynamicTableModel;
import talledex.table.utl.FormatCellRenderer;
import talledex.table.utl.TabSettings;

import net.coderazzi.filters.gui.TableFilterHeader;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

import landelin.Sesion;
import landelin.Sistema;
import landelin.bns.CategoriaReporte;
import landelin.bns.ReportesList;
import landelin.com.DBM;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Parqueos;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoDoc;
import landelin.enu.TipoEstadoOpe;
import landelin.rpt.BitacoraTM;
import landelin.rpt.ClientesTM;
import landelin.rpt.DynamicTableReport;
import landelin.rpt.MovCajaTM;
import landelin.rpt.PreciosDescripcionTM;
import landelin.rpt.PreciosTM;
import landelin.rpt.RegistrosTM;
import landelin.rpt.ResumenVentasTM;
import landelin.rpt.SatBitacoraTM;
import landelin.rpt.SatResumenVentasTM;
import landelin.rpt.SatVentasTM;
import landelin.rpt.VentasTM;

public class ReportesForm extends InternalForm {

    /**
     * Filter row shown above tabLista; whether the asterisk option is on comes from the Sistema
     * singleton.
     */
    private final TableFilterHeader filter;
    /**
     * Passed unchanged to DynamicTableReport.buildReport when printing; generarReporte sets it
     * back to null on every load.
     */
    private String[] nosumcol;
    /**
     * Built once in the constructor for the current user's group; it supplies the categories, and
     * each category supplies its report descriptions.
     */
    private ReportesList reportesList;
    /**
     * Key under which TabSettings loads and saves column settings for the loaded report; null
     * means no known report is loaded, and ColumnListener then saves nothing.
     */
    private String nomTab;

    /**
     * Creates new form ReportesForm
     */
    public ReportesForm() {
        initComponents();
        // By default Enter in a JTable moves down a row; binding it to "selectNextColumnCell"
        // while focus is inside the table makes Enter step to the next cell across instead.
        tabLista.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        "selectNextColumnCell");
        // Created after initComponents because it attaches to tabLista, which only exists from
        // that point.
        filter = new TableFilterHeader(tabLista, false, Sistema.getInstance().isAsterisco());
        tabLista.setRowSelectionAllowed(true);
        tabLista.setColumnSelectionAllowed(true);
        // One renderer is shared by the numeric, date and string column types, while BigDecimal
        // columns get a separate instance built with an empty string argument.
        FormatCellRenderer formatCell = new FormatCellRenderer();
        FormatCellRenderer formatBigDec = new FormatCellRenderer("");
        tabLista.setDefaultRenderer(Float.class, formatCell);
        tabLista.setDefaultRenderer(Double.class, formatCell);
        tabLista.setDefaultRenderer(Date.class, formatCell);
        tabLista.setDefaultRenderer(String.class, formatCell);
        tabLista.setDefaultRenderer(BigDecimal.class, formatBigDec);
        tabLista.setDefaultRenderer(Integer.class, formatCell);
        tabLista.setDefaultRenderer(Long.class, formatCell);
        tabLista.setDefaultRenderer(Short.class, formatCell);
        // Sets both date choosers to now and gives cmbAlmacen its parking model before any
        // category exists, so the first category selection finds the filters already filled.
        inicializarDatos();
        // The combo is still empty here, so clearing it fires no selection change;
        // cmbCategoriaActionPerformed dereferences the selected item and depends on one being
        // present.
        cmbCategoria.removeAllItems();
        // With no logged-in user, grupo stays null and that null is what ReportesList receives.
        GrupoUsuarios grupo = null;
        if (Sesion.getInstance().getUsuario() != null) {
            grupo = Sesion.getInstance().getUsuario().getGrupo();
        }
        this.reportesList = new ReportesList();
        reportesList.setReportesGrupo(grupo);
        List<CategoriaReporte> resultlist = reportesList.getCategoriasList();
        // Adding the first item to the empty combo makes it the selection, which runs
        // cmbCategoriaActionPerformed and fills cmbReporte for that category.
        for (CategoriaReporte categoria : resultlist) {
            cmbCategoria.addItem(categoria);
        }
        // The count check avoids an out-of-range index when the user's group yields no categories;
        // the combo then stays empty and no reports are listed.
        if (cmbCategoria.getItemCount() > 0) {
            cmbCategoria.setSelectedIndex(0);
        }
        // No report has been loaded yet, so column changes are not saved.
        nomTab = null;//Nombre de la tabla de usuario
    }

    @SuppressWarnings("unchecked")
    // Variables declaration - do not modify
    private JCheckBox chkPag;
    private JComboBox cmbAlmacen;
    private JComboBox cmbCategoria;
    private JComboBox cmbReporte;
    private JLabel jLabel2;
    private JScrollPane jScrollPane2;
    private JDateChooser jdcFecha1;
    private JDateChooser jdcFecha2;
    private JLabel lblAlmacen;
    private JLabel lblCategoria;
    private JLabel lblFecha1;
    private JLabel lblTitulo;
    private JTable tabLista;
    // End of variables declaration
    private void initComponents() {

        // Grid layout: row 0 holds the "Reporte" label, the category and report combos, and the
        // two date pickers with their labels. Row 1 holds the parking label and combo, the title
        // label and the pagination checkbox. Row 2 holds the table, spanning all eight columns.
        jScrollPane2 = new JScrollPane();
        tabLista = new JTable();
        lblCategoria = new JLabel();
        jdcFecha2 = new JDateChooser();
        jdcFecha1 = new JDateChooser();
        lblFecha1 = new JLabel();
        jLabel2 = new JLabel();
        cmbAlmacen = new JComboBox<>();
        lblTitulo = new JLabel();
        cmbReporte = new JComboBox<>();
        cmbCategoria = new JComboBox<>();
        lblAlmacen = new JLabel();
        chkPag = new JCheckBox();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Of all the frame events, only the closed event is forwarded, and its handler is empty.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
        });
        getContentPane().setLayout(new GridBagLayout());

        jScrollPane2.setPreferredSize(new Dimension(452, 350));

        // Placeholder one-column model shown until generarReporte replaces it with a report model.
        tabLista.setModel(new DefaultTableModel(new Object [][] {}, new String [] {"Lista"}));
        tabLista.setRowHeight(27);
        // Key presses go to tabListaKeyPressed, which is empty, so keyboard behaviour comes from
        // the input map set in the constructor.
        tabLista.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tabListaKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tabLista);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // ipadx and ipady enlarge the table's minimum size, and the 1.0 weights give it all extra
        // space when the frame is resized.
        gridBagConstraints.ipadx = 500;
        gridBagConstraints.ipady = 538;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 30, 30, 30);
        getContentPane().add(jScrollPane2, gridBagConstraints);

        lblCategoria.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lblCategoria.setText("Reporte");
        lblCategoria.setMaximumSize(new Dimension(70, 15));
        lblCategoria.setMinimumSize(new Dimension(70, 15));
        lblCategoria.setPreferredSize(new Dimension(70, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(23, 30, 0, 0);
        getContentPane().add(lblCategoria, gridBagConstraints);

        // MMM prints an abbreviated month name in the default locale, so the displayed text varies
        // with the JVM locale.
        jdcFecha2.setDateFormatString("dd/MMM/yyyy");
        // Removes the chooser from keyboard focus traversal.
        jdcFecha2.setFocusable(false);
        jdcFecha2.setFont(new Font("Tahoma", 0, 14));
        jdcFecha2.setMaximumSize(new Dimension(30, 23));
        jdcFecha2.setMinimumSize(new Dimension(30, 23));
        jdcFecha2.setPreferredSize(new Dimension(30, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 140;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        getContentPane().add(jdcFecha2, gridBagConstraints);

        jdcFecha1.setDateFormatString("dd/MMM/yyyy");
        jdcFecha1.setFocusable(false);
        jdcFecha1.setFont(new Font("Tahoma", 0, 14));
        jdcFecha1.setMaximumSize(new Dimension(30, 23));
        jdcFecha1.setMinimumSize(new Dimension(30, 23));
        jdcFecha1.setPreferredSize(new Dimension(30, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 140;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        getContentPane().add(jdcFecha1, gridBagConstraints);

        lblFecha1.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lblFecha1.setText("Fecha inical");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(21, 100, 0, 0);
        getContentPane().add(lblFecha1, gridBagConstraints);

        jLabel2.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("Fecha final");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(21, 40, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints);

        cmbAlmacen.setMaximumSize(new Dimension(200, 32767));
        cmbAlmacen.setMinimumSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(15, 4, 0, 0);
        getContentPane().add(cmbAlmacen, gridBagConstraints);

        lblTitulo.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lblTitulo.setText("Titulo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        // The title label spans grid columns 2 to 5 of row 1.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(15, 50, 0, 0);
        getContentPane().add(lblTitulo, gridBagConstraints);

        cmbReporte.setMinimumSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(21, 10, 0, 0);
        getContentPane().add(cmbReporte, gridBagConstraints);

        cmbCategoria.setMaximumRowCount(12);
        cmbCategoria.setMinimumSize(new Dimension(200, 20));
        // Each change of category rebuilds the report list and the filter visibility.
        cmbCategoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbCategoriaActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(21, 4, 0, 0);
        getContentPane().add(cmbCategoria, gridBagConstraints);

        lblAlmacen.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lblAlmacen.setText("Almacen");
        lblAlmacen.setMaximumSize(new Dimension(70, 15));
        lblAlmacen.setMinimumSize(new Dimension(70, 15));
        lblAlmacen.setPreferredSize(new Dimension(70, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(15, 30, 0, 0);
        getContentPane().add(lblAlmacen, gridBagConstraints);

        chkPag.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        // Pagination starts on; evento reads this box to decide whether JasperReports splits the
        // output into pages.
        chkPag.setSelected(true);
        chkPag.setText("Paginación");
        chkPag.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        getContentPane().add(chkPag, gridBagConstraints);

        // Sizes the frame to its components' preferred sizes, which the large ipadx and ipady on
        // the table dominate.
        pack();
    }

    private void tabListaKeyPressed(KeyEvent evt) {
    }

    private void formInternalFrameClosed(InternalFrameEvent evt) {
    }

    /**
     * Resets the form to its default filters before applying category-specific ones: title
     * cleared, parking hidden, start date shown.
     */
    private void cmbCategoriaActionPerformed(ActionEvent evt) {
        cmbReporte.removeAllItems();
        lblTitulo.setText("");
        lblAlmacen.setVisible(false);
        cmbAlmacen.setVisible(false);
        jdcFecha1.setVisible(true);
        lblFecha1.setVisible(true);
        // Matches on the category's toString text. "Servicios" hides the start date, which changes
        // the print subtitle to a single date. "Parqueos" shows the parking combo, and every other
        // category keeps the defaults.
        switch (cmbCategoria.getSelectedItem().toString()) {
            case "Servicios":
                lblFecha1.setVisible(false);
                jdcFecha1.setVisible(false);
                break;
            case "Parqueos":
                lblAlmacen.setVisible(true);
                cmbAlmacen.setVisible(true);
                break;
        }
        // Each report of the category contributes only its description string, and generarReporte
        // later switches on exactly these strings.
        CategoriaReporte categoria = (CategoriaReporte) cmbCategoria.getSelectedItem();
        for (CategoriaReporte reporte : categoria.getReportesList()) {
            cmbReporte.addItem(reporte.getDescripcion());
        }
    }

    /**
     * Resets the filters to their defaults but leaves the currently loaded table model in place.
     */
    private void cargarDatos() {
        inicializarDatos();
        cmbAlmacen.requestFocus();
    }//cargarDatos

    /**
     * Both choosers get the same Date instance, so an untouched form has equal start and end
     * dates, which evento prints as a single-date subtitle.
     */
    private void inicializarDatos() {
        Date fecha = new Date();
        jdcFecha1.setDate(fecha);
        jdcFecha2.setDate(fecha);
        lblTitulo.setText("");
        // JPQL over enabled Parqueos, ordered by descripcion. A new combo model is built on every
        // call, so any earlier parking selection is replaced.
        javax.persistence.Query qr = DBM.getEntityManager().createQuery("SELECT p FROM Parqueos p WHERE p.estado = :estado ORDER BY p.descripcion", Parqueos.class);
        qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
        DynamicComboModel modelocombo = new DynamicComboModel(qr);
        cmbAlmacen.setModel(modelocombo);
    }//Inicializa los datos

    private void generarReporte() {
        // Both values are reset so a report name that falls through to the default branch leaves
        // no stale key from the previous load.
        nosumcol = null;
        nomTab = null;
        // Matches the description shown in cmbReporte; with no report selected, getSelectedItem
        // returns null and toString throws.
        switch (cmbReporte.getSelectedItem().toString()) {
            case "Bitacora":
                BitacoraTM modelobit = new BitacoraTM();
                // Date-ranged reports read both choosers as they stand, even when the start
                // chooser is hidden for "Servicios".
                modelobit.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelobit);
                nomTab = "Bitacora";
                break;
            case "Bitacora de Resoluciones":
                SatBitacoraTM modelores = new SatBitacoraTM();
                modelores.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelores);
                nomTab = "BitacoraRes";
                break;
            case "Listado de Precios":
                PreciosTM modelopr = new PreciosTM();
                // Price and client listings load without dates, so the date filters have no effect
                // on them.
                modelopr.cargarDatos();
                tabLista.setModel(modelopr);
                nomTab = "Precios";
                break;
            case "Listado de Precios por Descripcion":
                PreciosDescripcionTM modeloprd = new PreciosDescripcionTM();
                modeloprd.cargarDatos();
                tabLista.setModel(modeloprd);
                nomTab = "PreciosDes";
                break;
            case "Listado de Clientes":
                ClientesTM modelocli = new ClientesTM();
                modelocli.cargarDatos();
                tabLista.setModel(modelocli);
                nomTab = "Clientes";
                break;
            case "Operaciones de Cajas":
                MovCajaTM modelMovCaja = new MovCajaTM();
                modelMovCaja.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelMovCaja);
                nomTab = "OpeCaja";
                break;
            case "Ventas":
                VentasTM modelov = new VentasTM();
                // VentasTM is told which document type to load, here VENTA.
                modelov.cargarDatos(TipoDocumento.VENTA, jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelov);
                nomTab = "Ventas";
                break;
            case "Resumen de Ventas":
                // The summary, resolution and registration reports reuse one model class, with a
                // state argument choosing operated, cancelled or fined rows.
                ResumenVentasTM modelorv = new ResumenVentasTM(TipoEstadoOpe.OPERADO);
                modelorv.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelorv);
                nomTab = "ResVentas";
                break;
            case "Ventas por Resolucion":
                SatVentasTM modelovr = new SatVentasTM();
                modelovr.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelovr);
                nomTab = "VentasRes";
                break;
            case "Ventas por Resolucion(Anuladas)":
                SatVentasTM modelovra = new SatVentasTM(TipoEstadoOpe.ANULADO);
                modelovra.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelovra);
                nomTab = "VentasResA";
                break;
            case "Resumen Ventas por Resolucion":
                SatResumenVentasTM modelorvs = new SatResumenVentasTM(TipoEstadoOpe.OPERADO);
                modelorvs.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelorvs);
                nomTab = "ResVentasRes";
                break;
            case "Resumen Ventas por Resolucion(Anuladas)":
                SatResumenVentasTM modelorva = new SatResumenVentasTM(TipoEstadoOpe.ANULADO);
                modelorva.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelorva);
                nomTab = "ResVentasResA";
                break;
            case "Registros":
                RegistrosTM modelorg = new RegistrosTM();
                modelorg.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelorg);
                nomTab = "Registros";
                break;
            case "Vehiculos con Multa":
                RegistrosTM modelorgm = new RegistrosTM(TipoEstadoDoc.MULTA);
                modelorgm.cargarDatos(jdcFecha1.getDate(), jdcFecha2.getDate());
                tabLista.setModel(modelorgm);
                nomTab = "RegistrosMt";
                break;
            // Unknown descriptions only show a message; the previous model stays in the table and
            // nomTab stays null.
            default:
                JOptionPane.showMessageDialog(null, "Opción en desarrollo.");
                break;
        }
        // setModel rebuilds the table's columns, so stored settings must be applied and listeners
        // attached after the model is swapped. Attaching listeners only after loadColsSet means
        // width changes made while loading do not trigger saves.
        if (nomTab != null) {
            TabSettings.setPath(Sesion.TEMPLATES_REP_PATH);
            TabSettings.loadColsSet(tabLista, nomTab);
            // Each column of the new model gets its own listener.
            for (int i = 0; i < tabLista.getColumnCount(); i++) {
                TableColumn col = tabLista.getColumnModel().getColumn(i);
                col.addPropertyChangeListener(new ColumnListener());
            }
        }
    }//Carga el modelo

    @Override
    public void nuevo() {
        // New and cancel both just reset the filters.
        cargarDatos();
    }

    @Override
    public void cancelar() {
        cargarDatos();
    }

    @Override
    public void guardar() {
    }

    @Override
    public void eliminar() {
    }

    public void eliminarFila() {
    }

    /**
     * The key is upper-cased first, so matching ignores case; keys other than these two do
     * nothing.
     */
    @Override
    public void evento(String key) {
        switch (key.toUpperCase()) {
            case "IMPRIMIR":
                try {
                    DynamicTableReport dtr = new DynamicTableReport();
                    // Subtitle defaults to a "Del ... Al ..." range formatted as day-month-year. A
                    // chooser with no date makes format or equals throw, which ends in the general
                    // catch and the error dialog.
                    SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
                    String subtitle = "Del " + dateformat.format(jdcFecha1.getDate()) + " Al " + dateformat.format(jdcFecha2.getDate());
                    // Date.equals compares exact milliseconds, so the single-date form appears
                    // only when both choosers hold the same instant, as they do right after
                    // inicializarDatos.
                    if (jdcFecha1.getDate().equals(jdcFecha2.getDate())) {
                        subtitle = "Fecha: " + dateformat.format(jdcFecha1.getDate());
                    } else if (jdcFecha1.isVisible() == false) {
                        subtitle = "Fecha: " + dateformat.format(jdcFecha2.getDate());
                    }
                    // The title is "category - report", plus the parking name whenever cmbAlmacen
                    // has a selection, even while that combo is hidden.
                    String title = cmbCategoria.getSelectedItem().toString() + " - " + cmbReporte.getSelectedItem().toString();
                    if (cmbAlmacen.getSelectedItem() != null) {
                        title = title + ", " + cmbAlmacen.getSelectedItem().toString();
                    }
                    if (Sistema.getInstance().getNombreEmpresa() != null) {
                        subtitle = subtitle + "        " + Sistema.getInstance().getNombreEmpresa();
                    }
                    // The report layout comes from the table as currently shown; its data source
                    // is the table model that dtr exposes after building, not tabLista's model
                    // read directly.
                    DynamicReport dr = dtr.buildReport(tabLista, title, subtitle, nosumcol);
                    JRDataSource ds = new JRTableModelDataSource(dtr.getTableModel());
                    JasperPrint jp;
                    // With pagination unchecked, IS_IGNORE_PAGINATION makes JasperReports render
                    // the whole result as one continuous page.
                    if (chkPag.isSelected() == false) {
                        Map<String, Object> parametros = new HashMap<>();
                        parametros.put(JRParameter.IS_IGNORE_PAGINATION, true);
                        jp = DynamicJasperHelper.generateJasperPrint(dr, new ClassicLayoutManager(), ds, parametros);
                    } else {
                        jp = DynamicJasperHelper.generateJasperPrint(dr, new ClassicLayoutManager(), ds);
                    }
                    // Passing false keeps the application running when the preview window is
                    // closed.
                    JasperViewer.viewReport(jp, false);
                } catch (PrinterException ex) {
                    Logger.getLogger(ReportesForm.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, "No se pudo imprimir el reporte.", "Reportes", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ex) {
                    Logger.getLogger(ReportesForm.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, "No se pudo imprimir el reporte.", "Reportes", JOptionPane.ERROR_MESSAGE);
                }
                break;
            case "CARGAR":
                // Loads the selected report into the table; printing uses whatever this last
                // loaded.
                generarReporte();
                break;
        }
    }

    public DynamicTableModel getModel() {
        // Calling this always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Saves column settings whenever the user changes a column's preferred width, using the report
     * key current at that moment.
     */
    class ColumnListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Only preferredWidth changes trigger a save, and each one writes the settings for the
            // whole table.
            if (e.getPropertyName().equals("preferredWidth")) {
                // Skipped while no report key is set, so resizing the placeholder table or a model
                // from the default branch stores nothing.
                if (nomTab != null) {
                    TabSettings.saveColsSet(tabLista, nomTab);
                }
            }
        }
    }
}
