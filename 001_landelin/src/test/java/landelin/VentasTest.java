/*
 * Works the sales screen through the main window. Each test opens VentasForm from the menu and
 * finds its header, detail and footer tables by their models. The actions the form offers are then
 * driven by menu entries, cell values and keys sent on the event thread. The stored sales, lines
 * and log rows are checked in the database afterwards. The closing tests call VentaJPA directly:
 * they save, update, annul and delete a sale and count the EntityManagers it uses. Shared data
 * comes from DatosVentas, created once before the class.
 */
package landelin;

import static landelin.DatosVentas.*;
import static landelin.Entorno.*;
import static org.junit.Assert.*;

import com.toedter.calendar.JDateChooser;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.view.JasperViewer;

import talledex.table.frm.DataForm;
import talledex.table.frm.SearchForm;
import talledex.table.spn.SpanTable;
import talledex.tools.frm.DialogDataForm;
import talledex.tools.frm.MenuForm;

import landelin.com.DBM;
import landelin.ctr.VentaJPA;
import landelin.ent.Clientes;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.Terminales;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoEstadoOpe;
import landelin.frm.MainForm;
import landelin.frm.VentasForm;
import landelin.spm.FooterVentasSpanModel;
import landelin.spm.VentaSpanModel;
import landelin.tbm.SearchPreciosTableModel;
import landelin.tbm.SearchVentasTableModel;
import landelin.utl.ParkingTools;

/**
 * Sales in VentasForm as MainForm opens it: entry, load, reprint, annul and delete, observations
 * and printing; then the price and total rules of the form.
 */
public class VentasTest {

    private MainForm principal;
    private VentasForm form;
    private JTable cabecera, detalle, pie;
    /**
     * The session's terminal, kept before the session is replaced in abrir and handed back to
     * cerrarSesion in cerrar.
     */
    private Terminales terminal;

    @BeforeClass
    public static void preparar() throws Exception {
        DatosVentas.crear();
    }

    @Before
    public void abrir() {
        terminal = Sesion.getInstance().getTerminal();
        sesion(null);
        principal = abrirPrincipal();
        menu(principal, "Ventas");
        form = esperar(() -> buscar(principal, VentasForm.class, f -> f.isShowing()));
        // The header and footer SpanTables are told apart by their span models, and the detail
        // table is the only plain JTable.
        cabecera = enEdt(() -> buscar(form, SpanTable.class, t -> t.getModel() instanceof VentaSpanModel));
        pie = enEdt(() -> buscar(form, SpanTable.class, t -> t.getModel() instanceof FooterVentasSpanModel));
        detalle = enEdt(() -> buscar(form, JTable.class, t -> !(t instanceof SpanTable)));
    }

    @After
    public void cerrar() {
        enEdt(() -> {
            // Closing the form through its default action before disposing of the main window lets
            // the next test open a new VentasForm.
            form.doDefaultCloseAction();
            principal.dispose();
            return null;
        });
        cerrarSesion(terminal);
    }

    /**
     * Sets a cell as its editor does, later on the event thread, and waits unless a dialog opens.
     */
    private void poner(JTable tabla, Object valor, int fila, int columna) {
        // Queued with invokeLater instead of called inside enEdt, so a modal dialog opened by
        // setValueAt does not hold up this call. The empty enEdt then waits for the queue to reach
        // the queued change.
        EventQueue.invokeLater(() -> tabla.setValueAt(valor, fila, columna));
        enEdt(() -> null);
    }

    private void encabezado(Documentos documento) {
        // Sets the parking at header cell (1,7) and then the document at (0,1), the fields every
        // test fills before entering a sale.
        poner(cabecera, parqueo, 1, 7);
        poner(cabecera, documento, 0, 1);
    }

