/*
 * Builds, once per run, the shared sales data on top of Entorno's fresh database and keeps it in
 * static fields that the tests read. A parqueo, a caja and the terminal VENTAS-PRUEBA are tied by
 * one AsignacionCajas, and the sales documents are then assigned to that caja and parqueo. crear
 * must run before any helper that reads those fields; venta, for instance, books an estadia sale
 * for the stored cliente and parqueo through VentaJPA. The other helpers write or delete a
 * document's printer settings file, put a user on the Sesion singleton, open MainForm and click
 * its items by text, and count rows.
 */
package landelin;

import static landelin.Entorno.*;
import static org.junit.Assert.*;

import com.thoughtworks.xstream.XStream;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import talledex.tools.utl.GenCod;

import landelin.bns.PrinterDoco;
import landelin.com.DBM;
import landelin.ctr.VentaJPA;
import landelin.ent.AsignacionCajas;
import landelin.ent.AsignacionDocs;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Cajas;
import landelin.ent.Clientes;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Parqueos;
import landelin.ent.Precios;
import landelin.ent.Resoluciones;
import landelin.ent.Servicios;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoUsuario;
import landelin.frm.MainForm;

/**
 * The data of the sales and reports tests, made through the program's controllers: a parqueo, a
 * caja of the terminal VENTAS-PRUEBA, two documents and a resolution assigned to it, two services
 * with their prices, a client and two disabled users. Also a printer that keeps what it is sent.
 */
class DatosVentas {

    static Parqueos parqueo;
    static Cajas caja;
    static Clientes cliente;
    static Servicios lavado, estadia;
    /**
     * Only recibo and vale get an AsignacionDocs; ajeno is stored without one.
     */
    static Documentos recibo, vale, ajeno;
    /**
     * A Resoluciones is a Documentos too, so documento stores and assigns it like the others.
     */
    static Resoluciones factura;
    static Usuarios supervisor, cajero;
    /**
     * Kept so that crear can pass the terminal's name to nothing else; sesion looks the terminal
     * up again by name.
     */
    private static Terminales terminal;
    /**
     * Set only after every row is stored. Because crear is synchronized, a second caller waits and
     * then returns without adding rows.
     */
    private static boolean creados;

    static synchronized void crear() throws Exception {
        // Called on every call because Entorno.iniciar guards itself, so the database and DBM are
        // ready even when this fixture already exists.
        Entorno.iniciar();
        if (creados) {
            return;
        }
        // The caja and the parqueo must be stored first, because documento reads both fields for
        // each AsignacionDocs it makes.
        parqueo = parqueo("Parqueo Ventas");
        caja = caja("Caja Ventas");
        terminal = terminal("VENTAS-PRUEBA");
        AsignacionCajas asignacion = new AsignacionCajas();
        asignacion.setCaja(caja);
        asignacion.setParqueo(parqueo);
        asignacion.setTerminal(terminal);
        guardar(asignacion);

        // The receipt has a report (the Imprimir / Nueva operación menu); the voucher has none.
        recibo = documento(new Documentos(), "Recibo", "VTA", "Settings/recibo.jasper");
        // With doco null, documento stores vale's assignment with predeterminado false, while
        // recibo's is true.
        vale = documento(new Documentos(), "Vale", "VTA", null);
        // A disabled document of no caja.
        ajeno = new Documentos();
        ajeno.setDescripcion("Ajeno");
        // Stored through guardar directly, so it has no serie and no AsignacionDocs.
        ajeno.setCorrelativo(1L);
        ajeno.setTipo(TipoDocumento.VENTA);
        ajeno.setEstado(TipoEstado.DESHABILITADO);
        guardar(ajeno);
        factura = new Resoluciones();
        factura.setResolucion("RES-VENTAS-1");
        factura.setFecha(new Date());
        // Expires one year from now, so the resolution stays in force for the whole run, numbered
        // 1 to 1000.
        Calendar vence = Calendar.getInstance();
        vence.add(Calendar.YEAR, 1);
        factura.setFechaVen(vence.getTime());
        factura.setNumeroIni(1L);
        factura.setNumeroFin(1000L);
        factura.setPorcentajeMin((short) 1);
        documento(factura, "Factura", "RV", null);

        cliente = new Clientes();
        cliente.setNit("VTA-1001");
        cliente.setNombre("Cliente Ventas");
        cliente.setEstado(TipoEstadoC.HABILITADO);
        guardar(cliente);

        // Lavado: the default price is a formula over VALOR and COSTO, the other a plain 99.
        lavado = servicio("VTA-LAV", "Lavado Ventas", 4.0);
        precio(lavado, "Ventas formula", "VALOR*2+COSTO", 10.0, true);
        precio(lavado, "Ventas alto", null, 99.0, false);
        estadia = servicio("VTA-EST", "Estadia Ventas", 1.0);
        // 12.5 is the same unit price that venta writes into its detail.
        precio(estadia, "Ventas hora", null, 12.5, true);

        supervisor = usuario("vsupervisor", TipoUsuario.SUPERVISOR);
        cajero = usuario("vcajero", TipoUsuario.USUARIO);

        creados = true;
    }

