/*
 * Builds the administrator frame: initComponents fills jMenuBar with tasks, then bands, then
 * items. Each item carries its permission key as its name and a Runnable that opens a form.
 * configurarRibbon copies that tree into a Flamingo ribbon and reads the enabled flags at the
 * moment it runs, so any change to them must come first. Ribbon buttons click their menu items, so
 * both paths reach the same action. Each abrir* method builds an internal form from its table
 * models and editors and loads its data. It then hands the form to abrir, which adds it to the
 * desktop and selects it.
 */
package landelin.frm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.filechooser.FileNameExtensionFilter;

import talledex.table.frm.InternalForm;
import talledex.table.frm.ListDetailForm;
import talledex.table.frm.ListForm;
import talledex.table.frm.SpanForm;
import talledex.table.mod.DynamicTableModel;
import talledex.table.utl.FileChooserCellEditor;
import talledex.table.utl.PrinterJobCellEditor;
import talledex.table.utl.SearchCellEditor;
import talledex.tools.frm.MenuForm;
import talledex.tools.utl.GenCod;

import landelin.Sesion;
import landelin.Sistema;
import landelin.com.DBM;
import landelin.ent.Cajas;
import landelin.ent.Clientes;
import landelin.ent.Documentos;
import landelin.ent.Empresas;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Parqueos;
import landelin.ent.Precios;
import landelin.ent.Resoluciones;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;
import landelin.ent.Vehiculos;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoUsuario;
import landelin.enu.TipoVehiculo;
import landelin.spm.PropiedadesSpanModel;
import landelin.spm.ServicioSpanModel;
import landelin.spm.UsuarioSpanModel;
import landelin.tbm.AsignacionCajasTableModel;
import landelin.tbm.AsignacionDocsTableModel;
import landelin.tbm.AsignacionPreciosTableModel;
import landelin.tbm.AsignacionVehiculosTableModel;
import landelin.tbm.ImpresorasTableModel;
import landelin.tbm.PermisosGrupoTableModel;
import landelin.tbm.PermisosRepTableModel;
import landelin.tbm.ReadParqueosTableModel;
import landelin.tbm.ReadServiciosTableModel;
import landelin.tbm.ResolucionesTableModel;
import landelin.tbm.SearchClientesTableModel;
import landelin.tbm.SearchDocumentosTableModel;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.AbstractRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.skin.SkinInfo;

/**
 * The administrator window. jMenuBar holds the menu as tasks, bands and items; each item's name is
 * its permission key, and the selected items are the actions on the selected internal form, which
 * need no permission. The menu bar is never installed: configurarRibbon turns it into the ribbon
 * over the desktop that hosts the forms.
 */
public class MainForm extends JFrame {

    /**
     * Public, and passed to PermisosGrupoTableModel when Grupos y permisos opens; it is the only
     * model given the menu bar.
     */
    public JMenuBar jMenuBar;
    private JDesktopPane desktopPane;

    public MainForm() {
        initComponents();
    }