    @Test
    public void ventaConClienteNuevoProductosYDescuentoSeGuardaYOfreceSuMenu() {
        encabezado(recibo);
        // An unknown NIT opens the DataForm for a new client, which is given a name and accepted
        // before any line is entered.
        poner(cabecera, "VTA-NUEVO", 1, 1);
        DataForm alta = ventana(DataForm.class);
        escribir(enEdt(() -> buscar(alta, JTextField.class, c -> "nombre".equals(c.getName()))), "Cliente Nuevo Ventas");
        clic(alta, "Aceptar");
        esperar(() -> !alta.isShowing());
        poner(cabecera, lavado, 2, 1);
        poner(cabecera, "2", 2, 4);
        poner(cabecera, estadia, 2, 1);
        poner(cabecera, "1", 2, 4);
        // Footer cell (1,5) takes a discount percentage. With lines of 2×24.0 and 1×12.5 the
        // subtotal is 60.5, and -10 leaves 54.45, the amount checked after saving.
        poner(pie, "-10", 1, 5);
        // Lavado takes its default price, the formula VALOR*2+COSTO, over its higher plain price.
        assertArrayEquals(new Object[]{24.0, 12.5}, new Object[]{detalle.getValueAt(0, 3), detalle.getValueAt(1, 3)});
        menu(principal, "Guardar");
        // After Guardar a MenuForm offers what comes next. "Nueva operación" clears the detail,
        // and the header then shows the next number, the saved number plus one.
        clic(ventana(MenuForm.class), "Nueva operación");
        esperar(() -> detalle.getRowCount() == 0);

        Ventas venta = DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE v.idcliente.nit = 'VTA-NUEVO'", Ventas.class).getSingleResult();
        assertEquals(venta.getNumero() + 1, cabecera.getValueAt(0, 2));
        assertEquals(recibo, venta.getDocumento());
        assertEquals(54.45, venta.getMonto(), 0.001);
        assertEquals(2, contar("SELECT COUNT(d) FROM DetalleVenta d WHERE d.idventa = ?1", venta));
        // Saving writes exactly one log row for the sale, with description "Venta, " followed by
        // the sale's text.
        assertEquals(1, contar("SELECT COUNT(b) FROM Bitacora b WHERE b.identidad = ?1 AND b.ctype = 'Ventas' AND b.descripcion = ?2",
                venta.getIdventa(), "Venta, " + venta));
    }

