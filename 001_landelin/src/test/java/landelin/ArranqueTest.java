/*
 * Start-up tests launch StarParking.main on a background thread and drive its Swing windows
 * through the Entorno helpers, which find windows, click buttons, type text, read message dialogs
 * and run code on the event thread. Entorno.iniciar runs once before all tests, and every test
 * shares the Sesion singleton and the database behind DBM. Several tests put back the files or
 * user states they change so later tests start from the same state. The licence test runs this
 * class's own main in a child JVM whose working folder holds no lic.nsr, then checks that
 * process's output and exit code.
 */
package landelin;

import static landelin.Entorno.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import talledex.tools.frm.MenuForm;
import talledex.tools.utl.GenCod;

import landelin.com.DBM;
import landelin.ent.Bitacora;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Permisos;
import landelin.ent.Usuarios;
import landelin.enu.TipoEstado;
import landelin.enu.TipoUsuario;
import landelin.frm.ActivacionForm;
import landelin.frm.LoginForm;
import landelin.frm.MainForm;
import landelin.frm.POSMainForm;

/**
 * Start-up through StarParking.main: data source, licence, administrator and kiosk modes.
 */
public class ArranqueTest {

    @BeforeClass
    public static void preparar() throws Exception {
        Entorno.iniciar();
    }

    /**
     * Starts the program and picks a mode in its menu.
     */
    static void iniciarPrograma(String modo) {
        // main runs on its own thread so the test thread stays free to wait for the MenuForm and
        // click the chosen mode.
        new Thread(() -> StarParking.main(new String[0])).start();
        clic(ventana(MenuForm.class), modo);
    }

    static long contarBitacora(String descripcion) {
        // A JPQL COUNT query returns a Long. Tests compare the count before and after a start-up
        // to prove exactly one new log entry was written.
        return (Long) DBM.getEntityManager().createQuery("SELECT COUNT(b) FROM Bitacora b WHERE b.descripcion = :d").setParameter("d", descripcion).getSingleResult();
    }

    @Test
    public void fuenteDeDatosDelMenuOConfigXmlCreadoConValoresPorDefecto() throws Exception {
        File source = new File("Settings/Source");
        source.mkdirs();
        // Moving config.xml into Settings/Source as Local.xml offers "Local" as a data source.
        // setConfiguracion runs on its own thread because the test must pick that entry in the
        // MenuForm it shows.
        new File("config.xml").renameTo(new File(source, "Local.xml"));
        Thread lectura = new Thread(() -> Sesion.getInstance().setConfiguracion());
        lectura.start();
        clic(ventana(MenuForm.class), "Local");
        lectura.join(30000);
        assertEquals("Local", Sesion.getInstance().getFileName());
        // The stored user name is encoded, so it is decoded before comparing.
        assertEquals("starparking", GenCod.Deco(Sesion.getInstance().getConfiguracion().getUser(), false));
        new File(source, "Local.xml").delete();
        source.delete();

        // With Settings/Source gone, reading the configuration creates config.xml with default
        // values, so the server and database are set and the user is left empty.
        Sesion.getInstance().setConfiguracion();
        assertTrue(new File("config.xml").exists());
        assertEquals("localhost", Sesion.getInstance().getConfiguracion().getServer());
        assertEquals("nsr_starparking", Sesion.getInstance().getConfiguracion().getDataBase());
        assertNull(Sesion.getInstance().getConfiguracion().getUser());
        // Rewriting the test files and reading them again restores the configuration the other
        // tests rely on.
        Entorno.escribirArchivos();
        Sesion.getInstance().setConfiguracion();
    }

    @Test
    public void sinUsuariosHabilitadosAbreLaVentanaSinLogin() throws Exception {
        // Setting every user's estado to 0 leaves no enabled user, which makes the program open
        // the main window without a login.
        ejecutar("UPDATE Usuarios u SET u.estado = 0");
        Sesion.getInstance().setUsuario(null);
        // As at a program start, no terminal yet.
        Sesion.getInstance().setTerminal(null);
        long antes = contarBitacora("Inicio de Sesión");
        iniciarPrograma("MODO ADMINISTRADOR");
        MainForm principal = ventana(MainForm.class);
        assertTrue(Sistema.getInstance().isVersion());
        assertEquals(antes + 1, contarBitacora("Inicio de Sesión"));
        assertEquals(InetAddress.getLocalHost().getHostName(), Sesion.getInstance().getTerminal().getNombre());
        assertNotNull(Sesion.getInstance().getTerminal().getIdterminal());
        // The newest "Inicio de Sesión" entry must point to the terminal that the start-up
        // registered under this machine's host name.
        assertEquals(Sesion.getInstance().getTerminal(), DBM.getEntityManager().createQuery("SELECT b FROM Bitacora b WHERE b.descripcion = :d ORDER BY b.idbitacora DESC", Bitacora.class)
                .setParameter("d", "Inicio de Sesión").setMaxResults(1).getSingleResult().getTerminal());
        // Swing windows are disposed on the event thread.
        enEdt(() -> {
            principal.dispose();
            return null;
        });
    }

