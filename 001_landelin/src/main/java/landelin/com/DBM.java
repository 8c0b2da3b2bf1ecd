/*
 * Opens the application's single JPA connection when the class is first used, then hands out the
 * shared EntityManager and one controller per entity type. Construction runs at class load through
 * the eager instance field. It asks for activation if the license file is absent, builds JDBC
 * properties from the saved configuration and the license file, creates the factory, and creates
 * the controllers, all sharing that factory. Other code reaches them through the static getters or
 * through the DataBaseManager, which finds a controller from an entity class's simple name.
 */
package landelin.com;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JOptionPane;

import talledex.table.mod.JpaController;
import talledex.table.utl.DataBaseManager;
import talledex.tools.utl.GenCod;

import landelin.Sesion;
import landelin.ctr.AsignacionCajasJpaController;
import landelin.ctr.AsignacionDocsJpaController;
import landelin.ctr.AsignacionPreciosJpaController;
import landelin.ctr.AsignacionVehiculosJpaController;
import landelin.ctr.BitacoraJpaController;
import landelin.ctr.CajasJpaController;
import landelin.ctr.ClientesJpaController;
import landelin.ctr.DocumentosJpaController;
import landelin.ctr.EmpresasJpaController;
import landelin.ctr.GrupoUsuariosJpaController;
import landelin.ctr.ParqueosJpaController;
import landelin.ctr.PermisosJpaController;
import landelin.ctr.PreciosJpaController;
import landelin.ctr.PropiedadesJpaController;
import landelin.ctr.RegistrosJpaController;
import landelin.ctr.ResolucionesJpaController;
import landelin.ctr.ServiciosJpaController;
import landelin.ctr.TerminalesJpaController;
import landelin.ctr.UsuariosJpaController;
import landelin.ctr.VehiculosJpaController;
import landelin.frm.ActivacionForm;

public class DBM {

    private static EntityManagerFactory emf;
    private static EntityManager entityManager;
    /**
     * Created during static initialisation, so the connection setup runs the first time any static
     * member of DBM is touched. The static fields declared after this one have no initialisers,
     * and that is why the values the constructor assigns to them survive. Giving any of them an
     * initialiser would overwrite its value once the constructor returns.
     */
    private static DBM instance = new DBM();
    // server
    private static boolean isServer;
    private static String user;
    private static String pass;
    // INIT JPA CONTROLLER
    private static DocumentosJpaController documentosJpaController;
    private static ClientesJpaController clientesJpaController;
    private static PreciosJpaController preciosJpaController;
    private static AsignacionPreciosJpaController asignacionPreciosJpaController;
    private static PropiedadesJpaController propiedadesJpaController;
    private static GrupoUsuariosJpaController grupoUsuariosJpaController;
    private static PermisosJpaController permisosJpaController;
    private static UsuariosJpaController usuariosJpaController;
    private static TerminalesJpaController terminalesJpaController;
    private static CajasJpaController cajasJpaController;
    private static AsignacionCajasJpaController asignacionCajasJpaController;
    private static AsignacionVehiculosJpaController asignacionVehiculosJpaController;
    private static AsignacionDocsJpaController asignacionDocsJpaController;
    private static BitacoraJpaController bitacoraJpaController;
    private static ResolucionesJpaController resolucionesJpaController;
    private static EmpresasJpaController empresasJpaController;
    private static ServiciosJpaController serviciosJpaController;
    private static VehiculosJpaController vehiculosJpaController;
    private static RegistrosJpaController registrosJpaController;
    private static ParqueosJpaController parqueosJpaController;
    // END JPA CONTROLLER

    private DBM() {
        setEntityManager();
    }

