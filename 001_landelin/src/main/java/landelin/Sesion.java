/*
 * Keeps session state in one eagerly created instance: the logged-in user, the terminal, the
 * configuration loaded from an XML source file, form settings and the cajas this terminal may use.
 * setConfiguracion has the user pick a source file in a menu dialog, loads or creates the
 * configuration, then loads or creates the form settings file. setDatosSesion finds or registers
 * the terminal by name, then chooses the cajas from the user's group and the terminal's
 * assignments. The path constants build folders under the working directory.
 */
package landelin;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;

import talledex.tools.frm.MenuForm;

import landelin.com.Configuracion;
import landelin.com.DBM;
import landelin.ent.Cajas;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;
import landelin.enu.TipoEstado;
import landelin.enu.TipoUsuario;

public class Sesion {

    private static final Sesion instance = new Sesion();
    private Usuarios usuario;
    private Terminales terminal;
    private Configuracion configuracion;
    /**
     * Chosen in getDataSource and rewritten by setSkin, so it is null until setConfiguracion has
     * run.
     */
    private static File file;
    private static String fileName;
    private List<Cajas> cajasList;
    private static FormSettings formsettings;
    /**
     * Each settings path ends with the platform separator so a file name can be appended directly;
     * the two template paths do not.
     */
    public static final String BACKUP_PATH
            = System.getProperty("user.dir") + System.getProperty("file.separator") + "Backup" + System.getProperty("file.separator");
    public static final String SETTINGS_PATH
            = System.getProperty("user.dir") + System.getProperty("file.separator") + "Settings" + System.getProperty("file.separator");
    public static final String PRINTERDOCO_PATH
            = SETTINGS_PATH + "PrinterDoco" + System.getProperty("file.separator");
    public static final String SOURCE_PATH
            = SETTINGS_PATH + "Source" + System.getProperty("file.separator");
    public static final String INFORMES_PATH
            = SETTINGS_PATH + "Informes" + System.getProperty("file.separator");
    public static final String TEMPLATES_PATH
            = System.getProperty("user.dir") + System.getProperty("file.separator") + "templates";
    public static final String TEMPLATES_REP_PATH
            = TEMPLATES_PATH + System.getProperty("file.separator") + "reportes";

    private Sesion() {
    }

