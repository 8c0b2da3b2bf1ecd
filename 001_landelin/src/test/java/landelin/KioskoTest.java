/*
 * Tests the kiosk window POSMainForm end to end. ArranqueTest starts it in kiosk mode, and the
 * tests then click its buttons, press its on-screen keys and fill its fields. Results are checked
 * in the database through fresh EntityManagers, in what the test printer received, and in the text
 * of message dialogs. preparar adds a parqueo, a REGISTRO and a VENTA document, an hourly parking
 * service with three price tiers, a fine service and a client. ticket stores an open parking
 * record directly, so that payment can be tested without an entry first. asignar swaps the kiosk's
 * document or service by reflection. After each test, its kiosk and payment windows are disposed.
 */
package landelin;

import static landelin.Entorno.*;
import static org.junit.Assert.*;

import com.thoughtworks.xstream.XStream;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import landelin.bns.PrinterDoco;
import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Clientes;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.Precios;
import landelin.ent.Registros;
import landelin.ent.Resoluciones;
import landelin.ent.Servicios;
import landelin.ent.Vehiculos;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoEstadoDoc;
import landelin.enu.TipoVehiculo;
import landelin.frm.POSMainForm;
import landelin.frm.PagoKioskoForm;

/**
 * The kiosk (POSMainForm): entry ticket, exit payment, cancel and exit, and the rules they rest on.
 * The kiosk takes the first parking, documents and services it finds, which may be another test
 * class's: the tests read what it chose from its fields.
 */
public class KioskoTest {

    /**
     * Tiers start at 0, 2 and 5 hours, priced 5.0, 4.5 and 4.0 an hour.
     */
    static Servicios parqueoPorHora;
    /**
     * Stored with the NIT "7788-K", so a payment can name an existing client.
     */
    static Clientes cliente;

    @BeforeClass
    public static void preparar() throws Exception {
        Entorno.iniciar();
        parqueo("Kiosko Parqueo");
        documento(new Documentos(), "Kiosko Ticket", TipoDocumento.REGISTRO, 0L, TipoEstado.HABILITADO);
        documento(new Documentos(), "Kiosko Factura", TipoDocumento.VENTA, 0L, TipoEstado.HABILITADO);
        parqueoPorHora = servicio("Kiosko parqueo por hora");
        precio(parqueoPorHora, 0.0, 5.0);
        precio(parqueoPorHora, 2.0, 4.5);
        precio(parqueoPorHora, 5.0, 4.0);
        precio(servicio("Kiosko multa"), 0.0, 50.0);
        cliente = new Clientes();
        cliente.setNit("7788-K");
        cliente.setNombre("Cliente Kiosko");
        cliente.setEstado(TipoEstadoC.HABILITADO);
        DBM.getJpaController(Clientes.class).create(cliente);
    }

