/*
 * Prepares each test run once: it writes lic.nsr and config.xml into the working folder, drops and
 * recreates the MariaDB database, loads the configuration into Sesion, starts DBM, and registers a
 * proxy print service whose jobs copy their bytes into IMPRESO. iniciar must come before guardar
 * and the entity helpers, which store rows through DBM's JPA controllers. The remaining helpers
 * drive Swing from the test thread. enEdt runs a supplier on the event thread and returns its
 * value, and esperar retries such a supplier until it gives something neither null nor false.
 * buscar walks a component tree, and the window, button, typing and dialog helpers are built on
 * these three.
 */
package landelin;

import com.thoughtworks.xstream.XStream;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import talledex.tools.utl.GenCod;

import landelin.com.Configuracion;
import landelin.com.DBM;
import landelin.ent.Cajas;
import landelin.ent.Parqueos;
import landelin.ent.Terminales;
import landelin.enu.TipoEstado;

/**
 * The tests' working folder (lic.nsr and config.xml, written by test code only), a fresh database,
 * and helpers that find and drive the program's windows.
 */
public class Entorno {

    /**
     * Used as both user name and password, for the JDBC connection in iniciar and in config.xml.
     */
    public static final String USUARIO_BD = "starparking";
    /**
     * The database of the run; another name lets two runs share a server.
     */
    public static final String BASE_DATOS = System.getProperty("prueba.bd", "nsr_starparking");
    /**
     * The tests' printer: what the program prints on it is kept in IMPRESO.
     */
    public static final String IMPRESORA = "IMPRESORA-PRUEBA";
    /**
     * Shared by the whole run and never cleared here; callers reset it before a print they want to
     * check.
     */
    public static final ByteArrayOutputStream IMPRESO = new ByteArrayOutputStream();
    private static boolean iniciado = false;

    /**
     * Writes the licence and configuration files, recreates the database and connects DBM, once
     * per test run.
     */
    public static synchronized void iniciar() throws Exception {
        if (iniciado) {
            return;
        }
        escribirArchivos();
        try (Connection cn = DriverManager.getConnection("jdbc:mariadb://localhost:3306/", USUARIO_BD, USUARIO_BD)) {
            // The database is dropped first, so every run starts empty. Its name, taken from the
            // prueba.bd property, goes into the SQL as it is.
            cn.createStatement().execute("DROP DATABASE IF EXISTS " + BASE_DATOS);
            cn.createStatement().execute("CREATE DATABASE " + BASE_DATOS);
        }
        // The configuration is loaded only after escribirArchivos has written config.xml, and DBM
        // starts only after the database exists.
        Sesion.getInstance().setConfiguracion();
        DBM.getDataBaseManager();
        // Once registered, the proxy can be found through PrintServiceLookup under the name
        // IMPRESORA.
        PrintServiceLookup.registerService(impresora());
        iniciado = true;
    }

    private static PrintService impresora() {
        // The job proxy handles only print. It casts the Doc's print data to byte[] and appends it
        // to IMPRESO, and every other method returns null.
        DocPrintJob trabajo = (DocPrintJob) Proxy.newProxyInstance(Entorno.class.getClassLoader(), new Class<?>[]{DocPrintJob.class},
                (p, m, a) -> {
                    if (m.getName().equals("print")) {
                        IMPRESO.write((byte[]) ((Doc) a[0]).getPrintData());
                    }
                    return null;
                });
        // Name and toString answer IMPRESORA, and every createPrintJob returns the same job.
        // equals and hashCode go by identity, so lookups treat the proxy consistently. Every other
        // method returns null.
        return (PrintService) Proxy.newProxyInstance(Entorno.class.getClassLoader(), new Class<?>[]{PrintService.class},
                (p, m, a) -> switch (m.getName()) {
                    case "getName", "toString" -> IMPRESORA;
                    case "createPrintJob" -> trabajo;
                    case "equals" -> p == a[0];
                    case "hashCode" -> System.identityHashCode(p);
                    default -> null;
                });
    }