    private void initComponents() {
        desktopPane = new JDesktopPane();
        jMenuBar = new JMenuBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setIconImage(new ImageIcon(getClass().getResource("/img/StarParking.png")).getImage());
        // The desktop's preferred size decides the frame size at pack, before any ribbon is added.
        desktopPane.setPreferredSize(new java.awt.Dimension(1024, 600));
        getContentPane().add(desktopPane, BorderLayout.CENTER);

        // Three levels, all JMenu or JMenuItem: configurarRibbon casts each level to those types,
        // so any other component added here would throw ClassCastException there.
        JMenu task = addMenu(jMenuBar, "Inicio");
        JMenu band = addMenu(task, "Acciones");
        // The permission key for an action is its lower-cased text, so "Eliminar venta" gets
        // "eliminar venta". Editar, Cargar, Imprimir and Eliminar venta go through evento with an
        // upper-case key.
        addAccion(band, "Nuevo", form -> form.nuevo());
        addAccion(band, "Editar", form -> form.evento("EDITAR"));
        addAccion(band, "Guardar", form -> form.guardar());
        addAccion(band, "Cancelar", form -> form.cancelar());
        addAccion(band, "Eliminar", form -> form.eliminar());
        addAccion(band, "Cargar", form -> form.evento("CARGAR"));
        addAccion(band, "Imprimir", form -> form.evento("IMPRIMIR"));
        addAccion(band, "Eliminar venta", form -> form.evento("ELIMINAR"));
        band = addMenu(task, "Operaciones");
        // Each click builds a new form, so clicking an item twice opens two windows.
        addItem(band, "Ventas", "ventas", () -> abrir(new VentasForm(), "Ventas"));
        addItem(band, "Reportes", "reportes", () -> abrir(new ReportesForm(), "Reportes"));

        task = addMenu(jMenuBar, "Catálogos");
        band = addMenu(task, "Catálogos");
        addItem(band, "Empresas", "empresas", () -> abrirLista(Empresas.class, "Empresas"));
        addItem(band, "Cajas", "cajas", () -> abrirLista(Cajas.class, "Cajas"));
        addItem(band, "Terminales", "terminales", () -> abrirLista(Terminales.class, "Terminales"));
        addItem(band, "Parqueos", "parqueos", () -> abrirLista(Parqueos.class, "Parqueos"));
        addItem(band, "Clientes", "clientes", () -> abrirLista(Clientes.class, "Clientes"));
        addItem(band, "Precios", "precios", () -> abrirLista(Precios.class, "Precios"));
        addItem(band, "Documentos", "documentos", () -> abrirLista(Documentos.class, "Documentos"));
        addItem(band, "Usuarios", "usuarios", () -> abrirLista(Usuarios.class, "Usuarios"));
        band = addMenu(task, "Servicios");
        addItem(band, "Servicios y precios", "servicios", this::abrirServicios);

        task = addMenu(jMenuBar, "Asignaciones");
        band = addMenu(task, "Asignaciones");
        addItem(band, "Parqueos y cajas", "parqueoscajas", this::abrirParqueosCajas);
        addItem(band, "Vehículos y clientes", "vehiculosclientes", this::abrirVehiculosClientes);
        addItem(band, "Documentos por caja", "documentoscaja", () -> abrirAsignacionDocs(Documentos.class, "Documentos por caja"));
        addItem(band, "Resoluciones por caja", "resolucionescaja", () -> abrirAsignacionDocs(Resoluciones.class, "Resoluciones por caja"));

        task = addMenu(jMenuBar, "Sistema");
        band = addMenu(task, "Documentos");
        addItem(band, "Resoluciones", "resoluciones", this::abrirResoluciones);
        addItem(band, "Impresoras", "impresoras", this::abrirImpresoras);
        band = addMenu(task, "Seguridad");
        addItem(band, "Grupos y permisos", "grupos", () -> abrirGrupos(new PermisosGrupoTableModel(jMenuBar), "Grupos y permisos"));
        addItem(band, "Permisos de informes", "permisosinformes", () -> abrirGrupos(new PermisosRepTableModel(), "Permisos de informes"));
        addItem(band, "Cambiar clave", "cambiarclave", this::abrirCambiarClave);
        band = addMenu(task, "Configuración");
        addItem(band, "Configuración", "configuracion", this::abrirConfiguracion);
        addItem(band, "Tema", "tema", this::elegirTema);

        pack();
    }

    /**
     * The parent is either the bar or a menu; any other component would fail the cast.
     */
    private JMenu addMenu(Component parent, String text) {
        JMenu menu = new JMenu(text);
        if (parent instanceof JMenuBar) {
            ((JMenuBar) parent).add(menu);
        } else {
            ((JMenu) parent).add(menu);
        }
        return menu;
    }