    /**
     * Generic, so a Resoluciones passed in comes back typed as Resoluciones. Every document gets
     * correlativo 1, type VENTA, state HABILITADO and maxLines 0, and it is stored before the
     * AsignacionDocs that points at it. The assignment is the default one only when a report file
     * is given: recibo with "Settings/recibo.jasper" gets true, vale and factura with null get
     * false.
     */
    private static <T extends Documentos> T documento(T documento, String descripcion, String serie, String doco) {
        documento.setDescripcion(descripcion);
        documento.setSerie(serie);
        documento.setCorrelativo(1L);
        documento.setTipo(TipoDocumento.VENTA);
        documento.setEstado(TipoEstado.HABILITADO);
        documento.setMaxLines(0);
        documento.setDoco(doco);
        guardar(documento);
        AsignacionDocs asignacion = new AsignacionDocs();
        asignacion.setDocumento(documento);
        asignacion.setCaja(caja);
        asignacion.setParqueo(parqueo);
        asignacion.setPredeterminado(documento.getDoco() != null);
        guardar(asignacion);
        return documento;
    }

    /**
     * Stores an enabled service with the given code and cost; the returned object is the stored
     * one, with its id set.
     */
    private static Servicios servicio(String codigo, String descripcion, double costo) {
        Servicios servicio = new Servicios();
        servicio.setCodigo(codigo);
        servicio.setDescripcion(descripcion);
        servicio.setCosto(costo);
        servicio.setEstado(TipoEstado.HABILITADO);
        return guardar(servicio);
    }

    /**
     * The Precios row is stored before the AsignacionPrecios that references it. The assignment
     * carries the service, the value and the default flag, so one Precios belongs to one service
     * here.
     */
    private static void precio(Servicios servicio, String descripcion, String formula, double valor, boolean predeterminado) {
        Precios precio = new Precios();
        precio.setDescripcion(descripcion);
        precio.setFormula(formula);
        guardar(precio);
        AsignacionPrecios asignacion = new AsignacionPrecios(null, servicio, precio, valor);
        asignacion.setPredeterminado(predeterminado);
        guardar(asignacion);
    }

    /**
     * Each user gets a group of its own, of the given type. Only a SUPERVISOR group gets a
     * reportes list; any other type gets null. The clave is the result of GenCod.Code on the user
     * name.
     */
    private static Usuarios usuario(String nombre, TipoUsuario tipo) {
        GrupoUsuarios grupo = new GrupoUsuarios();
        grupo.setDescripcion("Grupo " + nombre);
        grupo.setTipo(tipo);
        grupo.setReportes(tipo == TipoUsuario.SUPERVISOR ? "ser1,cli15,sat31,sis1" : null);
        guardar(grupo);
        Usuarios usuario = new Usuarios();
        usuario.setUsuario(nombre);
        usuario.setNombre("Usuario " + nombre);
        usuario.setClave(GenCod.Code(nombre, false));
        // Disabled, so that no other test meets the login form.
        usuario.setEstado(TipoEstado.DESHABILITADO);
        usuario.setGrupo(grupo);
        return guardar(usuario);
    }

    /**
     * Printer settings of a document: its report file and whether it is previewed.
     */
    static void configurarImpresion(Documentos documento, String doco, boolean vista) throws Exception {
        // mkdirs creates the settings folder when it is absent and does nothing when it exists.
        // The file is PRINTERDOCO_PATH plus the document's file name plus ".xml", the same path
        // that sinImpresion deletes.
        new File(Sesion.PRINTERDOCO_PATH).mkdirs();
        PrinterDoco printer = new PrinterDoco();
        printer.setDocumento(documento.getFileName());
        printer.setImpresora(IMPRESORA);
        printer.setCopias(1);
        printer.setDoco(doco);
        printer.setPreview(vista);
        // Try-with-resources closes the stream, so the XML is complete on disk before the program
        // reads it.
        try (FileOutputStream salida = new FileOutputStream(Sesion.PRINTERDOCO_PATH + documento.getFileName() + ".xml")) {
            new XStream().toXML(printer, salida);
        }
    }