    @Test
    public void loginRechazaClaveErroneaYFiltraElMenuPorPermisos() throws Exception {
        GrupoUsuarios grupo = new GrupoUsuarios();
        grupo.setDescripcion("Cajeros");
        grupo.setTipo(TipoUsuario.USUARIO);
        DBM.getJpaController(GrupoUsuarios.class).create(grupo);
        DBM.getJpaController(Permisos.class).create(new Permisos(null, "ventas", grupo));
        Usuarios usuario = new Usuarios();
        usuario.setUsuario("cajero");
        usuario.setNombre("Cajero");
        // The password is stored encoded, as the login expects, so typing "secreta" must match it.
        usuario.setClave(GenCod.Code("secreta", false));
        usuario.setEstado(TipoEstado.HABILITADO);
        usuario.setGrupo(grupo);
        DBM.getJpaController(Usuarios.class).create(usuario);

        iniciarPrograma("MODO ADMINISTRADOR");
        LoginForm login = ventana(LoginForm.class);
        escribirLogin(login, "cajero", "otra");
        clic(login, "Aceptar");
        assertEquals("Usuario o clave incorrectos.", cerrarMensaje());
        escribirLogin(login, "cajero", "secreta");
        clic(login, "Aceptar");
        MainForm principal = ventana(MainForm.class);
        assertEquals(usuario, Sesion.getInstance().getUsuario());
        String habilitados = habilitados(principal);
        // Only the "ventas" permission exists for the group, so only that menu entry is enabled.
        // The helper adds a space after each enabled entry, hence the trailing space.
        assertEquals("ventas ", habilitados);
        // Disables users again so later tests still start without a login.
        ejecutar("UPDATE Usuarios u SET u.estado = 0");
    }

    @Test
    public void modoKioskoAbreLaVentanaDelKiosko() {
        iniciarPrograma("MODO KIOSKO");
        POSMainForm kiosko = ventana(POSMainForm.class);
        enEdt(() -> {
            kiosko.dispose();
            return null;
        });
    }

    @Test
    public void sinLicenciaLaActivacionRechazaElCodigoYElProgramaTermina() throws Exception {
        File carpeta = new File("sinlicencia");
        carpeta.mkdirs();
        // Under Surefire the test class path comes from its own property. Otherwise the JVM's
        // class path is used.
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process proceso = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath, ArranqueTest.class.getName())
                .directory(carpeta).redirectErrorStream(true).start();
        assertTrue(proceso.waitFor(120, TimeUnit.SECONDS));
        String salida = new String(proceso.getInputStream().readAllBytes());
        // The captured output doubles as the failure message. A rejected activation must still end
        // with exit code 0.
        assertEquals(salida, 0, proceso.exitValue());
        assertTrue(salida, salida.contains("RECHAZADO: Código de activación no válido."));
        assertFalse(new File(carpeta, "lic.nsr").exists());
    }

    /**
     * Runs the program in a folder without lic.nsr and types a code into the activation dialog.
     */
    public static void main(String[] args) {
        // The watcher fills in the activation dialog while StarParking.main runs on the main
        // thread. As a daemon thread, it does not keep the JVM alive once the program ends.
        Thread vigia = new Thread(() -> {
            ActivacionForm activacion = ventana(ActivacionForm.class);
            escribir(enEdt(() -> buscar(activacion, JTextField.class, c -> true)), "ABCD-1234");
            clic(activacion, "Activar");
            System.out.println("RECHAZADO: " + cerrarMensaje());
            // After the error message is closed, the watcher waits until the dialog shows again
            // before pressing Cancelar, which ends the program.
            esperar(activacion::isShowing);
            clic(activacion, "Cancelar");
        });
        vigia.setDaemon(true);
        vigia.start();
        StarParking.main(args);
    }
}