    /**
     * The key is set before any GenCod.Code call. lic.nsr gets five lines, and the last two are
     * GenCod.Code results. config.xml names localhost and BASE_DATOS, takes user and password from
     * GenCod.Code on USUARIO_BD, and sets update to 0.
     */
    public static void escribirArchivos() throws Exception {
        GenCod.setKeyGen("SK");
        try (PrintWriter lic = new PrintWriter("lic.nsr")) {
            lic.println("StarParking");
            lic.println("Pruebas");
            lic.println("-");
            lic.println(GenCod.Code("org.mariadb.jdbc.Driver", true));
            lic.println(GenCod.Code("jdbc:mariadb://SERVERNAME:3306/DATABASE", true));
        }
        Configuracion config = new Configuracion();
        config.setServer("localhost");
        config.setDataBase(BASE_DATOS);
        config.setUser(GenCod.Code(USUARIO_BD, false));
        config.setPass(GenCod.Code(USUARIO_BD, false));
        config.setUpdate(0);
        new XStream().toXML(config, new FileOutputStream("config.xml"));
    }

    /**
     * Stores a new row through the program's controller; its id is then set.
     */
    public static <T> T guardar(T entidad) {
        // The controller is chosen by the entity's runtime class, so a Resoluciones goes to its
        // own controller. The same object comes back.
        DBM.getJpaController(entidad.getClass()).create(entidad);
        return entidad;
    }

    /**
     * Stores a new enabled caja.
     */
    public static Cajas caja(String descripcion) {
        Cajas caja = new Cajas();
        caja.setDescripcion(descripcion);
        caja.setEstado(TipoEstado.HABILITADO);
        return guardar(caja);
    }

    /**
     * Stores a new enabled parqueo.
     */
    public static Parqueos parqueo(String descripcion) {
        Parqueos parqueo = new Parqueos();
        parqueo.setDescripcion(descripcion);
        parqueo.setEstado(TipoEstado.HABILITADO);
        return guardar(parqueo);
    }

    /**
     * Stores a new terminal.
     */
    public static Terminales terminal(String nombre) {
        Terminales terminal = new Terminales();
        terminal.setNombre(nombre);
        return guardar(terminal);
    }

    /**
     * Types user and password into a login form.
     */
    public static void escribirLogin(landelin.frm.LoginForm login, String usuario, String clave) {
        // JPasswordField extends JTextField, so the user field must exclude it or the first match
        // could be the password field.
        escribir(enEdt(() -> buscar(login, javax.swing.JTextField.class, c -> !(c instanceof javax.swing.JPasswordField))), usuario);
        escribir(enEdt(() -> buscar(login, javax.swing.JPasswordField.class, c -> true)), clave);
    }

    /**
     * The permission keys of the enabled menu items, in menu order; the always enabled actions are
     * left out. The window is then closed.
     */
    public static String habilitados(landelin.frm.MainForm principal) {
        // The casts expect every top-level element to be a JMenu whose components are JMenus of
        // items. Each key is followed by a space, so two items give "a b ". The window is disposed
        // inside the same event-thread call.
        return enEdt(() -> {
            String nombres = "";
            for (javax.swing.MenuElement tarea : principal.jMenuBar.getSubElements()) {
                for (Component banda : ((javax.swing.JMenu) tarea).getMenuComponents()) {
                    for (Component item : ((javax.swing.JMenu) banda).getMenuComponents()) {
                        if (item.isEnabled() && !((javax.swing.JMenuItem) item).isSelected()) {
                            nombres += item.getName() + " ";
                        }
                    }
                }
            }
            principal.dispose();
            return nombres;
        });
    }

    /**
     * Runs a JPQL update or delete in its own transaction.
     */
    public static void ejecutar(String jpql) {
        // A separate EntityManager commits the bulk change on its own. Clearing the shared one
        // afterwards makes it drop entities that the change may have left stale.
        javax.persistence.EntityManager em = DBM.getEntityManager().getEntityManagerFactory().createEntityManager();
        em.getTransaction().begin();
        em.createQuery(jpql).executeUpdate();
        em.getTransaction().commit();
        em.close();
        DBM.getEntityManager().clear();
    }