    @After
    public void cerrar() {
        // Disposed on the event thread, so the next test's ventana call cannot find a window left
        // by this one.
        enEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof POSMainForm || window instanceof PagoKioskoForm) {
                    window.dispose();
                }
            }
            return null;
        });
    }

    /**
     * Correlativo and state come from the caller. No serie is set and no AsignacionDocs is made.
     */
    static <T extends Documentos> T documento(T documento, String descripcion, TipoDocumento tipo, long correlativo, TipoEstado estado) {
        documento.setDescripcion(descripcion);
        documento.setCorrelativo(correlativo);
        documento.setTipo(tipo);
        documento.setEstado(estado);
        DBM.getJpaController(documento.getClass()).create(documento);
        return documento;
    }

    static Servicios servicio(String descripcion) {
        Servicios servicio = new Servicios();
        // The code is the upper-cased description with spaces turned into dashes: "Kiosko multa"
        // gives "KIOSKO-MULTA".
        servicio.setCodigo(descripcion.toUpperCase().replace(' ', '-'));
        servicio.setDescripcion(descripcion);
        servicio.setCosto(0.0);
        servicio.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(Servicios.class).create(servicio);
        return servicio;
    }

    /**
     * Each tier gets its own Precios, and horas goes into cantidadMin. The tests expect a stay to
     * take the price of the highest tier whose minimum the hours reach.
     */
    static void precio(Servicios servicio, double horas, double valor) {
        Precios precio = new Precios();
        precio.setDescripcion("Kiosko " + valor);
        DBM.getJpaController(Precios.class).create(precio);
        AsignacionPrecios asignacion = new AsignacionPrecios();
        asignacion.setServicio(servicio);
        asignacion.setPrecio(precio);
        asignacion.setCantidadMin(horas);
        asignacion.setValor(valor);
        DBM.getJpaController(AsignacionPrecios.class).create(asignacion);
    }

    /**
     * A ticket of the kiosk's REGISTRO document whose entry was that many minutes ago.
     */
    static Registros ticket(POSMainForm kiosko, long minutos) {
        Vehiculos vehiculo = new Vehiculos();
        vehiculo.setPlaca("M 100KSK");
        vehiculo.setTipo(TipoVehiculo.MOTO);
        vehiculo.setEstado(TipoEstado.HABILITADO);
        DBM.getJpaController(Vehiculos.class).create(vehiculo);
        Documentos documento = campo(kiosko, "documentorg");
        Registros ticket = new Registros();
        ticket.setVehiculo(vehiculo);
        ticket.setFecha(new Date());
        // The entry time is set minutos times 60000 ms back: 90 minutes is 5 400 000 ms.
        ticket.setEntrada(new Date(System.currentTimeMillis() - minutos * 60000));
        ticket.setParqueo(campo(kiosko, "parqueo"));
        ticket.setDocumento(documento);
        // The number follows the highest one of the kiosk's REGISTRO document, and the code is
        // that document's code followed by the number. The state EN_COBRO lets PAGO DE PARQUEO
        // find the ticket.
        ticket.setNumero(siguienteTicket(documento));
        ticket.setCodigo(documento.getCode() + ticket.getNumero());
        ticket.setEstado(TipoEstadoDoc.EN_COBRO);
        DBM.getJpaController(Registros.class).create(ticket);
        return ticket;
    }

    /**
     * MAX over no rows gives null, so the first ticket of a document gets 1; otherwise the result
     * is the maximum plus 1. The parameter is the Documentos entity, compared with r.iddocumento.
     */
    static long siguienteTicket(Documentos documento) {
        Long maximo = consulta("SELECT MAX(r.numero) FROM Registros r WHERE r.iddocumento = ?1", Long.class, documento).get(0);
        return maximo == null ? 1 : maximo + 1;
    }

    /**
     * A JPQL query with positional parameters in a new EntityManager (the program's own belongs to
     * the event thread).
     */
    static <T> List<T> consulta(String jpql, Class<T> clase, Object... parametros) {
        // Each call opens its own EntityManager and closes it in finally. getResultList loads the
        // rows before the close.
        EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
        try {
            TypedQuery<T> qr = em.createQuery(jpql, clase);
            for (int i = 0; i < parametros.length; i++) {
                qr.setParameter(i + 1, parametros[i]);
            }
            return qr.getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * getDeclaredField searches only the runtime class, so the field must be declared in that
     * class itself and not in a superclass. The read is not done on the event thread.
     */
    static <T> T campo(Object objeto, String nombre) {
        try {
            Field field = objeto.getClass().getDeclaredField(nombre);
            field.setAccessible(true);
            return (T) field.get(objeto);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The write runs on the event thread, so it does not race with the kiosk's own event code.
     */
    static void asignar(Object objeto, String nombre, Object valor) {
        enEdt(() -> {
            try {
                Field field = objeto.getClass().getDeclaredField(nombre);
                field.setAccessible(true);
                field.set(objeto, valor);
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException(ex);
            }
            return null;
        });
    }

    static POSMainForm abrirKiosko() {
        // Starts the program in kiosk mode, then waits until a POSMainForm shows.
        ArranqueTest.iniciarPrograma("MODO KIOSKO");
        return ventana(POSMainForm.class);
    }

    /**
     * Gives the field the focus, which the keys typed through java.awt.Robot go to: Xvfb has no
     * window manager to focus the kiosk, nor to give it the focus back when a dialog closes.
     */
    static void enfocar(POSMainForm kiosko, JTextComponent campo) {
        // Retried by esperar until the field holds the focus, bringing the kiosk to the front on
        // each failed attempt.
        esperar(() -> {
            if (!campo.isFocusOwner()) {
                kiosko.toFront();
                campo.requestFocus();
            }
            return campo.isFocusOwner();
        });
    }

    /**
     * Clicks one of the kiosk's buttons that show only an icon.
     */
    static void pulsar(POSMainForm kiosko, String boton) {
        // The button is read from the kiosk's field of that name. Waiting until it shows means its
        // screen is up. The click is queued, so a dialog it opens does not block the test.
        AbstractButton b = campo(kiosko, boton);
        esperar(b::isShowing);
        EventQueue.invokeLater(b::doClick);
    }

    /**
     * The one screen the kiosk shows, or null while it is switching screens.
     */
    static JPanel pantalla(POSMainForm kiosko) {
        JTabbedPane paneles = campo(kiosko, "panelPrincipal");
        // Any tab count other than one gives null. Callers compare the result by identity with the
        // kiosk's panel fields.
        return paneles.getTabCount() == 1 ? (JPanel) paneles.getComponentAt(0) : null;
    }

    static void esperarPantalla(POSMainForm kiosko, String panel) {
        esperar(() -> pantalla(kiosko) == campo(kiosko, panel));
    }

    /**
     * Clicks the on-screen keys of the text (digits on the numeric pad) into the focused field.
     */
    static void teclas(POSMainForm kiosko, String texto) {
        for (char c : texto.toCharArray()) {
            // Each key label is named by a hex code: a digit uses 0x60 plus its value, anything
            // else the code of its upper-case form. '5' gives "0x65", 'k' gives "0x4b", and 'ñ'
            // gives "0xd1". Names are compared ignoring case.
            String codigo = Integer.toHexString(Character.isDigit(c) ? 0x60 + c - '0' : Character.toUpperCase(c));
            JLabel tecla = enEdt(() -> buscar(kiosko, JLabel.class, l -> l.getName() != null && l.getName().equalsIgnoreCase("0x" + codigo)));
            enEdt(() -> {
                for (MouseListener l : tecla.getMouseListeners()) {
                    // The label's mouse listeners are called directly on the event thread with one
                    // synthetic click at (5, 5). The event queue is bypassed, so each key is
                    // handled before the next one.
                    l.mouseClicked(new MouseEvent(tecla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
                }
                return null;
            });
        }
    }

    /**
     * Printer settings naming the test printer and a layout for the document, undone when closed.
     */
    static AutoCloseable impresora(Documentos documento, String layout) throws Exception {
        // The settings file in PRINTERDOCO_PATH and the layout file in the working folder are both
        // named after the document.
        Path xml = Paths.get(Sesion.PRINTERDOCO_PATH, documento.getFileName() + ".xml");
        Path xdco = Paths.get(documento.getFileName() + ".xdco");
        // Any earlier settings are kept in memory so that closing can restore them byte for byte.
        byte[] antes = Files.exists(xml) ? Files.readAllBytes(xml) : null;
        Files.createDirectories(xml.getParent());
        Files.writeString(xdco, layout);
        PrinterDoco settings = new PrinterDoco();
        settings.setImpresora(IMPRESORA);
        // The layout path is stored as an absolute path, so it does not depend on where the
        // program resolves relative paths.
        settings.setDoco(xdco.toAbsolutePath().toString());
        Files.writeString(xml, new XStream().toXML(settings));
        // Reset here, so IMPRESO holds only what is printed while these settings are in force.
        IMPRESO.reset();
        // Closing deletes the layout, then restores the earlier settings or removes the file if
        // there were none.
        return () -> {
            Files.delete(xdco);
            if (antes == null) {
                Files.delete(xml);
            } else {
                Files.write(xml, antes);
            }
        };
    }

    static String impreso() {
        // The printed bytes are read back as UTF-8.
        return IMPRESO.toString(StandardCharsets.UTF_8);
    }

    /**
     * PAGO DE PARQUEO with the ticket's number, up to the payment screen.
     */
    static void buscarTicket(POSMainForm kiosko, Registros ticket) {
        clic(kiosko, "PAGO DE PARQUEO");
        esperarPantalla(kiosko, "panelRegistroSal");
        // The number is set directly with escribir rather than typed on the on-screen keys.
        escribir(campo(kiosko, "txtTicket"), String.valueOf(ticket.getNumero()));
        pulsar(kiosko, "btnAceptarRgS");
        esperarPantalla(kiosko, "panelPago");
    }

    /**
     * Aceptar on the payment screen with that NIT and name, then Pagar or Cancelar in PagoKioskoForm.
     */
    static void pagar(POSMainForm kiosko, String nit, String nombre, String boton) {
        // NIT and name are set directly. Aceptar must open PagoKioskoForm, whose button is then
        // clicked by its text.
        escribir(campo(kiosko, "txtNit"), nit);
        escribir(campo(kiosko, "txtNombre"), nombre);
        pulsar(kiosko, "btnAceptarPg");
        clic(ventana(PagoKioskoForm.class), boton);
    }

    static Registros leer(Registros ticket) {
        // Re-read through a fresh EntityManager, so the state that the kiosk stored is seen rather
        // than a cached copy.
        return consulta("SELECT r FROM Registros r WHERE r.idregistro = ?1", Registros.class, ticket.getIdregistro()).get(0);
    }

    @Test
    public void entradaConPlacaDelTecladoEnPantallaRegistraEImprimeElTicket() throws Exception {
        POSMainForm kiosko = abrirKiosko();
        Documentos documento = campo(kiosko, "documentorg");
        JTextComponent placa = campo(kiosko, "txtPlaca");
        long numero = siguienteTicket(documento);
        clic(kiosko, "USO DE PARQUEO");
        clic(kiosko, "PARTICULAR");
        esperarPantalla(kiosko, "panelRegistroEnt");
        enfocar(kiosko, placa);
        // Two characters are rejected as an incomplete plate. The next attempt completes the
        // plate, but with no printer settings it gets a message after the ticket is stored.
        teclas(kiosko, "57");
        esperar(() -> placa.getText().startsWith("57"));
        pulsar(kiosko, "btnAceptarRgE");
        assertEquals("Debe completar el número de placa.", cerrarMensaje());
        enfocar(kiosko, placa);
        teclas(kiosko, "9kio");
        esperar(() -> "579KIO".equals(placa.getText()));
        pulsar(kiosko, "btnAceptarRgE");
        assertEquals("No se ha definido una impresora.", cerrarMensaje());
        esperarPantalla(kiosko, "panelMenu");

        try (AutoCloseable settings = impresora(documento, "[HEADER]\nTICKET {CODIGO}\n[FOOTER]\nPLACA {PLACA} {TIPO}\n")) {
            clic(kiosko, "USO DE PARQUEO");
            clic(kiosko, "PARTICULAR");
            esperarPantalla(kiosko, "panelRegistroEnt");
            enfocar(kiosko, placa);
            teclas(kiosko, "579kio");
            esperar(() -> "579KIO".equals(placa.getText()));
            pulsar(kiosko, "btnAceptarRgE");
            esperar(() -> IMPRESO.size() > 0);
        }
        // That ticket took numero, so the printed one is numero + 1. The stored plate carries a "P
        // " prefix for PARTICULAR.
        assertEquals("TICKET " + documento.getCode() + (numero + 1) + "\nPLACA P 579KIO PARTICULAR\n", impreso());
        List<Registros> tickets = consulta("SELECT r FROM Registros r WHERE r.idvehiculo.placa = ?1 ORDER BY r.numero", Registros.class, "P 579KIO");
        // Both attempts stored a ticket, and both tickets share one vehicle.
        assertEquals(2, tickets.size());
        assertEquals(tickets.get(0).getVehiculo(), tickets.get(1).getVehiculo());
        assertEquals(TipoVehiculo.PARTICULAR, tickets.get(1).getVehiculo().getTipo());
        for (Registros ticket : tickets) {
            // numero++ checks that the two tickets are consecutive, starting from the number read
            // before the first attempt.
            assertEquals(numero++, (long) ticket.getNumero());
            assertEquals(documento.getCode() + ticket.getNumero(), ticket.getCodigo());
            assertEquals(campo(kiosko, "parqueo"), ticket.getParqueo());
            assertEquals(TipoEstadoDoc.EN_COBRO, ticket.getEstado());
        }
    }

    @Test
    public void pagoDeParqueoGuardaLaVentaMarcaElTicketEImprimeLaFactura() throws Exception {
        POSMainForm kiosko = abrirKiosko();
        // An entry 90 minutes ago is charged as 2 hours, which is the cantidad checked below.
        Registros ticket = ticket(kiosko, 90);
        clic(kiosko, "PAGO DE PARQUEO");
        JTextComponent numero = campo(kiosko, "txtTicket");
        // "X0" is rejected as an invalid code before the real number is typed.
        escribir(numero, "X0");
        pulsar(kiosko, "btnAceptarRgS");
        assertEquals("Código no válido", cerrarMensaje());
        enfocar(kiosko, numero);
        teclas(kiosko, String.valueOf(ticket.getNumero()));
        esperar(() -> String.valueOf(ticket.getNumero()).equals(numero.getText()));
        pulsar(kiosko, "btnAceptarRgS");
        esperarPantalla(kiosko, "panelPago");
        try (AutoCloseable settings = impresora(campo(kiosko, "documentovn"), "[HEADER]\n{NIT} {CLIENTE}\n[DETAIL]\n{cantidad} x {precio}\n[FOOTER]\nTOTAL {TOTAL}\n")) {
            JTextComponent nombre = campo(kiosko, "txtNombre");
            escribir(campo(kiosko, "txtNit"), "4521-9");
            escribir(nombre, "Ana Pe");
            enfocar(kiosko, nombre);
            // The on-screen key for ñ types the upper-case Ñ.
            teclas(kiosko, "ñ");
            esperar(() -> "Ana PeÑ".equals(nombre.getText()));
            pulsar(kiosko, "btnAceptarPg");
            clic(ventana(PagoKioskoForm.class), "Pagar");
            esperarPantalla(kiosko, "panelMenu");
        }

        List<Ventas> ventas = consulta("SELECT v FROM Ventas v WHERE v.idregistro = ?1", Ventas.class, ticket);
        assertEquals(1, ventas.size());
        Ventas venta = ventas.get(0);
        assertEquals("Ana PeÑ", venta.getCliente().getNombre());
        assertEquals("4521-9", venta.getCliente().getNit());
        assertEquals(campo(kiosko, "documentovn"), venta.getDocumento());
        DetalleVenta detalle = consulta("SELECT d FROM DetalleVenta d WHERE d.idventa = ?1", DetalleVenta.class, venta).get(0);
        assertEquals(campo(kiosko, "servicio"), detalle.getServicio());
        assertEquals(2.0, detalle.getCantidad(), 0);
        assertEquals(2 * detalle.getPrecio(), venta.getMonto(), 0.001);
        // The cantidad prints as "2.0" and the amounts in their Double form.
        assertEquals("4521-9 Ana PeÑ\n2.0 x " + detalle.getPrecio() + "\nTOTAL " + venta.getMonto() + "\n", impreso());
        assertEquals(TipoEstadoDoc.COBRADO, leer(ticket).getEstado());
        assertNotNull(leer(ticket).getSalida());

        clic(kiosko, "PAGO DE PARQUEO");
        // A second lookup by the full ticket code finds the ticket already paid.
        escribir(numero, ticket.getCodigo());
        pulsar(kiosko, "btnAceptarRgS");
        assertEquals("Este número de ticket ya se está pagado.", cerrarMensaje());
    }

    @Test
    public void cancelarVuelveAlMenuYSalirRegistraElCierreDeSesion() {
        POSMainForm kiosko = abrirKiosko();
        Registros ticket = ticket(kiosko, 30);
        clic(kiosko, "USO DE PARQUEO");
        // Each of the four screens goes back to the menu through its own cancel button, and the
        // ticket stays EN_COBRO.
        pulsar(kiosko, "btnCancelarTpV");
        esperarPantalla(kiosko, "panelMenu");
        clic(kiosko, "USO DE PARQUEO");
        clic(kiosko, "OFICIAL");
        pulsar(kiosko, "btnCancelarRgE");
        esperarPantalla(kiosko, "panelMenu");
        clic(kiosko, "PAGO DE PARQUEO");
        pulsar(kiosko, "btnCancelarRgS");
        esperarPantalla(kiosko, "panelMenu");
        buscarTicket(kiosko, ticket);
        pulsar(kiosko, "btnCancelarPg");
        esperarPantalla(kiosko, "panelMenu");
        assertEquals(TipoEstadoDoc.EN_COBRO, leer(ticket).getEstado());

        // Bitácora entries of that action are counted before the exit, so the check below needs
        // exactly one more.
        long antes = ArranqueTest.contarBitacora("Cierre de Sesión");
        // So that the test's JVM outlives the kiosk's exit.
        enEdt(() -> {
            kiosko.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            return null;
        });
        clic(kiosko, "SALIR");
        assertEquals("Desea Salir del Sistema?", cerrarMensaje());
        esperar(() -> !kiosko.isDisplayable());
        assertEquals(antes + 1, ArranqueTest.contarBitacora("Cierre de Sesión"));
    }

    @Test
    public void resolucionVencidaBloqueaElPago() {
        POSMainForm kiosko = abrirKiosko();
        // The resolution expired yesterday. The kiosk refuses the payment, stays on the menu and
        // stores the resolution as DESHABILITADO.
        Resoluciones resolucion = resolucion(-1, 1, 100, 1, TipoEstado.HABILITADO);
        asignar(kiosko, "documentovn", resolucion);
        clic(kiosko, "PAGO DE PARQUEO");
        assertEquals("Rango de Facturas vencidas.", cerrarMensaje());
        assertSame(campo(kiosko, "panelMenu"), enEdt(() -> pantalla(kiosko)));
        assertEquals(TipoEstado.DESHABILITADO, leer(resolucion).getEstado());
    }

    /**
     * Dates are java.sql.Date values from LocalDate: issued a year ago and expiring diasParaVencer
     * days from today, so 0 is today and -1 yesterday. The resolution text and the serie include
     * del and correlativo, which keeps repeated calls distinct.
     */
    static Resoluciones resolucion(int diasParaVencer, long del, long al, long correlativo, TipoEstado estado) {
        Resoluciones resolucion = new Resoluciones();
        resolucion.setResolucion("KSK-" + del + "-" + correlativo);
        resolucion.setSerie("K" + correlativo);
        resolucion.setFecha(java.sql.Date.valueOf(java.time.LocalDate.now().minusYears(1)));
        resolucion.setFechaVen(java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(diasParaVencer)));
        resolucion.setNumeroIni(del);
        resolucion.setNumeroFin(al);
        resolucion.setPorcentajeMin((short) 10);
        return documento(resolucion, "Kiosko Resolucion", TipoDocumento.VENTA, correlativo, estado);
    }

    static Resoluciones leer(Resoluciones resolucion) {
        return consulta("SELECT r FROM Resoluciones r WHERE r.iddocumento = ?1", Resoluciones.class, resolucion.getIddocumento()).get(0);
    }

    @Test
    public void resolucionQueVenceHoyNumeraDesdeSuCorrelativoAvisaQueQuedanPocasYAgotadaSeBloquea() {
        POSMainForm kiosko = abrirKiosko();
        Registros ticket = ticket(kiosko, 10);
        // Disabled, so that no sales screen of another test offers it; the kiosk checks the range only.
        Resoluciones resolucion = resolucion(0, 501, 600, 595, TipoEstado.DESHABILITADO);
        asignar(kiosko, "documentovn", resolucion);
        buscarTicket(kiosko, ticket);
        // Shown on the ticket screen: 600 - 595 + 1 = 6 left, 10% of 100 is 10.
        assertEquals("El rango autorizado de Facturas concluye en 600.  Facturas Restantes: 6", ((JLabel) campo(kiosko, "lblMensaje")).getText());
        // Paid with the existing client's NIT and an empty name. With no printer settings, the
        // sale is still stored.
        pagar(kiosko, cliente.getNit(), "", "Pagar");
        assertEquals("No se ha definido una impresora.", cerrarMensaje());
        Ventas venta = consulta("SELECT v FROM Ventas v WHERE v.idregistro = ?1", Ventas.class, ticket).get(0);
        // The sale takes the resolution's correlativo 595, and the stored correlativo moves to
        // 596.
        assertEquals(595L, (long) venta.getNumero());
        assertEquals(cliente, venta.getCliente());
        assertEquals(596L, (long) leer(resolucion).getCorrelativo());

        // A correlativo of 601 is past the range's end at 600, so PAGO DE PARQUEO is refused
        // before the ticket screen.
        asignar(kiosko, "documentovn", resolucion(0, 501, 600, 601, TipoEstado.HABILITADO));
        clic(kiosko, "PAGO DE PARQUEO");
        assertEquals("El número de Factura excede el rango autorizado.", cerrarMensaje());
        assertSame(campo(kiosko, "panelMenu"), enEdt(() -> pantalla(kiosko)));
    }

    @Test
    public void horasRedondeadasHaciaArribaConElPrecioDelTramoAlcanzado() {
        POSMainForm kiosko = abrirKiosko();
        asignar(kiosko, "servicio", parqueoPorHora);
        // Minutes parked, hours charged and price of the tier from 0, 2 or 5 hours.
        double[][] casos = {{10, 1, 5.0}, {90, 2, 4.5}, {330, 6, 4.0}};
        for (double[] caso : casos) {
            // 10 minutes give 1 hour at tier 0 and 5.0. 90 minutes give 2 hours at tier 2 and 4.5,
            // for 9.0. 330 minutes are 5.5 hours, rounded up to 6 at tier 5 and 4.0, for 24.0.
            buscarTicket(kiosko, ticket(kiosko, (long) caso[0]));
            DetalleVenta detalle = campo(kiosko, "detalleVenta");
            assertEquals(caso[1], detalle.getCantidad(), 0);
            assertEquals(caso[2], detalle.getPrecio(), 0);
            assertEquals(caso[1] * caso[2], detalle.getMontoPrecio(), 0.001);
            pulsar(kiosko, "btnCancelarPg");
            esperarPantalla(kiosko, "panelMenu");
        }
    }

    @Test
    public void pagoSinCompletarMarcaElTicketConMultaSinVenta() {
        POSMainForm kiosko = abrirKiosko();
        Registros ticket = ticket(kiosko, 45);
        buscarTicket(kiosko, ticket);
        // Cancelar with empty NIT and name marks the ticket MULTA, with the kiosk's multa value
        // and an exit time, and stores no sale.
        pagar(kiosko, "", "", "Cancelar");
        esperarPantalla(kiosko, "panelMenu");
        Registros multado = leer(ticket);
        assertEquals(TipoEstadoDoc.MULTA, multado.getEstado());
        assertEquals((Double) campo(kiosko, "multa"), multado.getMulta());
        assertNotNull(multado.getMulta());
        assertNotNull(multado.getSalida());
        assertTrue(consulta("SELECT v FROM Ventas v WHERE v.idregistro = ?1", Ventas.class, ticket).isEmpty());
    }
    @Test
    public void pagoSinNitGuardaLaVentaAConsumidorFinal() throws Exception {
        POSMainForm kiosko = abrirKiosko();
        Registros ticket = ticket(kiosko, 20);
        buscarTicket(kiosko, ticket);
        // The layout prints only the client. With an empty NIT the sale is made to "Consumidor
        // Final", and the ticket becomes COBRADO.
        try (AutoCloseable settings = impresora(campo(kiosko, "documentovn"), "[HEADER]\n[FOOTER]\n{CLIENTE}\n")) {
            pagar(kiosko, "", "", "Pagar");
            esperarPantalla(kiosko, "panelMenu");
        }
        assertEquals("Consumidor Final\n", impreso());
        assertEquals(TipoEstadoDoc.COBRADO, leer(ticket).getEstado());
    }
}
