/*
 * Drives MainForm's administration screens end to end. One shared main window is built on the
 * event thread, and each test opens a screen through its menu item, writes cells through the real
 * cell editors, presses items such as guardar, and checks the stored result with fresh JPQL
 * counts. The helpers chain together: item finds a menu item by name, pulsar clicks it and waits,
 * abrir waits for the resulting internal form, and editar or llenar write cells. All tests share
 * one database and one session, so tests that log in reset the session user and user states
 * themselves.
 */
package landelin;

import static landelin.Entorno.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import talledex.table.frm.InternalForm;
import talledex.table.frm.ListDetailForm;
import talledex.table.frm.ListForm;
import talledex.table.frm.ObjectForm;
import talledex.table.spn.SpanTable;
import talledex.table.mod.DynamicTableModel;

import landelin.com.DBM;
import java.io.File;
import java.util.Date;

import talledex.table.frm.SearchForm;
import talledex.table.frm.SpanForm;
import talledex.tools.utl.GenCod;

import landelin.bns.PrinterDoco;
import landelin.ent.AsignacionCajas;
import landelin.ent.Cajas;
import landelin.ent.Clientes;
import landelin.ent.Documentos;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Parqueos;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;
import landelin.ent.Vehiculos;
import landelin.enu.TipoVehiculo;
import landelin.tbm.AsignacionCajasTableModel;
import landelin.tbm.AsignacionDocsTableModel;
import landelin.tbm.AsignacionVehiculosTableModel;
import landelin.tbm.ImpresorasTableModel;
import landelin.tbm.PermisosGrupoTableModel;
import landelin.tbm.PermisosRepTableModel;
import landelin.tbm.ReadParqueosTableModel;
import landelin.tbm.ResolucionesTableModel;
import landelin.utl.ParkingTools;
import landelin.ent.Precios;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoUsuario;
import landelin.frm.MainForm;
import landelin.tbm.AsignacionPreciosTableModel;
import landelin.tbm.ReadServiciosTableModel;

/**
 * MainForm's administration screens, each opened through its own item.
 */
public class AdministracionTest {

    /**
     * Built once in preparar and shared by every test. Its menu bar is where item looks for items.
     */
    static MainForm principal;

    @BeforeClass
    public static void preparar() throws Exception {
        Entorno.iniciar();
        // Swing components are built and shown on the event dispatch thread.
        principal = enEdt(() -> {
            MainForm main = new MainForm();
            main.configurarRibbon();
            main.setVisible(true);
            return main;
        });
    }

    @AfterClass
    public static void cerrar() {
        enEdt(() -> {
            principal.dispose();
            return null;
        });
    }

    /**
     * Searches three levels: each top menu, each submenu in it, then each component of that
     * submenu, matching the component name and not the shown text. It returns null when no name
     * matches. The first two levels must hold only JMenu components, since each is cast.
     */
    static JMenuItem item(String nombre) {
        return enEdtSiNoEsta(() -> {
            for (MenuElement tarea : principal.jMenuBar.getSubElements()) {
                for (java.awt.Component banda : ((JMenu) tarea).getMenuComponents()) {
                    for (java.awt.Component item : ((JMenu) banda).getMenuComponents()) {
                        if (nombre.equals(item.getName())) {
                            return (JMenuItem) item;
                        }
                    }
                }
            }
            return null;
        });
    }

    /**
     * Calls the supplier directly when already on the event dispatch thread, and otherwise through
     * enEdt.
     */
    static <T> T enEdtSiNoEsta(java.util.function.Supplier<T> valor) {
        return EventQueue.isDispatchThread() ? valor.get() : enEdt(valor);
    }

    /**
     * Clicks an item and waits until the event thread has run it.
     */
    static void pulsar(String nombre) {
        JMenuItem item = item(nombre);
        // Queued with invokeLater instead of being run and awaited directly, so an action that
        // opens a modal message cannot hold the test. The empty enEdt task that follows sits
        // behind the click in the event queue.
        EventQueue.invokeLater(item::doClick);
        enEdt(() -> null);
    }

    static <T extends InternalForm> T abrir(String nombre, Class<T> clase) {
        // The title is read from the item before clicking, because the opened form is recognised
        // by having that same title and being the selected internal frame.
        String titulo = item(nombre).getText();
        pulsar(nombre);
        return esperar(() -> buscar(principal.getContentPane(), clase, f -> f.isSelected() && f.getTitle().equals(titulo)));
    }

    static void cerrarForm(InternalForm form) {
        enEdt(() -> {
            form.dispose();
            return null;
        });
    }

    static JTable tabla(java.awt.Container form, Class modelo) {
        // Matched with isInstance, so passing DynamicTableModel also matches tables whose models
        // extend it.
        return esperar(() -> buscar(form, JTable.class, t -> modelo.isInstance(t.getModel())));
    }