    private void setEntityManager() {
        File file = new File("lic.nsr");
        // Without the license file, a modal activation dialog blocks here. If the user does not
        // complete it, the process exits and none of the setup below runs.
        if (!file.exists()) {
            ActivacionForm activacion = new ActivacionForm(null, true);
            activacion.setLocationRelativeTo(null);
            activacion.setVisible(true);
            if (!activacion.isDone()) {
                System.exit(0);
            }
            activacion.dispose();
        }
        String driver = "";
        String url = "";
        // Credentials start with these defaults and are replaced only by values present in the
        // configuration, after decoding through GenCod.
        user = "root";
        pass = "";
        Configuracion config = Sesion.getInstance().getConfiguracion();
        if (config.getUser() != null) {
            user = GenCod.Deco(config.getUser(), false);
        }
        if (config.getPass() != null) {
            pass = GenCod.Deco(config.getPass(), false);
        }
        try {
            file = new File("lic.nsr");
            FileReader fileReader = new FileReader(file);
            BufferedReader buffReader = new BufferedReader(fileReader);
            // The first three lines are skipped. The fourth line holds the driver and the fifth
            // the URL, both read through GenCod, so setKeyGen must be called before these two
            // reads.
            buffReader.readLine();
            buffReader.readLine();
            buffReader.readLine();
            GenCod.setKeyGen("SK");
            driver = GenCod.getValor(buffReader.readLine()); // driver
            url = GenCod.getValor(buffReader.readLine()); // url
            // A server given with a port replaces the placeholder host together with its port,
            // e.g. db:3307 turns SERVERNAME:3306 into db:3307. A bare host replaces only
            // SERVERNAME and keeps the port already in the URL.
            if (config.getServer().contains(":")) {
                url = url.replaceAll("SERVERNAME:3306", config.getServer());
            } else {
                url = url.replaceAll("SERVERNAME", config.getServer());
            }
            url = url.replaceAll("DATABASE", config.getDataBase());
            buffReader.close();
            fileReader.close();
        } catch (IOException ex) {
            // On a read failure the message is shown and setup continues, leaving the driver and
            // URL as empty strings if they were not read yet.
            javax.swing.JOptionPane.showMessageDialog(null, ex.getMessage());
        }
        // These standard JPA JDBC keys override the persistence unit's connection settings for
        // this run.
        Map props = new HashMap();
        props.put("javax.persistence.jdbc.driver", driver);
        props.put("javax.persistence.jdbc.url", url);
        props.put("javax.persistence.jdbc.user", user);
        props.put("javax.persistence.jdbc.password", pass);
        isServer = false;
        // Server mode, which also adds the table create-or-extend action, is chosen when the
        // configured server is localhost in any letter case or when bit 4 of the update flags is
        // set. For example, update 6 gives 6 & 4 = 4 and turns it on, while update 3 gives 0.
        int result = config.getUpdate() & 4;
        if ("localhost".equalsIgnoreCase(config.getServer()) || result == 4) {
            props.put("javax.persistence.schema-generation.database.action", "create-or-extend-tables");
            isServer = true;
        }
// Parameters
// 1. Persistence Unit
// 2. Properties of JPA (JDBC Connection)
        emf = Persistence.createEntityManagerFactory("StarParkingPU", props);
        // A single EntityManager is created here and shared by every caller of getEntityManager
        // and by dataBaseManager.
        entityManager = emf.createEntityManager();
        // INIT JPA CONTROLLER
        asignacionCajasJpaController = new AsignacionCajasJpaController(emf);
        asignacionDocsJpaController = new AsignacionDocsJpaController(emf);
        asignacionPreciosJpaController = new AsignacionPreciosJpaController(emf);
        asignacionVehiculosJpaController = new AsignacionVehiculosJpaController(emf);
        bitacoraJpaController = new BitacoraJpaController(emf);
        cajasJpaController = new CajasJpaController(emf);
        clientesJpaController = new ClientesJpaController(emf);
        documentosJpaController = new DocumentosJpaController(emf);
        empresasJpaController = new EmpresasJpaController(emf);
        grupoUsuariosJpaController = new GrupoUsuariosJpaController(emf);
        parqueosJpaController = new ParqueosJpaController(emf);
        propiedadesJpaController = new PropiedadesJpaController(emf);
        permisosJpaController = new PermisosJpaController(emf);
        preciosJpaController = new PreciosJpaController(emf);
        registrosJpaController = new RegistrosJpaController(emf);
        serviciosJpaController = new ServiciosJpaController(emf);
        terminalesJpaController = new TerminalesJpaController(emf);
        usuariosJpaController = new UsuariosJpaController(emf);
        vehiculosJpaController = new VehiculosJpaController(emf);
        resolucionesJpaController = new ResolucionesJpaController(emf);
        // END JPA CONTROLLER
    }

    /**
     * Returns the anonymous manager defined at the end of the class. Its methods read the static
     * fields when called, so they see the values the constructor set.
     */
    public static DataBaseManager getDataBaseManager() {
        return dataBaseManager;
    }

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * Delegates to dataBaseManager and returns null for a class whose simple name matches no case
     * there.
     */
    public static JpaController getJpaController(Class dClass) {
        return dataBaseManager.getJpaController(dClass);
    }

    public static boolean isServer() {
        return isServer;
    }

    public static String getUser() {
        return user;
    }

    public static String getPass() {
        return pass;
    }

    public static DBM getInstance() {
        return instance;
    }

    /**
     * Initialised after instance, so it is still null while the constructor runs, and the
     * constructor must not reach it.
     */
    private static final DataBaseManager dataBaseManager = new DataBaseManager() {

        @Override
        public EntityManager getEntityManager() {
            return entityManager;
        }

        @Override
        public JpaController getJpaController(Class dClass) {
            // Lookup is by simple name only, so entity classes in different packages that share a
            // simple name resolve to the same controller. Any other class falls through to null.
            switch (dClass.getSimpleName()) {
                case "AsignacionCajas":
                    return asignacionCajasJpaController;
                case "AsignacionDocs":
                    return asignacionDocsJpaController;
                case "AsignacionPrecios":
                    return asignacionPreciosJpaController;
                case "AsignacionVehiculos":
                    return asignacionVehiculosJpaController;
                case "Bitacora":
                    return bitacoraJpaController;
                case "Cajas":
                    return cajasJpaController;
                case "Clientes":
                    return clientesJpaController;
                case "Documentos":
                    return documentosJpaController;
                case "Empresas":
                    return empresasJpaController;
                case "GrupoUsuarios":
                    return grupoUsuariosJpaController;
                case "Parqueos":
                    return parqueosJpaController;
                case "Permisos":
                    return permisosJpaController;
                case "Precios":
                    return preciosJpaController;
                case "Propiedades":
                    return propiedadesJpaController;
                case "Registros":
                    return registrosJpaController;
                case "Resoluciones":
                    return resolucionesJpaController;
                case "Servicios":
                    return serviciosJpaController;
                case "Terminales":
                    return terminalesJpaController;
                case "Usuarios":
                    return usuariosJpaController;
                case "Vehiculos":
                    return vehiculosJpaController;
            }
            return null;
        }

        @Override
        public String getPath() {
            // Working directory of the JVM followed by the platform separator, so callers can
            // append a file name directly.
            return System.getProperty("user.dir") + System.getProperty("file.separator");
        }

        public String getTemplatePath() {
            return Sesion.TEMPLATES_PATH;
        }

    };

}