    /**
     * Each attempt runs on the event thread, and attempts are 100 ms apart. Boolean.FALSE counts
     * as not yet, so a condition written as a Boolean supplier works too. The first other non-null
     * value is returned. After 30 seconds an AssertionError fails the test.
     */
    public static <T> T esperar(Supplier<T> valor) {
        long fin = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < fin) {
            T resultado = enEdt(valor);
            if (resultado != null && !Boolean.FALSE.equals(resultado)) {
                return resultado;
            }
            dormir(100);
        }
        throw new AssertionError("No ocurrió a tiempo");
    }

    /**
     * The first row whose cell in that column equals the value, once the table shows it.
     */
    public static int filaCon(JTable tabla, int columna, Object valor) {
        // Row 0 comes back as Integer 0, which esperar accepts because it is non-null. valor must
        // not be null, because equals is called on it.
        return esperar(() -> {
            for (int i = 0; i < tabla.getRowCount(); i++) {
                if (valor.equals(tabla.getValueAt(i, columna))) {
                    return i;
                }
            }
            return null;
        });
    }

    /**
     * A one-element array carries the value out of the lambda, and invokeAndWait blocks until it
     * is set. Checked exceptions are wrapped in RuntimeException. Callers must be off the event
     * thread, because invokeAndWait refuses to run on it.
     */
    public static <T> T enEdt(Supplier<T> valor) {
        Object[] resultado = new Object[1];
        try {
            EventQueue.invokeAndWait(() -> resultado[0] = valor.get());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return (T) resultado[0];
    }

    /**
     * An interrupt ends the sleep early and is not rethrown.
     */
    public static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * A showing window of that class.
     */
    public static <T extends Window> T ventana(Class<T> clase) {
        // Window.getWindows also lists hidden and disposed windows, so only a showing one of the
        // class is accepted. The wait lasts until one appears.
        return esperar(() -> {
            for (Window window : Window.getWindows()) {
                if (clase.isInstance(window) && window.isShowing()) {
                    return clase.cast(window);
                }
            }
            return null;
        });
    }

    /**
     * Pre-order and depth-first: a component is tested before its children, and the first match in
     * tree order wins. It touches Swing on the caller's thread, so callers wrap it in enEdt.
     */
    public static <T extends Component> T buscar(Container raiz, Class<T> clase, Predicate<T> condicion) {
        for (Component hijo : raiz.getComponents()) {
            if (clase.isInstance(hijo) && condicion.test(clase.cast(hijo))) {
                return clase.cast(hijo);
            }
            if (hijo instanceof Container) {
                T encontrado = buscar((Container) hijo, clase, condicion);
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }

    public static AbstractButton boton(Container raiz, String texto) {
        // Waits until a button whose text is exactly that one exists.
        return esperar(() -> buscar(raiz, AbstractButton.class, b -> texto.equals(b.getText())));
    }

    /**
     * Clicks later on the event thread, so a modal dialog that the click opens does not block.
     */
    public static void clic(Container raiz, String texto) {
        AbstractButton boton = boton(raiz, texto);
        EventQueue.invokeLater(boton::doClick);
    }

    /**
     * setText runs on the event thread. The null is returned only because enEdt takes a supplier.
     */
    public static void escribir(JTextComponent campo, String texto) {
        enEdt(() -> {
            campo.setText(texto);
            return null;
        });
    }

    /**
     * Waits for a message dialog, closes it with its first option and returns its message.
     */
    public static String cerrarMensaje() {
        // The first showing JDialog that holds a JOptionPane is taken, so this waits until such a
        // dialog opens.
        JDialog dialogo = esperar(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && buscar((JDialog) window, JOptionPane.class, p -> true) != null) {
                    return (JDialog) window;
                }
            }
            return null;
        });
        JOptionPane panel = enEdt(() -> buscar(dialogo, JOptionPane.class, p -> true));
        // String.valueOf turns a null message into "null" rather than throwing.
        String mensaje = String.valueOf(panel.getMessage());
        // The first button in tree order is clicked later, from the event queue, so the dialog's
        // modal loop is not blocked. The call then waits until the dialog hides.
        EventQueue.invokeLater(() -> buscar(dialogo, AbstractButton.class, b -> true).doClick());
        esperar(() -> !dialogo.isShowing());
        return mensaje;
    }
}