    /**
     * Types a value into a cell through the column's own editor.
     */
    static void editar(JTable tabla, int fila, int columna, Object valor) {
        // Single-element arrays let the queued lambda hand its results back, since a lambda cannot
        // assign a local variable. ofrecido starts true, so only a combo that refuses the value
        // makes it false.
        boolean[] editable = new boolean[1];
        boolean[] ofrecido = {true};
        // Later, so that a message the edit shows does not hold the test.
        EventQueue.invokeLater(() -> {
            // editCellAt takes view coordinates, so the model column is converted in case the
            // columns were moved.
            editable[0] = tabla.editCellAt(fila, tabla.convertColumnIndexToView(columna));
            java.awt.Component editor = tabla.getEditorComponent();
            // The kind of editor decides how the value goes in: a combo takes the object itself, a
            // check box takes a Boolean, and any other editor must be a text component and
            // receives toString().
            if (editor instanceof JComboBox) {
                ((JComboBox) editor).setSelectedItem(valor);
                // On a non-editable combo, setSelectedItem leaves the selection unchanged when the
                // item is not in its list, so reading the selection back tells whether the editor
                // offered the value.
                ofrecido[0] = valor.equals(((JComboBox) editor).getSelectedItem());
            } else if (editor instanceof javax.swing.JCheckBox) {
                ((javax.swing.JCheckBox) editor).setSelected((Boolean) valor);
            } else {
                ((javax.swing.text.JTextComponent) editor).setText(valor.toString());
            }
            // stopCellEditing commits the value to the model. The check skips editors that already
            // stopped, such as a standard combo editor, which stops when its selection changes.
            if (tabla.isEditing()) {
                tabla.getCellEditor().stopCellEditing();
            }
        });
        // Waits for the queued edit to run before asserting on what it recorded.
        enEdt(() -> null);
        // Checked on the test thread, so a refusal fails the test instead of only raising an error
        // on the event thread.
        assertTrue(editable[0]);
        assertTrue("El editor no ofrece " + valor, ofrecido[0]);
    }

    static void llenar(JTable tabla, int fila, Map<String, Object> valores) {
        for (Map.Entry<String, Object> valor : valores.entrySet()) {
            // Keys are looked up with the model's findColumn, and the LinkedHashMap from valores
            // keeps the edits in the order the pairs were written.
            editar(tabla, fila, ((DynamicTableModel) tabla.getModel()).findColumn(valor.getKey()), valor.getValue());
        }
    }

    static long contar(String entidad) {
        // The entity name is spliced into the JPQL, so it must be the mapped entity name, such as
        // Empresas. The entity manager is cleared first, as the other lookups here do.
        DBM.getEntityManager().clear();
        return (Long) DBM.getEntityManager().createQuery("SELECT COUNT(x) FROM " + entidad + " x").getSingleResult();
    }


    /**
     * The forms note which table the user is in when it gains the focus.
     */
    static void enfocar(JTable tabla) {
        // The event is dispatched straight to the table instead of requesting focus, so it does
        // not depend on which window holds the focus.
        enEdt(() -> {
            tabla.dispatchEvent(new java.awt.event.FocusEvent(tabla, java.awt.event.FocusEvent.FOCUS_GAINED));
            return null;
        });
    }

    static void seleccionar(JTable tabla, int fila) {
        enEdt(() -> {
            // Selects the row as a plain click would, with no toggle and no extend. Only the row
            // matters here.
            tabla.changeSelection(fila, 1, false, false);
            return null;
        });
    }

    /**
     * The JPQL must name its single parameter p.
     */
    static long contar(String jpql, Object parametro) {
        DBM.getEntityManager().clear();
        return (Long) DBM.getEntityManager().createQuery(jpql).setParameter("p", parametro).getSingleResult();
    }