    /**
     * Chooses, in the search that Cargar opens, the row of that sale.
     */
    private void cargar(Ventas venta, Date fecha) {
        menu(principal, "Cargar");
        SearchForm busqueda = ventana(SearchForm.class);
        // A given date is set in the search's date chooser, and every row then listed must show
        // that date as dd-MM-yyyy. With no date the search keeps its default.
        if (fecha != null) {
            enEdt(() -> {
                buscar(busqueda, JDateChooser.class, c -> true).setDate(fecha);
                return null;
            });
        }
        JTable lista = enEdt(() -> buscar(busqueda, JTable.class, t -> t.getModel() instanceof SearchVentasTableModel));
        // Returns null until a row shows both the sale's document text in column 1 and its number
        // in column 3.
        int fila = esperar(() -> {
            for (int i = 0; i < lista.getRowCount(); i++) {
                if (lista.getValueAt(i, 1).equals(venta.getDocumento().toString()) && lista.getValueAt(i, 3).equals(venta.getNumero().toString())) {
                    return i;
                }
            }
            return null;
        });
        if (fecha != null) {
            for (int i = 0; i < lista.getRowCount(); i++) {
                assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(fecha), lista.getValueAt(i, 0));
            }
        }
        tecla(lista, fila, 0, KeyEvent.VK_ENTER);
        // The load is complete once the search has closed and the header number equals the sale's
        // number.
        esperar(() -> !busqueda.isShowing() && venta.getNumero().equals(cabecera.getValueAt(0, 2)));
    }

    private void tecla(JTable tabla, int fila, int columna, int tecla) {
        // Selects the cell and sends a KEY_PRESSED for the key on the event thread, without
        // waiting. Callers then wait for the window or change the key should produce.
        EventQueue.invokeLater(() -> {
            tabla.changeSelection(fila, columna, false, false);
            tabla.dispatchEvent(new KeyEvent(tabla, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tecla, KeyEvent.CHAR_UNDEFINED));
        });
    }

    @Test
    public void cargarPorLaBusquedaDelDocumentoYSuFechaOTecleandoElNumero() {
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        Ventas anterior = venta(vale, 1, ayer.getTime());
        Ventas venta = venta(vale, 3, Sistema.getInstance().getDate());
        Ventas ajena = venta(ajeno, 1, Sistema.getInstance().getDate());
        // As Guardar logs it, here with nobody logged in.
        ParkingTools.guardarBitacora(venta.getIdventa(), Ventas.class, "Venta, " + venta);
        encabezado(vale);
        // The sale from yesterday is found only by setting yesterday's date in the search. Its one
        // unit shows 12.5, and a loaded sale allows no edits in the detail or in the header's
        // quantity cell.
        cargar(anterior, ayer.getTime());
        assertEquals(1, detalle.getRowCount());
        assertEquals(12.5, (Double) detalle.getValueAt(0, 5), 0.001);
        assertFalse(enEdt(() -> detalle.isCellEditable(0, 0) || cabecera.isCellEditable(2, 4)));

        // Filtered by the test's caja, the search lists today's vale sale but not the one with the
        // ajeno document.
        SearchVentasTableModel porCaja = new SearchVentasTableModel();
        porCaja.setCaja(caja);
        porCaja.cargarDatos();
        List<Object> ventas = new ArrayList<>();
        for (int i = 0; i < porCaja.getRowCount(); i++) {
            ventas.add(porCaja.getRow(i));
        }
        assertTrue(ventas.contains(venta) && !ventas.contains(ajena));

        menu(principal, "Cancelar");
        // Typing the number into header cell (0,2), after Cancelar, loads the 3-unit vale sale
        // directly: 3 × 12.5 = 37.5, with its client.
        poner(cabecera, venta.getNumero().toString(), 0, 2);
        assertEquals(37.5, (Double) detalle.getValueAt(0, 5), 0.001);
        assertEquals("Cliente Ventas", cabecera.getValueAt(1, 3));
    }

    @Test
    public void reimprimirUnaFacturaPideLaRazonYLaImprimeEnSuTicket() throws Exception {
        // The ticket template is written before each run, so the expected text below follows from
        // its {FACTURA}, {REIMPRESION}, detail and {TOTAL} fields.
        Files.writeString(Path.of("Settings/factura.xdco"), "[HEADER]\n{FACTURA}\n{REIMPRESION}\n[DETAIL]\n{cantidad} {descripcion} {monto}\n[FOOTER]\nTotal: {TOTAL}\n");
        configurarImpresion(factura, "Settings/factura.xdco", false);
        Ventas venta = venta(factura, 2, Sistema.getInstance().getDate());
        encabezado(factura);
        cargar(venta, null);
        IMPRESO.reset();
        // Printing a sale that is already saved asks for a reason first. The ticket then carries
        // the reprint marker, 2 units of Estadia at 25.0, and a Resoluciones log row that quotes
        // the reason.
        menu(principal, "Imprimir");
        DialogDataForm razon = ventana(DialogDataForm.class);
        escribir(enEdt(() -> buscar(razon, JTextArea.class, c -> true)), "Papel atascado");
        clic(razon, "Aceptar");
        esperar(() -> IMPRESO.size() > 0);
        assertEquals("Factura Serie RV No. " + venta.getNumero() + "\n---REIMPRESION---\n\n2.0 Estadia Ventas 25.0\nTotal: 25.0\n", IMPRESO.toString());
        assertEquals(1, contar("SELECT COUNT(b) FROM Bitacora b WHERE b.identidad = ?1 AND b.ctype = 'Resoluciones' AND b.descripcion LIKE ?2",
                factura.getIddocumento(), "Reimpresión de la Venta con % No. " + venta.getNumero() + " por 25.0. Razón: Papel atascado"));
    }

    @Test
    public void anularYEliminarSoloLoHaceUnSupervisor() {
        Ventas anulada = venta(vale, 1, Sistema.getInstance().getDate());
        Ventas eliminada = venta(vale, 2, Sistema.getInstance().getDate());
        encabezado(vale);
        cargar(anulada, null);
        // As cajero both Eliminar (annul) and "Eliminar venta" are refused with their own
        // messages, and nothing changes.
        Sesion.getInstance().setUsuario(cajero);
        menu(principal, "Eliminar");
        assertEquals("Usuario sin privilegio para anular ventas.", cerrarMensaje());
        menu(principal, "Eliminar venta");
        clic(ventana(JDialog.class), "Si");
        assertEquals("Usuario sin privilegio para ELIMINAR venta.", cerrarMensaje());

        Sesion.getInstance().setUsuario(supervisor);
        menu(principal, "Eliminar");
        clic(ventana(JDialog.class), "Si");
        // Annulling as supervisor clears the form. Loading the sale again shows the VENTA ANULADA
        // label.
        esperar(() -> detalle.getRowCount() == 0);
        cargar(anulada, null);
        assertNotNull(enEdt(() -> buscar(form, JLabel.class, l -> "VENTA ANULADA".equals(l.getText()))));
        cargar(eliminada, null);
        menu(principal, "Eliminar venta");
        clic(ventana(JDialog.class), "Si");
        esperar(() -> detalle.getRowCount() == 0);

        DBM.getEntityManager().clear();
        // Annulled keeps the sale, with state ANULADO, and its one line. Deleted removes the sale
        // and its lines. Each action writes one log row naming the sale.
        assertEquals(TipoEstadoOpe.ANULADO, DBM.getEntityManager().find(Ventas.class, anulada.getIdventa()).getEstado());
        assertEquals(1, contar("SELECT COUNT(d) FROM DetalleVenta d WHERE d.idventa.idventa = ?1", anulada.getIdventa()));
        assertNull(DBM.getEntityManager().find(Ventas.class, eliminada.getIdventa()));
        assertEquals(0, contar("SELECT COUNT(d) FROM DetalleVenta d WHERE d.idventa.idventa = ?1", eliminada.getIdventa()));
        assertEquals(1, contar("SELECT COUNT(b) FROM Bitacora b WHERE b.identidad = ?1 AND b.descripcion = ?2", anulada.getIdventa(), "Anulación, " + anulada));
        assertEquals(1, contar("SELECT COUNT(b) FROM Bitacora b WHERE b.identidad = ?1 AND b.descripcion = ?2", eliminada.getIdventa(), "Eliminación, " + eliminada));
    }

    @Test
    public void lasObservacionesDeF7SeGuardanConLaVenta() {
        encabezado(vale);
        poner(cabecera, "VTA-1001", 1, 1);
        poner(cabecera, estadia, 2, 1);
        poner(cabecera, "1", 2, 4);
        // F7 on a detail row opens a dialog for that line's observations, which Guardar stores in
        // the DetalleVenta row.
        tecla(detalle, 0, 2, KeyEvent.VK_F7);
        DialogDataForm dialogo = ventana(DialogDataForm.class);
        escribir(enEdt(() -> buscar(dialogo, JTextArea.class, c -> true)), "Sin recibo de entrada");
        clic(dialogo, "Aceptar");
        esperar(() -> !dialogo.isShowing());
        menu(principal, "Guardar");
        esperar(() -> detalle.getRowCount() == 0);

        // The sale is found through the line holding the observation text, then loaded so F7 can
        // show the stored text again.
        Ventas venta = DBM.getEntityManager().createQuery("SELECT d.idventa FROM DetalleVenta d WHERE d.observaciones = 'Sin recibo de entrada'", Ventas.class).getSingleResult();
        cargar(venta, null);
        tecla(detalle, 0, 0, KeyEvent.VK_F7);
        DialogDataForm leido = ventana(DialogDataForm.class);
        assertEquals("Sin recibo de entrada", enEdt(() -> buscar(leido, JTextArea.class, c -> true).getText()));
        clic(leido, "Cancelar");
    }

    @Test
    public void sinImpresoraLaVentaSeGuardaYSeAvisaConReporteSeVeEnJasperViewer() throws Exception {
        // With no printer for the factura, Guardar still stores the sale, 4 × 12.5 = 50.0, and
        // then warns.
        sinImpresion(factura);
        encabezado(factura);
        poner(cabecera, "VTA-1001", 1, 1);
        poner(cabecera, estadia, 2, 1);
        poner(cabecera, "4", 2, 4);
        menu(principal, "Guardar");
        assertEquals("No se ha definido una impresora.", cerrarMensaje());
        assertEquals(1, contar("SELECT COUNT(v) FROM Ventas v WHERE v.iddocumento = ?1 AND v.monto = 50.0", factura));

        // The recibo document is given a compiled Jasper report, so Imprimir must open a
        // JasperViewer instead of sending a ticket.
        JasperCompileManager.compileReportToFile(getClass().getResource("/recibo.jrxml").getPath(), "Settings/recibo.jasper");
        configurarImpresion(recibo, "Settings/recibo.jasper", true);
        Ventas venta = venta(recibo, 1, Sistema.getInstance().getDate());
        encabezado(recibo);
        cargar(venta, null);
        menu(principal, "Imprimir");
        JasperViewer visor = ventana(JasperViewer.class);
        enEdt(() -> {
            visor.dispose();
            return null;
        });
    }

    @Test
    public void f2EnElPrecioEligeOtroPrecioFijoPeroNoUnoConFormula() {
        encabezado(vale);
        poner(cabecera, lavado, 2, 1);
        poner(cabecera, "1", 2, 4);
        // F2 on the price opens a list of the product's prices. Choosing a fixed price of 99.0
        // replaces it, but choosing a formula price leaves 99.0 in place.
        elegirPrecio("Ventas alto");
        assertEquals(99.0, detalle.getValueAt(0, 3));
        elegirPrecio("Ventas formula");
        assertEquals(99.0, detalle.getValueAt(0, 3));
    }

    private void elegirPrecio(String precio) {
        tecla(detalle, 0, 3, KeyEvent.VK_F2);
        SearchForm busqueda = ventana(SearchForm.class);
        JTable lista = enEdt(() -> buscar(busqueda, JTable.class, t -> t.getModel() instanceof SearchPreciosTableModel));
        tecla(lista, filaCon(lista, 0, precio), 0, KeyEvent.VK_ENTER);
        esperar(() -> !busqueda.isShowing());
        // F2 also starts the cell's editor, as JTable binds it.
        enEdt(() -> {
            // The editor is cancelled, not stopped, so no edited value is written back over the
            // chosen price.
            if (detalle.isEditing()) {
                detalle.getCellEditor().cancelCellEditing();
            }
            return null;
        });
    }

    @Test
    public void elPieSumaLosMontosRedondeadosDelDetalleYDescuentaElPorcentaje() {
        encabezado(vale);
        poner(cabecera, estadia, 2, 1);
        poner(cabecera, "1", 2, 4);
        poner(cabecera, lavado, 2, 1);
        poner(cabecera, "3", 2, 4);
        // A Monto of 10.00 over 3 units gives the price 3.33 and the amount 9.99.
        poner(detalle, "10", 1, 5);
        assertEquals(3.33, detalle.getValueAt(1, 3));
        assertEquals(22.49, pie.getValueAt(0, 5));
        // A -12.5 discount on 22.49 is 2.81125, shown rounded as 2.81, leaving 22.49 - 2.81 =
        // 19.68.
        poner(pie, "-12.5", 1, 5);
        assertEquals(2.81, pie.getValueAt(1, 5));
        assertEquals(19.68, pie.getValueAt(2, 5));
    }
    @Test
    public void unNitDeClienteDeshabilitadoNoSeAsignaSinoQueAbreElAlta() {
        Clientes deshabilitado = new Clientes();
        deshabilitado.setNit("VTA-DESH");
        deshabilitado.setNombre("Cliente Deshabilitado");
        deshabilitado.setEstado(TipoEstadoC.DESHABILITADO);
        guardar(deshabilitado);
        encabezado(vale);
        // The NIT of a disabled client opens the new-client form as if unknown. Cancelling it must
        // not put the disabled client's name in the header.
        poner(cabecera, "VTA-DESH", 1, 1);
        DataForm alta = ventana(DataForm.class);
        clic(alta, "Cancelar");
        esperar(() -> !alta.isShowing());
        assertNotEquals("Cliente Deshabilitado", cabecera.getValueAt(1, 3));
    }

    @Test
    public void imprimirAntesDeGuardarNoHaceReimpresionLaFacturaQueSeGuardaDespues() throws Exception {
        Files.writeString(Path.of("Settings/factura.xdco"), "[HEADER]\n{FACTURA}\n{REIMPRESION}\n[FOOTER]\nTotal: {TOTAL}\n");
        configurarImpresion(factura, "Settings/factura.xdco", false);
        encabezado(factura);
        poner(cabecera, "VTA-1001", 1, 1);
        poner(cabecera, estadia, 2, 1);
        poner(cabecera, "1", 2, 4);
        menu(principal, "Imprimir");
        // An unsaved sale cannot be printed. The ticket printed when it is then saved must not
        // carry the reprint marker.
        assertEquals("Debe guardar para poder imprimir.", cerrarMensaje());
        IMPRESO.reset();
        menu(principal, "Guardar");
        esperar(() -> IMPRESO.size() > 0);
        assertFalse(IMPRESO.toString().contains("REIMPRESION"));
    }

    private static Ventas ventaManual(Documentos documento) {
        Ventas venta = new Ventas();
        venta.setFecha(Sistema.getInstance().getDate());
        venta.setDocumento(documento);
        // Both manual sales share document and number 7, so the second save of such a sale hits
        // the duplicate-number check.
        venta.setNumero(7L);
        venta.setCliente(cliente);
        venta.setParqueo(parqueo);
        venta.setMonto(12.5);
        return venta;
    }

    private static DetalleVenta linea(double cantidad) {
        DetalleVenta detalle = new DetalleVenta();
        detalle.setServicio(estadia);
        detalle.setCantidad(cantidad);
        detalle.setPrecio(12.5);
        detalle.setCosto(1.0);
        return detalle;
    }

    @Test
    public void ventaJPAGuardaLasLineasCambiadasDeUnaVentaGuardadaYCierraCadaEntityManager() {
        List<EntityManager> usados = new ArrayList<>();
        // Records every EntityManager that VentaJPA obtains, so the end of the test can count them
        // and check that each was closed.
        VentaJPA jpa = new VentaJPA(DBM.getEntityManager().getEntityManagerFactory()) {
            @Override
            public EntityManager getEntityManager() {
                usados.add(super.getEntityManager());
                return usados.get(usados.size() - 1);
            }
        };
        // Numbered by hand, disabled so that no screen offers it.
        Documentos manual = new Documentos();
        manual.setDescripcion("Manual Ventas");
        manual.setCorrelativo(0L);
        manual.setTipo(TipoDocumento.VENTA);
        manual.setEstado(TipoEstado.DESHABILITADO);
        guardar(manual);
        Ventas venta = ventaManual(manual);
        DetalleVenta linea = linea(1);
        // Saved twice with the same Ventas object: the first line's quantity goes from 1 to 2 and
        // a line of 3 is added. Two rows summing 5.0 prove the first line was updated, not
        // inserted again.
        jpa.setSaveData(venta, List.of(linea), null);
        assertTrue(jpa.saveData());
        linea.setCantidad(2.0);
        jpa.setSaveData(venta, List.of(linea, linea(3)), null);
        assertTrue(jpa.saveData());
        assertEquals(2, contar("SELECT COUNT(d) FROM DetalleVenta d WHERE d.idventa = ?1", venta));
        assertEquals(5.0, (Double) DBM.getEntityManager().createQuery("SELECT SUM(d.cantidad) FROM DetalleVenta d WHERE d.idventa = ?1")
                .setParameter(1, venta).getSingleResult(), 0);

        jpa.setSaveData(ventaManual(manual), List.of(linea(1)), null);
        // Run on the event thread because the failure shows a message dialog. The empty enEdt
        // waits for saveData to finish before the next call.
        EventQueue.invokeLater(jpa::saveData);
        assertEquals("El número de documento ya fue ingresado.", cerrarMensaje());
        enEdt(() -> null);
        jpa.setDeleteData(venta);
        assertTrue(jpa.annulData());
        assertTrue(jpa.deleteData());
        // Two saves, the failed save, annul and delete give five EntityManagers. All of them must
        // be closed afterwards.
        assertEquals(5, usados.size());
        for (EntityManager em : usados) {
            assertFalse(em.isOpen());
        }
    }
}