    private JMenuItem addItem(JMenu band, String text, String permiso, Runnable accion) {
        JMenuItem item = new JMenuItem(text);
        // The name is the permission key; configurarRibbon copies it to the ribbon button.
        item.setName(permiso);
        item.addActionListener(evt -> accion.run());
        band.add(item);
        return item;
    }

    /**
     * Actions act on the selected internal form and are always enabled.
     */
    private void addAccion(JMenu band, String text, Consumer<InternalForm> accion) {
        // With no selected frame, or one that is not an InternalForm, the click does nothing.
        addItem(band, text, text.toLowerCase(), () -> {
            if (desktopPane.getSelectedFrame() instanceof InternalForm) {
                accion.accept((InternalForm) desktopPane.getSelectedFrame());
            }
        }).setSelected(true);
    }

    /**
     * Builds the ribbon from jMenuBar: a task per menu with enabled bands, a band per enabled
     * band menu and a button per item, enabled as the item is; a button clicks its item.
     */
    public void configurarRibbon() {
        JRibbon ribbon = new JRibbon();
        for (MenuElement mtask : jMenuBar.getSubElements()) {
            // Every top-level element becomes a ribbon task; its menu components are its bands.
            JMenu task = (JMenu) mtask;
            List<AbstractRibbonBand<?>> bands = new ArrayList<>();
            for (Component mband : task.getMenuComponents()) {
                JMenu band = (JMenu) mband;
                // A disabled band and all its items are left out. A task whose bands are all
                // disabled is left out too, through the isEmpty check below.
                if (band.isEnabled()) {
                    JRibbonBand ribbonband = new JRibbonBand(band.getText(), POSMainForm.getResizableIconFromResource("img/StarParking.png"));
                    for (Component mbutton : band.getMenuComponents()) {
                        JMenuItem item = (JMenuItem) mbutton;
                        JCommandButton button = new JCommandButton(item.getText(), POSMainForm.getResizableIconFromResource("img/StarParking.png", 32, 32));
                        button.setName(item.getName());
                        // The enabled flag is copied once; a later change to the menu item does
                        // not reach the button.
                        button.setEnabled(item.isEnabled());
                        // doClick fires the item's own listener, so the ribbon runs the same
                        // Runnable as the menu.
                        button.addActionListener(evt -> item.doClick());
                        ribbonband.addCommandButton(button, RibbonElementPriority.TOP);
                    }
                    // Only the "none" resize policy, so the band keeps its full layout.
                    ribbonband.setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(ribbonband));
                    bands.add(ribbonband);
                }
            }
            if (!bands.isEmpty()) {
                // The zero-length array only gives toArray its element type.
                ribbon.addTask(new RibbonTask(task.getText(), bands.toArray(new AbstractRibbonBand<?>[0])));
            }
        }
        getContentPane().add(ribbon, BorderLayout.NORTH);
        pack();
    }

    private void abrir(InternalForm form, String titulo) {
        form.setTitle(titulo);
        desktopPane.add(form);
        form.setVisible(true);
        // If a listener vetoes the selection, the form stays open but not selected.
        try {
            form.setSelected(true);
        } catch (PropertyVetoException ex) {
        }
    }

    /**
     * A generic ListForm over any entity class. The class decides which columns get combo boxes,
     * and every shown class except Terminales and Precios gets an estado combo.
     */
    private void abrirLista(Class eClass, String titulo) {
        // The clave typed in Usuarios is kept GenCod-encoded, as login and Cambiar clave read it. A
        // cell left as it was is not encoded again.
        DynamicTableModel model = new DynamicTableModel(eClass, DBM.getDataBaseManager()) {
            @Override
            public void setValueAt(Object value, int row, int column) {
                // getValueAt returns the stored, already encoded text, so an unchanged cell
                // compares equal and is not encoded twice. A null value is passed through as it
                // is.
                if (value != null && "clave".equals(getColumnField(column)) && !value.equals(getValueAt(row, column))) {
                    value = GenCod.Code(value.toString(), false);
                }
                super.setValueAt(value, row, column);
            }
        };
        ListForm form = new ListForm(model, Sistema.getInstance().isAsterisco());
        // Clientes use TipoEstadoC for estado. Terminales and Precios get no estado combo, and
        // every other class gets TipoEstado.
        if (eClass == Clientes.class) {
            form.setComboBox(TipoEstadoC.class, "estado");
        } else if (eClass != Terminales.class && eClass != Precios.class) {
            form.setComboBox(TipoEstado.class, "estado");
        }
        if (eClass == Documentos.class) {
            form.setComboBox(TipoDocumento.class, "tipo");
        } else if (eClass == Parqueos.class) {
            form.setComboBox(Empresas.class, "idempresa");
        } else if (eClass == Usuarios.class) {
            form.setComboBox(GrupoUsuarios.class, "idgrupo");
            // Masks the clave column's text with the password character.
            form.setPasswordChar("clave");
        }
        // Data is loaded only after every combo and editor is set, and the form is shown last.
        form.cargarDatos();
        abrir(form, titulo);
    }

    private void abrirServicios() {
        ListDetailForm form = new ListDetailForm("Servicios", "Precios");
        form.setDatos(new ReadServiciosTableModel(), Sistema.getInstance().isAsterisco());
        form.setDetalle(new AsignacionPreciosTableModel());
        // Links the master's idservicio to the detail's idservicio, so the detail lists the
        // selected service's prices.
        form.setFields("idservicio", "idservicio");
        form.setComboBox(2, Precios.class, "Descripción");
        form.setObjectModel(new ServicioSpanModel());
        form.cargarDatos();
        abrir(form, "Servicios y precios");
    }

    private void abrirParqueosCajas() {
        ListDetailForm form = new ListDetailForm("Parqueos", "Cajas");
        form.setDatos(new ReadParqueosTableModel(), Sistema.getInstance().isAsterisco());
        form.setDetalle(new AsignacionCajasTableModel());
        // Links the master's idparqueo to the detail's idparqueo, so the detail lists the selected
        // parqueo's rows.
        form.setFields("idparqueo", "idparqueo");
        form.setComboBox(2, Cajas.class, "Caja");
        form.setComboBox(2, Terminales.class, "Terminal");
        form.cargarDatos();
        abrir(form, "Parqueos y cajas");
    }

    private void abrirVehiculosClientes() {
        ListDetailForm form = new ListDetailForm("Vehículos", "Clientes");
        form.setDatos(new DynamicTableModel(Vehiculos.class, DBM.getDataBaseManager()), Sistema.getInstance().isAsterisco());
        form.setDetalle(new AsignacionVehiculosTableModel());
        form.setFields("idvehiculo", "idvehiculo");
        form.setComboBox(1, TipoVehiculo.class, "tipo");
        form.setComboBox(1, TipoEstado.class, "estado");
        SearchClientesTableModel clientes = new SearchClientesTableModel();
        form.setEditor(2, new SearchCellEditor(clientes, 1, Sistema.getInstance().isAsterisco()), "Nombre");
        // The search model loads its clients before the form loads its own rows.
        clientes.cargarDatos();
        form.cargarDatos();
        abrir(form, "Vehículos y clientes");
    }

    private void abrirAsignacionDocs(Class dClass, String titulo) {
        ListForm form = new ListForm(new AsignacionDocsTableModel(dClass), Sistema.getInstance().isAsterisco());
        // TYPE(d) = :type matches only the exact class. With Documentos.class, rows of a subclass
        // such as Resoluciones are excluded, and with Resoluciones.class only those rows remain.
        Query qr = DBM.getEntityManager().createQuery("SELECT d FROM Documentos d WHERE TYPE(d) = :type ORDER BY d.descripcion");
        qr.setParameter("type", dClass);
        form.setComboBox(qr, "Documento");
        form.setComboBox(Cajas.class, "Caja");
        // Only plain documents get a Parqueo column; the Resoluciones view has none.
        if (dClass == Documentos.class) {
            form.setComboBox(Parqueos.class, "Parqueo");
        }
        form.cargarDatos();
        abrir(form, titulo);
    }

    private void abrirResoluciones() {
        ListForm form = new ListForm(new ResolucionesTableModel(), Sistema.getInstance().isAsterisco());
        form.setDateChooser("Fecha de Resolución");
        form.setDateChooser("Fecha de Vencimiento");
        // The chooser shows only files ending in jasper or xdco.
        form.setEditor(new FileChooserCellEditor(new FileNameExtensionFilter("Archivos de Impresión", "jasper", "xdco")), "Documento de impresión");
        form.setComboBox(TipoEstado.class, "Estado");
        form.cargarDatos();
        abrir(form, "Resoluciones");
    }

    private void abrirImpresoras() {
        ListForm form = new ListForm(new ImpresorasTableModel(), Sistema.getInstance().isAsterisco());
        SearchDocumentosTableModel documentos = new SearchDocumentosTableModel();
        form.setEditor(new SearchCellEditor(documentos, 0, Sistema.getInstance().isAsterisco()), "Documento");
        documentos.cargarDatos();
        // The Doco column takes the same jasper or xdco files as in the Resoluciones view.
        form.setEditor(new FileChooserCellEditor(new FileNameExtensionFilter("Archivos de Impresión", "jasper", "xdco")), "Doco");
        form.setEditor(new PrinterJobCellEditor(), "Impresora");
        form.cargarDatos();
        abrir(form, "Impresoras");
    }

    /**
     * The detail follows the selected group through its own changeRow.
     */
    private void abrirGrupos(DynamicTableModel detalle, String titulo) {
        ListDetailForm form = new ListDetailForm("Grupos", "Permisos", 3);
        form.setDatos(new DynamicTableModel(GrupoUsuarios.class, DBM.getDataBaseManager()), Sistema.getInstance().isAsterisco());
        form.setDetalle(detalle);
        // Links the selected group's idgrupo to the detail's idgrupo.
        form.setFields("idgrupo", "idgrupo");
        form.setSortedRow(false);
        form.setComboBox(1, TipoUsuario.class, "tipo");
        form.cargarDatos();
        abrir(form, titulo);
    }

    private void abrirConfiguracion() {
        SpanForm form = new SpanForm(new PropiedadesSpanModel());
        form.cargarDatos();
        abrir(form, "Configuración");
    }

    private void abrirCambiarClave() {
        // With no user in the session the item does nothing.
        if (Sesion.getInstance().getUsuario() != null) {
            // The form edits the session's own user, not one chosen from a list.
            SpanForm form = new SpanForm(new UsuarioSpanModel(Sesion.getInstance().getUsuario()));
            form.cargarDatos();
            abrir(form, "Cambiar clave");
        }
    }

    /**
     * The chosen Substance skin is applied at once and kept in the configuration.
     */
    private void elegirTema() {
        Map<String, SkinInfo> skins = SubstanceLookAndFeel.getAllSkins();
        LinkedHashMap<String, Integer> opcionesMap = new LinkedHashMap<>();
        for (String skin : skins.keySet()) {
            // Options are numbered from 1 in the map's order, so the third skin gets 3; 0 is given
            // to no skin.
            opcionesMap.put(skin, opcionesMap.size() + 1);
        }
        MenuForm menuform = new MenuForm(this, true);
        menuform.setOpciones(opcionesMap, 300);
        menuform.setLocationRelativeTo(null);
        menuform.setVisible(true);
        // An option of 0 matches no skin, so the theme is left unchanged.
        if (menuform.getOpcion() != 0) {
            // getTexto returns the chosen display name, which is the key into skins for the class
            // name.
            String skin = skins.get(menuform.getTexto()).getClassName();
            SubstanceLookAndFeel.setSkin(skin);
            Sesion.getInstance().setSkin(skin);
        }
        // Disposed only after the choice has been read from it.
        menuform.dispose();
    }
}