    /**
     * File.delete returns false instead of throwing when the file is absent, so this may run for a
     * document that has no settings.
     */
    static void sinImpresion(Documentos documento) {
        new File(Sesion.PRINTERDOCO_PATH + documento.getFileName() + ".xml").delete();
    }

    /**
     * A sale of the estadia service (12.50 a unit) saved through VentaJPA.
     */
    static Ventas venta(Documentos documento, double cantidad, Date fecha) {
        Ventas venta = new Ventas();
        venta.setFecha(fecha);
        venta.setDocumento(documento);
        venta.setNumero(documento.getCorrelativo());
        venta.setCliente(cliente);
        venta.setParqueo(parqueo);
        venta.setMonto(12.5 * cantidad);
        DetalleVenta detalle = new DetalleVenta();
        detalle.setServicio(estadia);
        detalle.setCantidad(cantidad);
        detalle.setPrecio(12.5);
        detalle.setCosto(1.0);
        // A VentaJPA built on the factory behind DBM's EntityManager.
        VentaJPA jpa = new VentaJPA(DBM.getEntityManager().getEntityManagerFactory());
        jpa.setSaveData(venta, List.of(detalle), null);
        assertTrue(jpa.saveData());
        return venta;
    }

    /**
     * Logs the user (or nobody) in on the terminal VENTAS-PRUEBA, whose only caja is the test's.
     */
    static void sesion(Usuarios usuario) {
        Sesion.getInstance().setUsuario(usuario);
        Sesion.getInstance().setDatosSesion("VENTAS-PRUEBA");
    }

    /**
     * The user is cleared and the terminal that the caller saved before sesion is put back.
     */
    static void cerrarSesion(Terminales anterior) {
        Sesion.getInstance().setUsuario(null);
        Sesion.getInstance().setTerminal(anterior);
        Sesion.getInstance().setDatosSesion("");
    }

    /**
     * Built and shown on the event thread, as Swing requires; configurarRibbon runs before the
     * window becomes visible.
     */
    static MainForm abrirPrincipal() {
        return enEdt(() -> {
            MainForm principal = new MainForm();
            principal.configurarRibbon();
            principal.setSize(1250, 950);
            principal.setVisible(true);
            return principal;
        });
    }

    /**
     * Clicks, later on the event thread, the MainForm item with that text.
     */
    static void menu(MainForm principal, String texto) {
        // The search runs on the event thread. assertNotNull takes the text as its message, so a
        // failure names the missing item.
        JMenuItem item = enEdt(() -> buscarItem(principal.jMenuBar.getSubElements(), texto));
        assertNotNull(texto, item);
        // Queued rather than run inside invokeAndWait, so a modal dialog that the item opens does
        // not block the test thread.
        EventQueue.invokeLater(item::doClick);
    }

    /**
     * Depth-first, in menu order, returning the first match. A JMenu is always descended into,
     * never matched itself, even though JMenu extends JMenuItem. The result is null when nothing
     * matches.
     */
    private static JMenuItem buscarItem(MenuElement[] elementos, String texto) {
        for (MenuElement elemento : elementos) {
            if (elemento instanceof JMenu) {
                JMenuItem item = buscarItem(((JMenu) elemento).getPopupMenu().getSubElements(), texto);
                if (item != null) {
                    return item;
                }
            } else if (elemento instanceof JMenuItem && texto.equals(((JMenuItem) elemento).getText())) {
                return (JMenuItem) elemento;
            }
        }
        return null;
    }

    /**
     * Values bind to ?1, ?2 and so on, in order. The query runs on the program's shared
     * EntityManager, and its single result is cast to Long, so it must be a COUNT query.
     */
    static long contar(String jpql, Object... valores) {
        javax.persistence.Query qr = DBM.getEntityManager().createQuery(jpql);
        for (int i = 0; i < valores.length; i++) {
            qr.setParameter(i + 1, valores[i]);
        }
        return (Long) qr.getSingleResult();
    }
}
