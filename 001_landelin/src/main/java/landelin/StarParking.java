/*
 * Starts the desktop application by loading the session configuration, showing a splash screen
 * that runs a DataThread, then, on the Swing event thread, applying the look and feel and asking
 * for administrator or kiosk mode. Kiosk mode opens the point-of-sale window directly.
 * Administrator mode checks the program and database versions, builds the main window, runs a
 * login when enabled users exist, and enables menu entries from the user's group permissions. It
 * then shows the window and records the login. The Sesion and Sistema singletons carry
 * configuration and the logged-in user between these steps.
 */
package landelin;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;

import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import talledex.tools.frm.MenuForm;
import talledex.tools.frm.SplashForm;

import landelin.com.DBM;
import landelin.ent.Permisos;
import landelin.ent.Usuarios;
import landelin.enu.TipoEstado;
import landelin.enu.TipoPermiso;
import landelin.frm.LoginForm;
import landelin.frm.MainForm;
import landelin.frm.POSMainForm;
import landelin.utl.ParkingTools;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.skin.SubstanceNebulaBrickWallLookAndFeel;

public class StarParking {

    public static void main(String[] args) {
        // Configuration must be loaded first because the skin, the update value and the window
        // title all read it later.
        Sesion.getInstance().setConfiguracion();
        Image image = new ImageIcon(StarParking.class.getResource("/img/Splash.jpg")).getImage();
        SplashForm splashFrame = new SplashForm(new DataThread());
        splashFrame.setImage(image);
        splashFrame.setVersion("Versión " + Sistema.VERSION);
        splashFrame.setVisible(true);
        splashFrame.start();

        // Set before any frame in the runnable is built, so both possible main windows get
        // decorated borders.
        JFrame.setDefaultLookAndFeelDecorated(true);
        EventQueue.invokeLater(new Runnable() {
            // Assigned only on the administrator path; iniciarSesion reads it only when its
            // argument is false, so kiosk mode never uses it while it is null.
            MainForm principal;

            @Override
            public void run() {
                try {
                    // A skin stored in the configuration wins, otherwise a fixed Substance look
                    // and feel is installed; any exception is swallowed and startup goes on.
                    if (Sesion.getInstance().getConfiguracion().getSkin() != null) {
                        SubstanceLookAndFeel.setSkin(Sesion.getInstance().getConfiguracion().getSkin());
                    } else {
                        UIManager.setLookAndFeel(new SubstanceNebulaBrickWallLookAndFeel());
                    }
                    UIManager.put("substancelaf.buttonnominsize", true);
                    UIManager.put("substancelaf.colorizationFactor", 1.0d);
                } catch (Exception e) {
                }

                MenuForm menuform = new MenuForm(null, true);
                menuform.setLocationRelativeTo(null);
                LinkedHashMap<String, Integer> opcionesMap = new LinkedHashMap<>();
                opcionesMap.put("MODO ADMINISTRADOR", 1);
                opcionesMap.put("MODO KIOSKO", 2);

                menuform.setOpciones(opcionesMap, 300);
                menuform.setVisible(true);
                // The menu is modal, so the choice is read after it closes: 0 ends the program, 2
                // is kiosk mode, and any other value, including 1, takes the administrator path.
                int opcion = menuform.getOpcion();
                menuform.dispose();

                if (opcion == 0) {
                    System.exit(0);
                } else if (opcion == 2) {
                    iniciarSesion(true);
                } else {

                    // Either failed check ends the program before the main window or any query is
                    // created.
                    if (!Sistema.getInstance().isVersion()) {
                        JOptionPane.showMessageDialog(null, "Debe actualizar a una versión mas reciente.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                        System.exit(0);
                    }

                    if (!Sistema.getInstance().isDBUpdate()) {
                        JOptionPane.showMessageDialog(null, "Favor de llamar al 5555-0100, es necesario hacer una actualizacion personalizada.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                        System.exit(0);
                    }

                    principal = new MainForm();

                    int result1 = Sesion.getInstance().getConfiguracion().getUpdate().intValue() & 1;
                    int result2 = Sesion.getInstance().getConfiguracion().getUpdate().intValue() & 2;
                    int result3 = Sesion.getInstance().getConfiguracion().getUpdate().intValue() & 0x6e;

                    Query qr;
                    // The login and the permission pass run only when at least one user is in the
                    // enabled state; otherwise both are skipped and the menus keep the states
                    // MainForm gave them.
                    qr = DBM.getEntityManager().createQuery("SELECT u FROM Usuarios u WHERE u.estado = :estado", Usuarios.class);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());

                    if (!qr.getResultList().isEmpty()) {
                        LoginForm loguin = new LoginForm(null, true);
                        loguin.setLocationRelativeTo(null);
                        loguin.setVisible(true);
                        // The form is modal, so isDone is read once it closes; an unfinished login
                        // ends the program.
                        if (!loguin.isDone()) {
                            System.exit(0);
                        }

                        loguin.dispose();

                        // Clearing the persistence context detaches entities loaded before login,
                        // so the permission query below returns freshly loaded instances.
                        DBM.getEntityManager().clear();

                        //Mantener activos los permisos del usuario.
                        qr = DBM.getEntityManager().createQuery("SELECT p FROM Permisos p WHERE p.idgrupo = :grupo AND p.tipo = :tipo", Permisos.class);
                        qr.setParameter("grupo", Sesion.getInstance().getUsuario().getGrupo());
                        qr.setParameter("tipo", TipoPermiso.MENU.getValue());

                        List<Permisos> permisosList = qr.getResultList();
                        // Walks top menus, their submenus (bands) and the items in each band.
                        // Every child at the first two levels is cast to JMenu and every item to
                        // JMenuItem, so any other component type there throws ClassCastException.
                        MenuElement[] mtasks = principal.jMenuBar.getSubElements();
                        for (MenuElement mtask : mtasks) {
                            JMenu task = (JMenu) mtask;
                            Component[] mbands = task.getMenuComponents();
                            for (Component mband : mbands) {
                                JMenu band = (JMenu) mband;
                                boolean stateBand = false;
                                Component[] mbuttons = band.getMenuComponents();
                                for (Component mbutton : mbuttons) {
                                    JMenuItem button = (JMenuItem) mbutton;
                                    // An item stays enabled only if it is selected or some MENU
                                    // permission of the group has a permiso equal to the item's
                                    // name. A band is enabled if any item is; three unselected,
                                    // unmatched items leave their band disabled.
                                    button.setEnabled(button.isSelected());
                                    stateBand = stateBand || button.isEnabled();
                                    for (Permisos permiso : permisosList) {
                                        if (permiso.getPermiso().equals(button.getName())) {
                                            button.setEnabled(true);
                                            stateBand = true;
                                            break;
                                        }
                                    }
                                }
                                band.setEnabled(stateBand);
                            }
                        }

                    }

                    principal.configurarRibbon();

                    iniciarSesion(false);

                    ParkingTools.guardarBitacora(0, null, "Inicio de Sesión");
                }
            }

            private void iniciarPOS() {

            }

            // Records the host name in the session, then shows either the point-of-sale window or
            // the maximized main window.
            private void iniciarSesion(boolean pos) {
                String titNombre = Sistema.getInstance().getNombreEmpresa();
                String nombrepc = "";
                try {
                    // If the host name cannot be resolved the user is told, and the session is
                    // still set up with an empty name.
                    nombrepc = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException ex) {
                    JOptionPane.showMessageDialog(null, "No se puede obtener el nombre de la Computadora.", "Mensaje", JOptionPane.ERROR_MESSAGE);
                }

                Sesion.getInstance().setDatosSesion(nombrepc);
                if (pos) {
                    POSMainForm posform = new POSMainForm();
                    posform.setExtendedState(JFrame.MAXIMIZED_BOTH);
                    posform.setTitle("StarParking");
                    posform.pack();
                    posform.setVisible(true);
                                       
                } else {
                    // The title is file name, company and, when a user is logged in, user name,
                    // each separated by five spaces; for example "A", "B" and "c" give "A     B
                    // c".
                    String usuario = "";
                    if (Sesion.getInstance().getUsuario() != null) {
                        usuario = "     " + Sesion.getInstance().getUsuario().getUsuario();
                    }
                    principal.setExtendedState(JFrame.MAXIMIZED_BOTH);
                    principal.setTitle(Sesion.getInstance().getFileName() + "     " + titNombre + usuario);
                    principal.setVisible(true);
                    
                }
            }
        });

    }
}