    /**
     * Takes alternating names and values, e.g. valores("nombre", "X", "estado", E) gives
     * {nombre=X, estado=E} in that order. An odd count throws ArrayIndexOutOfBoundsException when
     * reading the last value.
     */
    static Map<String, Object> valores(Object... pares) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) {
            mapa.put((String) pares[i], pares[i + 1]);
        }
        return mapa;
    }

    @Test
    public void catalogosGuardanUnaFilaNuevaYOfrecenSusEnumeraciones() {
        // Stored directly so that the Usuarios row below has a group to pick in its idgrupo combo.
        GrupoUsuarios grupo = new GrupoUsuarios();
        grupo.setDescripcion("Catalogos");
        grupo.setTipo(TipoUsuario.USUARIO);
        DBM.getJpaController(GrupoUsuarios.class).create(grupo);
        // Each key is an entity name, whose lower-case form is the menu item's name. Each value
        // holds the cells to fill in that screen's new row.
        Map<String, Map<String, Object>> catalogos = new LinkedHashMap<>();
        catalogos.put("Empresas", valores("nombre", "Empresa Cat", "estado", TipoEstado.HABILITADO));
        catalogos.put("Cajas", valores("descripcion", "Caja Cat", "estado", TipoEstado.HABILITADO));
        catalogos.put("Terminales", valores("nombre", "Terminal Cat"));
        catalogos.put("Parqueos", valores("descripcion", "Parqueo Cat", "estado", TipoEstado.HABILITADO));
        catalogos.put("Clientes", valores("nit", "CAT-1", "nombre", "Cliente Cat", "estado", TipoEstadoC.HABILITADO));
        catalogos.put("Precios", valores("descripcion", "Precio Cat", "formula", "VALOR * 2"));
        catalogos.put("Documentos", valores("descripcion", "Documento Cat", "correlativo", "1", "tipo", TipoDocumento.VENTA, "estado", TipoEstado.HABILITADO));
        catalogos.put("Usuarios", valores("usuario", "catalogo", "nombre", "Usuario Cat", "clave", "c1", "estado", TipoEstado.HABILITADO, "idgrupo", grupo));
        for (Map.Entry<String, Map<String, Object>> catalogo : catalogos.entrySet()) {
            String entidad = catalogo.getKey();
            long antes = contar(entidad);
            ListForm form = abrir(entidad.toLowerCase(), ListForm.class);
            JTable tabla = tabla(form, DynamicTableModel.class);
            // The last row is taken as the blank row where a new record is typed.
            int fila = enEdt(() -> tabla.getRowCount() - 1);
            llenar(tabla, fila, catalogo.getValue());
            pulsar("guardar");
            // The entity name as the message tells which catalog failed.
            assertEquals(entidad, antes + 1, contar(entidad));
            cerrarForm(form);
        }
    }

    @Test
    public void serviciosNuevoYEditarGuardanElServicioConSusPrecios() {
        // Stored directly so that the price combo in the service's detail lists it.
        Precios precio = new Precios();
        precio.setDescripcion("Precio Servicio");
        guardar(precio);
        ListDetailForm form = abrir("servicios", ListDetailForm.class);
        pulsar("nuevo");
        ObjectForm objeto = ventana(ObjectForm.class);
        enEdt(() -> {
            JTable datos = buscar(objeto, SpanTable.class, t -> true);
            // The span table is written through its model at fixed rows of column 1, without going
            // through the editors. Row 2 is left as it is.
            datos.getModel().setValueAt("SRV-1", 0, 1);
            datos.getModel().setValueAt("Servicio de prueba", 1, 1);
            datos.getModel().setValueAt("5", 3, 1);
            return null;
        });
        JTable detalle = tabla(objeto, AsignacionPreciosTableModel.class);
        // Detail row 0 gets the price object in column 1 and the value text in column 2.
        llenarFila(detalle, 0, precio, "12.5");
        clic(objeto, "Guardar");
        // Waits for the object form to stop showing before counting, so the count does not run
        // ahead of the save.
        esperar(() -> !objeto.isShowing());
        assertEquals(1L, contar("SELECT COUNT(a) FROM AsignacionPrecios a WHERE a.idservicio.codigo = :p", "SRV-1"));

        JTable datos = tabla(form, ReadServiciosTableModel.class);
        // The service row is selected and its table given focus, so that editar acts on this
        // service.
        seleccionar(datos, filaCon(datos, 0, "SRV-1"));
        enfocar(datos);
        pulsar("editar");
        ObjectForm edicion = ventana(ObjectForm.class);
        JTable detalleEd = tabla(edicion, AsignacionPreciosTableModel.class);
        // Editing shows the saved price row plus one blank row, so the new price goes into row 1.
        assertEquals(2, (int) enEdt(detalleEd::getRowCount));
        llenarFila(detalleEd, 1, precio, "20");
        clic(edicion, "Guardar");
        esperar(() -> !edicion.isShowing());
        // Two prices now: the one saved at creation and the one added while editing.
        assertEquals(2L, contar("SELECT COUNT(a) FROM AsignacionPrecios a WHERE a.idservicio.codigo = :p", "SRV-1"));
        cerrarForm(form);
    }

    /**
     * Column 1 takes the object itself, which the combo editor must list. Column 2 takes the value
     * as text.
     */
    static void llenarFila(JTable detalle, int fila, Object descripcion, String valor) {
        editar(detalle, fila, 1, descripcion);
        editar(detalle, fila, 2, valor);
    }

    /**
     * Logs in through LoginForm and tells whether it was accepted.
     */
    static boolean ingresar(String usuario, String clave) {
        // Built on the event thread but shown later with invokeLater, because a modal dialog's
        // setVisible(true) blocks until it closes.
        landelin.frm.LoginForm login = enEdt(() -> new landelin.frm.LoginForm(null, true));
        EventQueue.invokeLater(() -> login.setVisible(true));
        esperar(login::isShowing);
        escribirLogin(login, usuario, clave);
        clic(login, "Aceptar");
        // Either the login closed or a message dialog appeared, and isDone then tells which of the
        // two happened.
        esperar(() -> !login.isShowing() || buscarMensaje());
        boolean hecho = login.isDone();
        if (!hecho) {
            // A refused login leaves both the message and the dialog open, so both are closed for
            // the next call.
            cerrarMensaje();
            enEdt(() -> {
                login.dispose();
                return null;
            });
        }
        return hecho;
    }

    /**
     * A JOptionPane message shows up as a showing JDialog that contains an option pane.
     */
    static boolean buscarMensaje() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w.isShowing() && w instanceof javax.swing.JDialog && buscar((javax.swing.JDialog) w, javax.swing.JOptionPane.class, p -> true) != null) {
                return true;
            }
        }
        return false;
    }

    static Usuarios usuario(String nombre, String clave, GrupoUsuarios grupo) {
        Usuarios usuario = new Usuarios();
        usuario.setUsuario(nombre);
        usuario.setNombre(nombre);
        // Stored as the result of GenCod.Code on the plain text, not as the text itself.
        usuario.setClave(GenCod.Code(clave, false));
        // Created disabled. Tests that log in with such a user enable it first.
        usuario.setEstado(TipoEstado.DESHABILITADO);
        usuario.setGrupo(grupo);
        return guardar(usuario);
    }

    static GrupoUsuarios grupo(String descripcion, TipoUsuario tipo) {
        GrupoUsuarios grupo = new GrupoUsuarios();
        grupo.setDescripcion(descripcion);
        grupo.setTipo(tipo);
        return guardar(grupo);
    }

    @Test
    public void empresasEditarCancelarEliminarYCampoRequerido() {
        ListForm form = abrir("empresas", ListForm.class);
        JTable tabla = tabla(form, DynamicTableModel.class);
        int nueva = enEdt(() -> tabla.getRowCount() - 1);
        llenar(tabla, nueva, valores("nombre", "Empresa Editar", "estado", TipoEstado.HABILITADO));
        pulsar("guardar");
        // The stored row is edited in place, and saving renames it from Empresa Editar to Empresa
        // Editada.
        int fila = filaCon(tabla, 0, "Empresa Editar");
        llenar(tabla, fila, valores("nombre", "Empresa Editada"));
        pulsar("guardar");
        assertEquals(1L, contar("SELECT COUNT(e) FROM Empresas e WHERE e.nombre = :p", "Empresa Editada"));
        // The change is typed and then cancelled, so the row is still found by its saved name
        // afterwards.
        llenar(tabla, filaCon(tabla, 0, "Empresa Editada"), valores("nombre", "Sin guardar"));
        pulsar("cancelar");
        fila = filaCon(tabla, 0, "Empresa Editada");
        seleccionar(tabla, fila);
        // The count is checked only after guardar, which is when the removal reaches the database.
        pulsar("eliminar");
        pulsar("guardar");
        assertEquals(0L, contar("SELECT COUNT(e) FROM Empresas e WHERE e.nombre = :p", "Empresa Editada"));

        long antes = contar("Empresas");
        // A new row with only the estado set. Saving must refuse it for the missing name and leave
        // the count unchanged.
        llenar(tabla, enEdt(() -> tabla.getRowCount() - 1), valores("estado", TipoEstado.HABILITADO));
        pulsar("guardar");
        // The expected text ends in CR LF, exactly as the message shows it.
        assertEquals("Se debe especificar un nombre\r\n", cerrarMensaje());
        assertEquals(antes, contar("Empresas"));
        cerrarForm(form);
    }

    @Test
    public void usuarioCreadoEnUsuariosIngresaConLaClaveEscrita() {
        GrupoUsuarios grupo = grupo("Usuarios nuevos", TipoUsuario.USUARIO);
        ListForm form = abrir("usuarios", ListForm.class);
        JTable tabla = tabla(form, DynamicTableModel.class);
        llenar(tabla, enEdt(() -> tabla.getRowCount() - 1), valores("usuario", "nuevo", "nombre", "Nuevo", "clave", "abc123", "estado", TipoEstado.HABILITADO, "idgrupo", grupo));
        pulsar("guardar");
        cerrarForm(form);
        // A wrong password first and then the right one, both through LoginForm.
        assertFalse(ingresar("nuevo", "otra"));
        assertTrue(ingresar("nuevo", "abc123"));
        // Logging out and resetting every user's estado leaves the session and the users the same
        // for later tests.
        Sesion.getInstance().setUsuario(null);
        ejecutar("UPDATE Usuarios u SET u.estado = 0");
    }

    @Test
    public void parqueosYCajasAsignaGuardaYElimina() {
        // Rows created directly, so that the detail's combos can offer them.
        parqueo("Parqueo Asignado");
        Cajas caja = caja("Caja Asignada");
        Terminales terminal = terminal("Terminal Asignada");
        ListDetailForm form = abrir("parqueoscajas", ListDetailForm.class);
        JTable datos = tabla(form, ReadParqueosTableModel.class);
        JTable detalle = tabla(form, AsignacionCajasTableModel.class);
        // Selecting the parqueo fills its detail, whose last row is the blank one for a new
        // assignment.
        seleccionar(datos, filaCon(datos, 0, "Parqueo Asignado"));
        int fila = enEdt(() -> detalle.getRowCount() - 1);
        // Column 1 takes the caja and column 2 the terminal, as the objects the combos list.
        editar(detalle, fila, 1, caja);
        editar(detalle, fila, 2, terminal);
        pulsar("guardar");
        assertEquals(1L, contar("SELECT COUNT(a) FROM AsignacionCajas a WHERE a.idparqueo.descripcion = :p", "Parqueo Asignado"));
        // After saving, the parqueo is selected again, then the detail row, and the detail gets
        // focus so eliminar acts on the detail and not on the parqueo list.
        seleccionar(datos, filaCon(datos, 0, "Parqueo Asignado"));
        seleccionar(detalle, filaCon(detalle, 1, "Caja Asignada"));
        enfocar(detalle);
        pulsar("eliminar");
        pulsar("guardar");
        assertEquals(0L, contar("SELECT COUNT(a) FROM AsignacionCajas a WHERE a.idparqueo.descripcion = :p", "Parqueo Asignado"));
        cerrarForm(form);
    }

    @Test
    public void vehiculosYClientesAsignaUnClienteBuscado() {
        Clientes cliente = new Clientes();
        cliente.setNit("VEH-1");
        cliente.setNombre("Cliente Vehiculo");
        cliente.setEstado(TipoEstadoC.HABILITADO);
        guardar(cliente);
        Vehiculos moto = new Vehiculos();
        moto.setPlaca("M456DEF");
        moto.setTipo(TipoVehiculo.MOTO);
        moto.setEstado(TipoEstado.HABILITADO);
        guardar(moto);
        ListDetailForm form = abrir("vehiculosclientes", ListDetailForm.class);
        JTable datos = tabla(form, DynamicTableModel.class);
        // The Tipo combo opens on the row's own constant, so opening and leaving it keeps MOTO.
        int tipo = datos.convertColumnIndexToView(((DynamicTableModel) datos.getModel()).findColumn("tipo"));
        int filaMoto = filaCon(datos, ((DynamicTableModel) datos.getModel()).findColumn("placa"), "M456DEF");
        assertEquals(TipoVehiculo.MOTO, enEdt(() -> {
            datos.editCellAt(filaMoto, tipo);
            Object elegido = ((JComboBox) datos.getEditorComponent()).getSelectedItem();
            datos.getCellEditor().stopCellEditing();
            return elegido;
        }));
        // The table shows the constant as its text.
        assertEquals("MOTO", enEdt(() -> datos.getValueAt(filaMoto, tipo)));
        llenar(datos, enEdt(() -> datos.getRowCount() - 1), valores("placa", "P123ABC", "tipo", TipoVehiculo.values()[0], "estado", TipoEstado.HABILITADO));
        pulsar("guardar");
        assertEquals(1L, contar("SELECT COUNT(v) FROM Vehiculos v WHERE v.placa = :p AND v.tipo = 5", "M456DEF"));
        seleccionar(datos, filaCon(datos, ((DynamicTableModel) datos.getModel()).findColumn("placa"), "P123ABC"));
        JTable detalle = tabla(form, AsignacionVehiculosTableModel.class);
        int fila = enEdt(() -> detalle.getRowCount() - 1);
        // Starting the edit of column 2 with an Enter key event opens the client search. It is
        // queued so the modal search cannot block the test.
        EventQueue.invokeLater(() -> detalle.editCellAt(fila, 2, new java.awt.event.KeyEvent(detalle, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n')));
        elegirEnBusqueda(1, "Cliente Vehiculo");
        // The client's nit appears in column 1 once the pick reaches the row.
        esperar(() -> "VEH-1".equals(detalle.getValueAt(fila, 1)));
        pulsar("guardar");
        assertEquals(1L, contar("SELECT COUNT(a) FROM AsignacionVehiculos a WHERE a.idvehiculo.placa = :p", "P123ABC"));
        cerrarForm(form);
    }

    /**
     * Picks the row holding the text in the open search with a double click.
     */
    static void elegirEnBusqueda(int columna, String texto) {
        // The open search is the SearchForm window, and its first table holds the rows to pick
        // from.
        SearchForm busqueda = ventana(SearchForm.class);
        JTable tabla = enEdt(() -> buscar(busqueda, JTable.class, t -> true));
        int fila = filaCon(tabla, columna, texto);
        // In one event, because the search clears its selection whenever it is activated.
        EventQueue.invokeLater(() -> {
            tabla.setRowSelectionInterval(fila, fila);
            // A MOUSE_CLICKED event with a click count of 2 stands for the double click on the row
            // selected just before.
            tabla.dispatchEvent(new java.awt.event.MouseEvent(tabla, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        });
        // The search stops showing once a row is picked.
        esperar(() -> !busqueda.isShowing());
    }

    @Test
    public void resolucionesYAsignacionDeDocumentosPorCaja() {
        Cajas caja = caja("Caja Documentos");
        ListForm form = abrir("resoluciones", ListForm.class);
        JTable tabla = tabla(form, ResolucionesTableModel.class);
        int fila = enEdt(() -> tabla.getRowCount() - 1);
        Date hoy = new Date();
        editar(tabla, fila, 0, "RES-2026-1");
        editar(tabla, fila, 1, "Recibo");
        editar(tabla, fila, 2, "adm");
        editar(tabla, fila, 3, "1");
        editar(tabla, fila, 4, "500");
        // Columns 5 and 6 take Date objects and are set through the model. Column 6 is 365 days of
        // 86,400,000 ms after column 5.
        enEdt(() -> {
            tabla.getModel().setValueAt(hoy, fila, 5);
            tabla.getModel().setValueAt(new Date(hoy.getTime() + 86400000L * 365), fila, 6);
            return null;
        });
        editar(tabla, fila, 8, "10");
        editar(tabla, fila, 9, TipoEstado.HABILITADO);
        pulsar("guardar");
        assertEquals(1L, contar("SELECT COUNT(r) FROM Resoluciones r WHERE r.resolucion = :p", "RES-2026-1"));
        cerrarForm(form);

        ListForm asignacion = abrir("resolucionescaja", ListForm.class);
        JTable asignaciones = tabla(asignacion, AsignacionDocsTableModel.class);
        int nueva = enEdt(() -> asignaciones.getRowCount() - 1);
        // The saved resolution is read back so the combo receives the entity it lists.
        Object resolucion = DBM.getEntityManager().createQuery("SELECT r FROM Resoluciones r WHERE r.resolucion = 'RES-2026-1'").getSingleResult();
        editar(asignaciones, nueva, 0, resolucion);
        editar(asignaciones, nueva, 2, caja);
        pulsar("guardar");
        assertEquals(1L, contar("SELECT COUNT(a) FROM AsignacionDocs a WHERE a.idcaja.descripcion = :p", "Caja Documentos"));
        // The assignment row is found by the caja object in column 2.
        seleccionar(asignaciones, filaCon(asignaciones, 2, caja));
        pulsar("eliminar");
        pulsar("guardar");
        assertEquals(0L, contar("SELECT COUNT(a) FROM AsignacionDocs a WHERE a.idcaja.descripcion = :p", "Caja Documentos"));
        cerrarForm(asignacion);
    }

    /**
     * A saved resolution is edited while a new row of the same document is still half filled.
     */
    @Test
    public void resolucionesEditanJuntoAUnaFilaNuevaIncompleta() {
        ListForm form = abrir("resoluciones", ListForm.class);
        JTable tabla = tabla(form, ResolucionesTableModel.class);
        int fila = enEdt(() -> tabla.getRowCount() - 1);
        Date hoy = new Date();
        // Here the map keys are the table's column titles.
        llenar(tabla, fila, valores("Resolución", "300", "Documento", "Boleta", "Serie", "y", "Del", "50", "Al", "200"));
        enEdt(() -> {
            tabla.getModel().setValueAt(hoy, fila, 5);
            tabla.getModel().setValueAt(new Date(hoy.getTime() + 86400000L * 365), fila, 6);
            return null;
        });
        llenar(tabla, fila, valores("% Minimo", "10", "Estado", TipoEstado.HABILITADO));
        pulsar("guardar");
        // guardada is the stored row and nueva is the blank row after it. Both are edited with no
        // save in between.
        int guardada = filaCon(tabla, 0, "300");
        int nueva = enEdt(() -> tabla.getRowCount() - 1);
        editar(tabla, nueva, 1, "Boleta");
        editar(tabla, guardada, 0, "301");
        // The stored row's cells take the new number, Al value and serie. The serie comes back
        // upper-cased, so "z" reads as "Z".
        assertEquals("301", enEdt(() -> tabla.getValueAt(guardada, 0)));
        editar(tabla, guardada, 4, "250");
        assertEquals(250L, enEdt(() -> tabla.getValueAt(guardada, 4)));
        editar(tabla, guardada, 2, "z");
        assertEquals("Z", enEdt(() -> tabla.getValueAt(guardada, 2)));
        // Queued without waiting. The enEdt read below runs after it.
        EventQueue.invokeLater(() -> tabla.getModel().setValueAt(new Date(hoy.getTime() + 86400000L * 365), nueva, 6));
        assertNotNull(enEdt(() -> tabla.getValueAt(nueva, 6)));
        editar(tabla, nueva, 2, "z");
        // The new row, with the same Boleta document and serie Z, gets Del 251, one past the
        // stored row's Al of 250.
        assertEquals(251L, enEdt(() -> tabla.getValueAt(nueva, 3)));
        editar(tabla, guardada, 4, "900");
        editar(tabla, guardada, 3, "500");
        assertEquals(500L, enEdt(() -> tabla.getValueAt(guardada, 3)));
        // After Al 900 and Del 500 on the stored row, entering its serie again brings its Del back
        // to 1.
        editar(tabla, guardada, 2, "z");
        assertEquals(1L, enEdt(() -> tabla.getValueAt(guardada, 3)));
        // The new row's number becomes 260, and the stored row's Al can still be set to 260.
        editar(tabla, nueva, 0, "260");
        editar(tabla, guardada, 4, "260");
        assertEquals(260L, enEdt(() -> tabla.getValueAt(guardada, 4)));
        cerrarForm(form);
    }

    @Test
    public void impresorasGuardaLaConfiguracionQueLeeParkingTools() throws Exception {
        Documentos documento = new Documentos(null, "Ticket");
        documento.setTipo(TipoDocumento.REGISTRO);
        documento.setEstado(TipoEstado.HABILITADO);
        guardar(documento);
        ListForm form = abrir("impresoras", ListForm.class);
        JTable tabla = tabla(form, ImpresorasTableModel.class);
        int fila = enEdt(() -> tabla.getRowCount() - 1);
        // Enter on column 0 opens the document search, as the client search opens in the vehicles
        // test.
        EventQueue.invokeLater(() -> tabla.editCellAt(fila, 0, new java.awt.event.KeyEvent(tabla, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n')));
        elegirEnBusqueda(0, "Ticket");
        // A name relative to the working directory. The saved setting is compared with its
        // absolute path.
        File doco = new File("ticket.xdco");
        // Editing column 1 opens a JFileChooser in a dialog, which is found by scanning the
        // showing windows.
        EventQueue.invokeLater(() -> tabla.editCellAt(fila, 1));
        javax.swing.JFileChooser selector = esperar(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                javax.swing.JFileChooser fc = w.isShowing() && w instanceof javax.swing.JDialog ? buscar((javax.swing.JDialog) w, javax.swing.JFileChooser.class, c -> true) : null;
                if (fc != null) {
                    return fc;
                }
            }
            return null;
        });
        enEdt(() -> {
            selector.setSelectedFile(doco);
            // approveSelection closes the chooser as its approve button would.
            selector.approveSelection();
            return null;
        });
        // Waits for the path cell's edit to end before editing other cells.
        esperar(() -> !tabla.isEditing());
        // Column 3 takes the copy count and column 4 the preview flag, read back below through
        // getCopias and isPreview.
        editar(tabla, fila, 3, "2");
        editar(tabla, fila, 4, true);
        pulsar("guardar");
        // Saving writes the file and the reload reads it back; neither keeps it open.
        String archivo = new File(Sesion.PRINTERDOCO_PATH + documento.getFileName() + ".xml").getCanonicalPath();
        // On Linux, /proc/self/fd lists the process's open descriptors as links. Resolving each
        // with getCanonicalPath and comparing it with the settings file shows whether that file is
        // still open.
        for (File abierto : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(archivo, abierto.getCanonicalPath());
        }
        PrinterDoco leido = ParkingTools.getPrinterDoco(documento.getFileName());
        assertEquals(doco.getAbsolutePath(), leido.getDoco());
        assertEquals(2, leido.getCopias());
        assertTrue(leido.isPreview());
        // The settings file is deleted so that later runs start without it.
        new File(Sesion.PRINTERDOCO_PATH + documento.getFileName() + ".xml").delete();
        cerrarForm(form);
    }

    static java.util.Set<String> permisos(GrupoUsuarios grupo) {
        DBM.getEntityManager().clear();
        // A TreeSet gives sorted names without duplicates, so the comparison does not depend on
        // query order.
        return new java.util.TreeSet<>(DBM.getEntityManager().createQuery("SELECT p.permiso FROM Permisos p WHERE p.idgrupo = :g", String.class).setParameter("g", grupo).getResultList());
    }

    /**
     * Adds a group in the groups table of a permissions screen and selects it.
     */
    static GrupoUsuarios nuevoGrupo(ListDetailForm form, String descripcion) {
        // Compared by class name ending and not with isInstance, so that a subclass model, such as
        // the detail's, does not match.
        JTable grupos = esperar(() -> buscar(form, JTable.class, t -> t.getModel().getClass().getName().endsWith("mod.DynamicTableModel")));
        llenar(grupos, enEdt(() -> grupos.getRowCount() - 1), valores("descripcion", descripcion, "tipo", TipoUsuario.USUARIO));
        pulsar("guardar");
        seleccionar(grupos, filaCon(grupos, 0, descripcion));
        // Read back after clearing, so the returned group is the stored one with its generated id.
        DBM.getEntityManager().clear();
        return DBM.getEntityManager().createQuery("SELECT g FROM GrupoUsuarios g WHERE g.descripcion = :d", GrupoUsuarios.class).setParameter("d", descripcion).getSingleResult();
    }

    @Test
    public void gruposYPermisosConcedeRevocaYFiltraElMenuAlIngresar() {
        ListDetailForm form = abrir("grupos", ListDetailForm.class);
        GrupoUsuarios grupo = nuevoGrupo(form, "Grupo Permisos");
        JTable detalle = tabla(form, PermisosGrupoTableModel.class);
        // Permissions are listed as menu paths in column 1 and granted in column 2. The stored
        // names are the lower-case item names, e.g. Catálogos.Empresas is stored as empresas.
        editar(detalle, filaCon(detalle, 1, "Catálogos.Empresas"), 2, true);
        editar(detalle, filaCon(detalle, 1, "Inicio.Reportes"), 2, true);
        editar(detalle, filaCon(detalle, 1, "Sistema.Tema"), 2, true);
        pulsar("guardar");
        assertEquals(new java.util.TreeSet<>(java.util.List.of("empresas", "reportes", "tema")), permisos(grupo));
        // The group is selected again before revoking.
        seleccionar(tabla(form, DynamicTableModel.class), filaCon(esperar(() -> buscar(form, JTable.class, t -> t.getModel().getClass().getName().endsWith("mod.DynamicTableModel"))), 0, "Grupo Permisos"));
        editar(detalle, filaCon(detalle, 1, "Sistema.Tema"), 2, false);
        pulsar("guardar");
        assertEquals(new java.util.TreeSet<>(java.util.List.of("empresas", "reportes")), permisos(grupo));
        cerrarForm(form);

        Usuarios usuario = usuario("permisos", "clave", grupo);
        usuario.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(Usuarios.class).edit(usuario);
        // Starts a second program instance, which shows its own LoginForm.
        ArranqueTest.iniciarPrograma("MODO ADMINISTRADOR");
        landelin.frm.LoginForm login = ventana(landelin.frm.LoginForm.class);
        escribirLogin(login, "permisos", "clave");
        clic(login, "Aceptar");
        // The new main window is the showing MainForm that is not principal.
        MainForm otro = esperar(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof MainForm && w != principal && w.isShowing()) {
                    return (MainForm) w;
                }
            }
            return null;
        });
        String habilitados = habilitados(otro);
        // tema was revoked, so only reportes and empresas are enabled for this user.
        assertEquals("reportes empresas ", habilitados);
        Sesion.getInstance().setUsuario(null);
        ejecutar("UPDATE Usuarios u SET u.estado = 0");
    }

    @Test
    public void permisosDeInformesGuardaLaMascaraQueUsaReportes() {
        ListDetailForm form = abrir("permisosinformes", ListDetailForm.class);
        GrupoUsuarios grupo = nuevoGrupo(form, "Grupo Informes");
        JTable detalle = tabla(form, PermisosRepTableModel.class);
        editar(detalle, filaCon(detalle, 1, "Clientes.Ventas"), 2, true);
        editar(detalle, filaCon(detalle, 1, "Clientes.Registros"), 2, true);
        pulsar("guardar");
        cerrarForm(form);
        DBM.getEntityManager().clear();
        grupo = DBM.getEntityManager().find(GrupoUsuarios.class, grupo.getIdgrupo());
        // Both checks are stored in the group's reportes field as one mask string.
        assertEquals("cli6", grupo.getReportes());

        // A user of that group is put in the session, so ReportesForm lists only what the mask
        // allows.
        Sesion.getInstance().setUsuario(usuario("informes", "clave", grupo));
        landelin.frm.ReportesForm reportes = abrir("reportes", landelin.frm.ReportesForm.class);
        String opciones = enEdt(() -> {
            String texto = "";
            // Setting combo to null at the end of the loop makes the body run once when a category
            // combo is found and not at all otherwise.
            for (JComboBox combo = buscar(reportes, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof landelin.bns.CategoriaReporte); combo != null; combo = null) {
                for (int i = 0; i < combo.getItemCount(); i++) {
                    texto += combo.getItemAt(i) + ":";
                }
            }
            // The report combo is the one whose first item is a String.
            JComboBox informes = buscar(reportes, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof String);
            for (int i = 0; i < informes.getItemCount(); i++) {
                texto += informes.getItemAt(i) + " ";
            }
            return texto;
        });
        // Only the Clientes category and its two granted reports appear.
        assertEquals("Clientes:Ventas Registros ", opciones);
        cerrarForm(reportes);
        Sesion.getInstance().setUsuario(null);
    }

    @Test
    public void configuracionMuestraEditaYGuardaLasPropiedades() {
        SpanForm form = abrir("configuracion", SpanForm.class);
        JTable tabla = tabla(form, landelin.spm.PropiedadesSpanModel.class);
        // Row 3 of the properties grid shows the search type held by Sistema.
        assertEquals(Sistema.getInstance().getTipoBusqueda(), enEdt(() -> tabla.getValueAt(3, 1)));
        editar(tabla, 0, 1, "Parqueos del Sur");
        editar(tabla, 3, 1, landelin.enu.TipoBusqueda.CON_ASTERISCO);
        pulsar("guardar");
        // Saving stores empresa as its text and busqueda as the enum's getValue, each in its own
        // Propiedades row.
        assertEquals(1L, contar("SELECT COUNT(p) FROM Propiedades p WHERE p.valor = :p AND p.descripcion = 'empresa'", "Parqueos del Sur"));
        assertEquals(1L, contar("SELECT COUNT(p) FROM Propiedades p WHERE p.valor = :p AND p.descripcion = 'busqueda'", landelin.enu.TipoBusqueda.CON_ASTERISCO.getValue() + ""));
        // The search type is set back to SIN_ASTERISKO and saved, so later tests do not see
        // CON_ASTERISCO.
        Sistema.getInstance().setTipoBusqueda(landelin.enu.TipoBusqueda.SIN_ASTERISKO);
        Sistema.getInstance().saveData();
        cerrarForm(form);
    }

    @Test
    public void cambiarClaveRechazaClaveActualYConfirmacionYGuardaLaNueva() {
        Usuarios usuario = usuario("clave", "vieja", grupo("Grupo Clave", TipoUsuario.USUARIO));
        Sesion.getInstance().setUsuario(usuario);
        SpanForm form = abrir("cambiarclave", SpanForm.class);
        JTable tabla = tabla(form, landelin.spm.UsuarioSpanModel.class);
        // Rows 1 to 3 take the current, new and confirmation passwords. The first two attempts
        // must be refused with the matching messages, and the third saves.
        String[][] intentos = {{"mala", "nueva", "nueva"}, {"vieja", "nueva", "otra"}, {"vieja", "nueva", "nueva"}};
        String[] mensajes = {"Clave de usuario actual no válida", "Nueva clave y confirmar clave son diferentes.", null};
        for (int i = 0; i < 3; i++) {
            for (int fila = 1; fila <= 3; fila++) {
                editar(tabla, fila, 1, intentos[i][fila - 1]);
            }
            if (mensajes[i] != null) {
                // The click is queued directly, and cerrarMensaje closes the message it shows and
                // returns its text.
                EventQueue.invokeLater(item("guardar")::doClick);
                assertEquals(mensajes[i], cerrarMensaje());
            } else {
                pulsar("guardar");
            }
        }
        cerrarForm(form);
        // The user was created disabled, so it is enabled before logging in with the new password.
        ejecutar("UPDATE Usuarios u SET u.estado = 1 WHERE u.usuario = 'clave'");
        assertTrue(ingresar("clave", "nueva"));
        Sesion.getInstance().setUsuario(null);
        ejecutar("UPDATE Usuarios u SET u.estado = 0");
    }

    @Test
    public void temaAplicaLaPielElegidaYLaGuardaParaElProximoInicio() throws Exception {
        pulsar("tema");
        talledex.tools.frm.MenuForm menu = ventana(talledex.tools.frm.MenuForm.class);
        // The last of the 28 skins is on the screen too.
        assertTrue(enEdt(() -> java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().contains(menu.getBounds())));
        // Picks the skin by its button text.
        clic(menu, "Twilight");
        esperar(() -> org.pushingpixels.substance.api.SubstanceLookAndFeel.getCurrentSkin() != null
                && "Twilight".equals(org.pushingpixels.substance.api.SubstanceLookAndFeel.getCurrentSkin().getDisplayName()));
        // setConfiguracion is called again so the configuration names the Twilight skin class.
        // Afterwards the files are written again and read once more.
        Sesion.getInstance().setConfiguracion();
        assertEquals(org.pushingpixels.substance.api.skin.TwilightSkin.class.getName(), Sesion.getInstance().getConfiguracion().getSkin());
        Entorno.escribirArchivos();
        Sesion.getInstance().setConfiguracion();
    }

    @Test
    public void mascaraDeInformesDelGrupo() {
        GrupoUsuarios grupo = new GrupoUsuarios();
        // A mask with entries for several categories, one of them with a prefix that matches no
        // category.
        grupo.setReportes("cli5,ser1,zzz7,sis0");
        landelin.bns.ReportesList lista = new landelin.bns.ReportesList();
        lista.setReportesGrupo(grupo);
        String texto = "";
        for (landelin.bns.CategoriaReporte categoria : lista.getCategoriasList()) {
            texto += categoria.getDescripcion() + ":";
            for (landelin.bns.CategoriaReporte reporte : categoria.getReportesList()) {
                texto += reporte.getDescripcion() + ";";
            }
        }
        // Each category is followed by the reports the mask allows, and Sistema appears with none.
        assertEquals("Clientes:Listado de Clientes;Registros;Servicios:Listado de Precios;Sistema:", texto);
        lista.setReportesGrupo(null);
        // With no group, every report of a category is listed, and the second category has four.
        assertEquals(4, lista.getCategoriasList().get(1).getReportesList().size());
    }

    @Test
    public void elDetalleMuestraSoloLasFilasDelParqueoElegido() {
        Cajas caja = caja("Caja Detalle");
        Terminales terminal = terminal("Terminal Detalle");
        // Two parqueos share one caja and terminal, so each parqueo's detail has one stored row
        // plus the blank row, which makes two.
        for (String descripcion : new String[]{"Parqueo Norte", "Parqueo Sur"}) {
            AsignacionCajas asignacion = new AsignacionCajas();
            asignacion.setParqueo(parqueo(descripcion));
            asignacion.setCaja(caja);
            asignacion.setTerminal(terminal);
            guardar(asignacion);
        }
        ListDetailForm form = abrir("parqueoscajas", ListDetailForm.class);
        JTable datos = tabla(form, ReadParqueosTableModel.class);
        JTable detalle = tabla(form, AsignacionCajasTableModel.class);
        for (String descripcion : new String[]{"Parqueo Norte", "Parqueo Sur"}) {
            seleccionar(datos, filaCon(datos, 0, descripcion));
            // The first detail row's column 0 holds a parqueo id, which must belong to the
            // selected parqueo.
            String filtro = enEdt(() -> detalle.getValueAt(0, 0).toString());
            assertEquals(descripcion, DBM.getEntityManager().find(Parqueos.class, Integer.valueOf(filtro)).getDescripcion());
            assertEquals(2, (int) enEdt(detalle::getRowCount));
        }
        cerrarForm(form);
    }
}