    public Usuarios getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuarios aUsuario) {
        this.usuario = aUsuario;
    }

    public Terminales getTerminal() {
        return terminal;
    }

    public void setTerminal(Terminales computador) {
        this.terminal = computador;
    }

    public List<Cajas> getCajas() {
        return cajasList;
    }

    /**
     * Returns an entry only when the list holds exactly one caja; no list, an empty list or
     * several cajas all give null.
     */
    public Cajas getCaja() {
        if (cajasList != null && cajasList.size() == 1) {
            return cajasList.get(0);
        }
        return null;
    }

    public static Sesion getInstance() {
        return instance;
    }

    public Configuracion getConfiguracion() {
        return configuracion;
    }

    /**
     * The configuration is loaded first and may end the process if the menu returns option 0; only
     * then are the form settings read.
     */
    public void setConfiguracion() {
        this.configuracion = getDataSource();
        this.setFormSettings();
    }

    public FormSettings getFormSettings() {
        return formsettings;
    }

    /**
     * mkdir creates only the last folder of SETTINGS_PATH. An existing formconfig.xml is read
     * back; otherwise defaults are written to it. Any IOException leaves in-memory defaults and no
     * file.
     */
    private void setFormSettings() {
        File filesf;
        String ruta = SETTINGS_PATH;
        filesf = new File(ruta);
        if (!filesf.exists()) {
            filesf.mkdir();
        }
        filesf = new File(ruta + "formconfig.xml");
        XStream xs = new XStream();
        try {
            if (filesf.exists()) {
                try (FileInputStream fis = new FileInputStream(filesf)) {
                    formsettings = (FormSettings) xs.fromXML(fis);
                }
            } else {
                formsettings = new FormSettings();
                try (FileOutputStream fos = new FileOutputStream(filesf)) {
                    xs.toXML(formsettings, fos);
                }
            }
        } catch (IOException ex) {
            formsettings = new FormSettings();
        }
    }

    /**
     * Overwrites formconfig.xml with the shared instance; failures are only logged.
     */
    public void saveFormSettings() {
        File filesf;
        String ruta = SETTINGS_PATH;
        filesf = new File(ruta + "formconfig.xml");
        XStream xs = new XStream();
        try (FileOutputStream fos = new FileOutputStream(filesf)) {
            xs.toXML(formsettings, fos);
        } catch (IOException ex) {
            Logger.getLogger(Sesion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Needs setConfiguracion to have run, since it uses the configuracion and file set there; the
     * whole configuration is rewritten, not just the skin.
     */
    public void setSkin(String skin) {
        configuracion.setSkin(skin);
        XStream xs = new XStream();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            xs.toXML(configuracion, fos);
        } catch (IOException ex) {
            Logger.getLogger(Sesion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Each file in SOURCE_PATH becomes a menu option numbered from 1, so option 0 never names a
     * file and ends the process. The menu's text picks <name>.xml in that folder. Without the
     * folder, config.xml in the working directory is used.
     */
    private static Configuracion getDataSource() {
        MenuForm menuform = new MenuForm(null, true);
        menuform.setLocationRelativeTo(null);
        LinkedHashMap opcionesMap = new LinkedHashMap();
        File[] filelist;
        File carpeta;
        String ruta = SOURCE_PATH;
        carpeta = new File(ruta);
        fileName = "StarParking";
        if (carpeta.exists()) {
            filelist = carpeta.listFiles();
            for (int index = 0; index < filelist.length; index++) {
                // Only a trailing .xml is removed: "Main.xml" becomes "Main" with option 1, and
                // other extensions stay in the name.
                String name = filelist[index].getName().replaceAll("\\.xml$", "");
                opcionesMap.put(name, index + 1);
            }
            menuform.setOpciones(opcionesMap, 300);
            menuform.setVisible(true);
            if (menuform.getOpcion() == 0) {
                System.exit(0);
            }
            fileName = menuform.getTexto();
            file = new File(ruta + fileName + ".xml");
            menuform.dispose();
        } else {
            file = new File("config.xml");
        }
        XStream xs = new XStream();
        Configuracion config;
        try {
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    config = (Configuracion) xs.fromXML(fis);
                }
            } else {
                // A missing file gets a local-server default, which is written out so the next
                // start reads it.
                config = new Configuracion();
                config.setServer("localhost");
                config.setDataBase("nsr_starparking");
                config.setUpdate(0);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    xs.toXML(config, fos);
                }
            }
        } catch (IOException ex) {
            // If reading or writing fails, the same defaults are returned without a file.
            config = new Configuracion();
            config.setServer("localhost");
            config.setDataBase("nsr_starparking");
            config.setUpdate(0);
        }
        return config;
    }

    /**
     * An empty name skips the lookup and keeps any terminal already set. A known name reuses the
     * first matching row. An unknown name is inserted as a new Terminales and then set.
     */
    public void setDatosSesion(String nombrepc) {
        cajasList = null;
        if (nombrepc.length() > 0) {
            Query qr = DBM.getEntityManager().createQuery("SELECT t FROM Terminales t WHERE t.nombre = :nombre", Terminales.class);
            qr.setParameter("nombre", nombrepc);
            List<Terminales> computadorasList = qr.getResultList();
            if (!computadorasList.isEmpty()) {
                setTerminal(computadorasList.get(0));
            } else {
                Terminales newterminal = new Terminales();
                newterminal.setNombre(nombrepc);
                DBM.getJpaController(Terminales.class).create(newterminal);
                setTerminal(newterminal);
            }
        }
        // Applies to a logged-in user whose group is not SUPERVISOR. With no user, or with a
        // supervisor, every enabled caja is offered, ordered by description.
        if (usuario != null && (usuario == null || usuario.getGrupo().getTipo() != TipoUsuario.SUPERVISOR)) {
            if (terminal != null) {
                // The result may be empty but is still a list, so the fallback below is skipped.
                Query qr = DBM.getEntityManager().createQuery("SELECT a.idcaja FROM AsignacionCajas a WHERE a.idterminal = :terminal GROUP BY a.idcaja", Cajas.class);
                qr.setParameter("terminal", terminal);
                cajasList = qr.getResultList();
            }
            // Null here only when no terminal is set; the enabled cajas not assigned to any
            // terminal are offered instead.
            if (cajasList == null) {
                Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Cajas c WHERE c NOT IN (SELECT a.idcaja FROM AsignacionCajas a) AND c.estado = :estado ORDER BY c.descripcion", Cajas.class);
                qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                cajasList = qr.getResultList();
            }
        } else {
            Query qr = DBM.getEntityManager().createQuery("SELECT c FROM Cajas c WHERE c.estado = :estado ORDER BY c.descripcion", Cajas.class);
            qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
            cajasList = qr.getResultList();
        }
    }
}
