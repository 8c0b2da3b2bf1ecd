/*
 * Runs a full-screen parking kiosk with two flows: registering a vehicle's entry and paying for a
 * stay on exit. On entry the driver picks a vehicle type and types a plate; a Registros row is
 * saved and a ticket is printed. On exit the driver types a ticket; the stay is priced by the
 * hour, paid through PagoKioskoForm, saved as a sale and printed as an invoice. Every screen is a
 * tab of one JTabbedPane, but handlers remove the current panel and add the next, so a single tab
 * is attached at a time; cancels and finished flows return to the menu panel. Two on-screen
 * keyboards are built once and moved between placeholder panels; each key label's name carries a
 * key code that keyClicked hands to Keyboard, so the keystroke reaches whichever text field has
 * focus. The constructor loads the lot, the ticket and sale documents, the parking service and the
 * fine amount once; buscarRegistro fills registro and detalleVenta, aceptarPago consumes them, and
 * clearData resets them.
 */
package landelin.frm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import talledex.print.utl.Ticket;
import talledex.tools.utl.NsrTools;

import landelin.Sesion;
import landelin.Sistema;
import landelin.bns.DocoPrint;
import landelin.bns.PrinterDoco;
import landelin.com.DBM;
import landelin.ctr.VentaJPA;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Clientes;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.Parqueos;
import landelin.ent.Registros;
import landelin.ent.Resoluciones;
import landelin.ent.Servicios;
import landelin.ent.Usuarios;
import landelin.ent.Vehiculos;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoEstadoDoc;
import landelin.enu.TipoEstadoOpe;
import landelin.enu.TipoImpresion;
import landelin.enu.TipoVehiculo;
import landelin.rpt.RegistroDS;
import landelin.rpt.VentasDS;
import landelin.utl.Keyboard;
import landelin.utl.ParkingTools;

import org.pushingpixels.flamingo.api.common.icon.ImageWrapperResizableIcon;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;

/**
 * Apart from the static IS_FUNCTION_KEY_PRESSED flag, all state belongs to the frame instance. The
 * configuration rows read in the constructor are loaded once and never queried again, so changes
 * made in the database while the frame is open are not seen until a new frame is built.
 */
public class POSMainForm extends JFrame {
    /**
     * First Parqueos row returned by the constructor's query; every new entry record and every
     * sale is stamped with it. When the table is empty it stays null, and null is what gets stored
     * on those records and sales.
     */
    private Parqueos parqueo;
    /**
     * Sale line prepared by buscarRegistro, holding the parking service, its cost, the matched
     * tier price and the billed hours as quantity. aceptarPago reads the amount from it and saves
     * it as the only detail of the sale. clearData and every new lookup set it back to null first,
     * so a line left from an earlier ticket is never paid by the next customer.
     */
    private DetalleVenta detalleVenta;
    /**
     * Entry record found by the last ticket lookup, with its exit time already set in memory.
     * aceptarPago either marks it as fined and saves it, or hands it to VentaJPA together with the
     * sale; clearData drops it.
     */
    private Registros registro;
    /**
     * Document of type REGISTRO that numbers entry tickets. getNumeroDoc takes the next number
     * from it, its code prefixes each ticket code, and buscarRegistro only finds records issued
     * under it, so tickets from another document are reported as invalid.
     */
    private Documentos documentorg;
    /**
     * Sale document: the first VENTA document assigned to this session's caja, or else the first
     * VENTA document found at all. When it is a Resoluciones, verificarResolucion checks it each
     * time the pay button is pressed, and imprimirFactura prints its resolution fields on the
     * invoice.
     */
    private Documentos documentovn;
    /**
     * Vehicle type picked on the type screen. Its sign becomes the first character of the stored
     * plate, and it is the type given to a vehicle created on entry. clearData does not reset it,
     * but every entry passes through aceptarTipoV, which overwrites it.
     */
    private TipoVehiculo tipov;
    /**
     * Set when the sale resolution fails validation. While it is true, the pay button only repeats
     * the check and stays on the menu. Only clearData sets it back to false.
     */
    private boolean flagRes;

    /**
     * Enabled service whose description contains "parqueo", taking the first match when several
     * exist. Its price assignments are the hourly tiers that buscarRegistro searches, and it
     * becomes the service of the sale line. A null value here means no tiers are found and every
     * lookup ends with the no-prices message.
     */
    private Servicios servicio;
    /**
     * Fine amount: the valor of the first price assignment whose enabled service description
     * contains "multa". It is shown as a warning on the payment screen, passed to the payment
     * dialog, and stored on the record when payment is not completed. It is null when no such
     * assignment exists, and then the warning line is left blank.
     */
    private Double multa;

    /**
     * Day, month and four-digit year joined by hyphens; used for the ticket date and for the
     * invoice and resolution dates.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Twelve-hour clock with minutes and the AM/PM marker, so a time of 14:05 prints as 02:05
     * followed by the marker text of the default locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Grouped thousands and always two decimal places. In a locale with comma grouping and a point
     * decimal, 1234.5 prints as 1,234.50 and 0 as 0.00. Used for the amount due and the fine.
     */
    private final DecimalFormat decFormat = new DecimalFormat("#,##0.00");

    /**
     * Background of a key label while the mouse button is held on it; keyReleased then puts
     * DEFAULT_KEY_COLOR back.
     */
    private static final Color SELECTED_COLOR = new Color(0xff1677a8);
    private static final Color DEFAULT_KEY_COLOR =  Color.BLACK;
    /**
     * Static, so it is shared by every instance of the frame. keyClicked toggles it for the key
     * code 0x00FF, and both hover handlers leave that key's colour alone while it is set.
     */
    private static boolean IS_FUNCTION_KEY_PRESSED = false;

    protected JRibbon ribbon;
    private JPanel alphabetPanel;
    private JButton btnA;
    private JButton btnAceptarPg;
    private JButton btnAceptarRgE;
    private JButton btnAceptarRgS;
    private JButton btnC;
    private JButton btnCancelarPg;
    private JButton btnCancelarRgE;
    private JButton btnCancelarRgS;
    private JButton btnCancelarTpV;
    private JButton btnExit;
    private JButton btnM;
    private JButton btnO;
    private JButton btnP;
    private JButton btnPago;
    private JButton btnRegistro;
    private JButton btnV;
    private ButtonGroup buttonGroup1;
    private JPanel jPanel2;
    private JLabel keya;
    private JLabel keyb;
    private JLabel keybackspace;
    private JLabel keybackspacen;
    private JLabel keyc;
    private JLabel keycaps;
    private JLabel keyd;
    private JLabel keydel;
    private JLabel keye;
    private JLabel keyf;
    private JLabel keyg;
    private JLabel keyh;
    private JLabel keyi;
    private JLabel keyj;
    private JLabel keyk;
    private JLabel keyl;
    private JLabel keym;
    private JLabel keyn;
    private JLabel keynn;
    private JLabel keynum0;
    private JLabel keynum1;
    private JLabel keynum2;
    private JLabel keynum3;
    private JLabel keynum4;
    private JLabel keynum5;
    private JLabel keynum6;
    private JLabel keynum7;
    private JLabel keynum8;
    private JLabel keynum9;
    private JLabel keyo;
    private JLabel keyp;
    private JLabel keyq;
    private JLabel keyr;
    private JLabel keys;
    private JLabel keyspace;
    private JLabel keyt;
    private JLabel keyu;
    private JLabel keyv;
    private JLabel keyw;
    private JLabel keyx;
    private JLabel keyy;
    private JLabel keyz;
    /**
     * Banner on the exit screen that holds the resolution message. validarResolucion writes it,
     * and a notice about few invoices left stays visible there while the flow continues to the
     * ticket field.
     */
    private JLabel lblMensaje;
    /**
     * First two payment summary lines: vehicle type and plate, then hours and amount due.
     * clearData blanks both.
     */
    private JLabel lblTiempo1;
    private JLabel lblTiempo2;
    /**
     * Fine warning line; buscarRegistro rewrites it on each successful lookup and clearData leaves
     * it untouched.
     */
    private JLabel lblTiempo3;
    private JLabel lblTitulo;
    private JLabel lblTitulo2;
    private JLabel lblTitulo3;
    private JLabel lblTitulo4;
    private JLabel lblTitulo5;
    private JLabel lblTitulo6;
    private JLabel lblTitulo8;
    /**
     * Numeric keypad built once. It is moved into panEntNum, panSalNum or panPagNum depending on
     * the screen, because a Swing component has only one parent and adding it elsewhere takes it
     * out of its previous panel.
     */
    private JPanel numpadPanel;
    /**
     * Empty BorderLayout placeholders. Adding a keyboard panel fills them. The removeAll in
     * clearData detaches the keyboards from the entry and exit placeholders again.
     */
    private JPanel panEntAlp;
    private JPanel panEntNum;
    private JPanel panPagAlp;
    private JPanel panPagNum;
    private JPanel panSalNum;
    /**
     * Home screen with the two flow buttons and the exit button; the only tab left attached after
     * construction.
     */
    private JPanel panelMenu;
    private JPanel panelPago;
    /**
     * Tab container used as a screen switcher. Handlers swap one attached panel for the next, so
     * the single remaining tab is the screen shown.
     */
    private JTabbedPane panelPrincipal;
    private JPanel panelRegistroEnt;
    private JPanel panelRegistroSal;
    /**
     * Starting parent of both keyboards during layout; the constructor removes it from the tabs,
     * so it is never shown.
     */
    private JPanel panelTemp;
    private JPanel panelTipoV;
    private JTextField txtNit;
    private JTextField txtNombre;
    /**
     * Plate body: three digits then three letters, with the letters upper-cased by the mask.
     */
    private JFormattedTextField txtPlaca;
    /**
     * Free-text ticket code or number; Enter or the accept button starts the lookup.
     */
    private JTextField txtTicket;
    /**
     * One-letter field showing the vehicle type sign. It is neither editable nor focusable and is
     * filled only by aceptarTipoV.
     */
    private JFormattedTextField txtTipoV;

    /**
     * Builds the window, then reads configuration from the database. None of these queries runs
     * again later, so the rows loaded here are used for the life of the frame.
     */
    public POSMainForm() {
        // No title bar or borders, so the window offers no close control other than btnExit.
        setUndecorated(true);
        this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // Must run before the tab removals and clearData, because both touch the components it
        // creates.
        initComponents();
        // The resource path starts with a slash, so Class.getResource resolves it from the
        // classpath root.
        setIconImage(new ImageIcon(getClass().getResource("/img/StarParking.png")).getImage());

        // Every panel is added as a tab during layout. Removing all but panelMenu leaves the menu
        // as the only screen, and handlers add the other panels back one at a time.
        panelPrincipal.remove(panelTipoV);
        panelPrincipal.remove(panelRegistroEnt);
        panelPrincipal.remove(panelRegistroSal);
        panelPrincipal.remove(panelPago);
        panelPrincipal.remove(panelTemp);

        // Empties fields and placeholders and resets flagRes before anything is shown.
        clearData();
        // Only the first row is used. With several lots the choice follows the database's order,
        // since the query has no ORDER BY.
        Query qr = DBM.getEntityManager().createQuery("SELECT p FROM Parqueos p", Parqueos.class);
        List<Parqueos> parlist = qr.getResultList();
        if (!parlist.isEmpty()) {
            this.parqueo = parlist.get(0);
        }
        // Documents are matched on their stored tipo value, so getValue() is passed rather than
        // the enum itself.
        qr = DBM.getEntityManager().createQuery("SELECT d FROM Documentos d WHERE d.tipo = :tipo", Documentos.class);
        qr.setParameter("tipo", TipoDocumento.REGISTRO.getValue());
        List<Documentos> doclist = qr.getResultList();
        if (!doclist.isEmpty()) {
            this.documentorg = doclist.get(0);
        }
        // The path a.iddocumento.tipo filters on the document joined to each assignment. This
        // query prefers documents bound to the session's caja.
        qr = DBM.getEntityManager().createQuery("SELECT a.iddocumento FROM AsignacionDocs a WHERE a.idcaja = :caja AND a.iddocumento.tipo = :tipo", Documentos.class);
        qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
        qr.setParameter("caja", Sesion.getInstance().getCaja());
        doclist = qr.getResultList();
        // No assignment for this caja, so any VENTA document is accepted, again taking the first
        // returned.
        if (doclist.isEmpty()) {
            qr = DBM.getEntityManager().createQuery("SELECT d FROM Documentos d WHERE d.tipo = :tipo", Documentos.class);
            qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
            doclist = qr.getResultList();
        }
        if (!doclist.isEmpty()) {
            this.documentovn = doclist.get(0);
        }
        this.servicio = null;
        this.multa = null;
        // With % on both sides, the pattern matches "parqueo" anywhere in the description.
        Query qrser = DBM.getEntityManager().createQuery("SELECT s FROM Servicios s WHERE s.descripcion LIKE :descrip AND s.estado = :estado", Servicios.class);
        qrser.setParameter("descrip", "%parqueo%");
        qrser.setParameter("estado", TipoEstado.HABILITADO.getValue());
        List<Servicios> serlist = qrser.getResultList();
        if (!serlist.isEmpty()) {
            this.servicio = serlist.get(0);
        }
        // Untyped query that selects only the valor column. Its rows are read as Double, which is
        // how valor is handled in buscarRegistro as well.
        Query qrdoble = DBM.getEntityManager().createQuery("SELECT a.valor FROM AsignacionPrecios a WHERE a.idservicio.descripcion LIKE :descrip AND a.idservicio.estado = :estado");
        qrdoble.setParameter("descrip", "%multa%");
        qrdoble.setParameter("estado", TipoEstado.HABILITADO.getValue());
        List<Double> valist = qrdoble.getResultList();
        if (!valist.isEmpty()) {
            this.multa = valist.get(0);
        }
        // The welcome text uses the company name from the Sistema singleton, replacing the
        // placeholder set during layout.
        lblTitulo.setText("Bienvenidos a " + Sistema.getInstance().getNombreEmpresa());
    }

    /**
     * Loads an image through the class loader, so the path has no leading slash, and wraps it as a
     * Flamingo icon scaled to 48 by 48 pixels.
     */
    public static ResizableIcon getResizableIconFromResource(String resource) {
        return ImageWrapperResizableIcon.getIcon(POSMainForm.class.getClassLoader().getResource(resource), new Dimension(48, 48));
    }

    /**
     * Same as the one-argument version, with a size chosen by the caller.
     */
    public static ResizableIcon getResizableIconFromResource(String resource, int width, int height) {
        return ImageWrapperResizableIcon.getIcon(POSMainForm.class.getClassLoader().getResource(resource), new Dimension(width, height));
    }

    /**
     * Builds every panel and key once. The on-screen keyboards are laid out inside panelTemp and
     * later moved to whichever screen needs them. A new GridBagConstraints is created before each
     * add, so no setting carries over from one component to the next.
     */
    private void initComponents() {
      GridBagConstraints gridBagConstraints;

      buttonGroup1 = new ButtonGroup();
      panelPrincipal = new JTabbedPane();
      panelMenu = new JPanel();
      lblTitulo = new JLabel();
      btnPago = new JButton();
      btnRegistro = new JButton();
      btnExit = new JButton();
      panelTipoV = new JPanel();
      lblTitulo6 = new JLabel();
      btnCancelarTpV = new JButton();
      btnP = new JButton();
      btnC = new JButton();
      btnA = new JButton();
      btnO = new JButton();
      btnM = new JButton();
      btnV = new JButton();
      panelRegistroEnt = new JPanel();
      btnCancelarRgE = new JButton();
      lblTitulo2 = new JLabel();
      btnAceptarRgE = new JButton();
      panEntAlp = new JPanel();
      panEntNum = new JPanel();
      txtPlaca = new JFormattedTextField();
      txtTipoV = new JFormattedTextField();
      panelRegistroSal = new JPanel();
      btnCancelarRgS = new JButton();
      lblTitulo3 = new JLabel();
      btnAceptarRgS = new JButton();
      txtTicket = new JTextField();
      panSalNum = new JPanel();
      lblMensaje = new JLabel();
      panelPago = new JPanel();
      btnCancelarPg = new JButton();
      lblTitulo4 = new JLabel();
      btnAceptarPg = new JButton();
      jPanel2 = new JPanel();
      lblTiempo1 = new JLabel();
      lblTiempo2 = new JLabel();
      lblTiempo3 = new JLabel();
      lblTitulo5 = new JLabel();
      lblTitulo8 = new JLabel();
      txtNit = new JTextField();
      txtNombre = new JTextField();
      panPagAlp = new JPanel();
      panPagNum = new JPanel();
      panelTemp = new JPanel();
      numpadPanel = new JPanel();
      keynum7 = new JLabel();
      keynum8 = new JLabel();
      keynum9 = new JLabel();
      keynum5 = new JLabel();
      keynum6 = new JLabel();
      keynum4 = new JLabel();
      keynum3 = new JLabel();
      keynum2 = new JLabel();
      keynum1 = new JLabel();
      keybackspacen = new JLabel();
      keynum0 = new JLabel();
      alphabetPanel = new JPanel();
      keya = new JLabel();
      keyb = new JLabel();
      keyc = new JLabel();
      keye = new JLabel();
      keyf = new JLabel();
      keyd = new JLabel();
      keyz = new JLabel();
      keyh = new JLabel();
      keyg = new JLabel();
      keyspace = new JLabel();
      keynn = new JLabel();
      keyl = new JLabel();
      keym = new JLabel();
      keyn = new JLabel();
      keyj = new JLabel();
      keyo = new JLabel();
      keyk = new JLabel();
      keyq = new JLabel();
      keyr = new JLabel();
      keys = new JLabel();
      keyt = new JLabel();
      keyu = new JLabel();
      keyv = new JLabel();
      keyi = new JLabel();
      keyx = new JLabel();
      keyy = new JLabel();
      keyp = new JLabel();
      keyw = new JLabel();
      keycaps = new JLabel();
      keydel = new JLabel();
      keybackspace = new JLabel();

      // Closing the window ends the JVM after the window listeners have run, including the session
      // log entry below.
      setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      setUndecorated(true);
      setResizable(false);
      // Routes the closing event to formWindowClosing; the event that btnExit dispatches arrives
      // here too.
      addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent evt) {
              formWindowClosing(evt);
          }
      });

      panelMenu.setForeground(new Color(255, 255, 255));
      panelMenu.setLayout(new GridBagLayout());

      lblTitulo.setFont(new Font("Tahoma", Font.PLAIN, 48)); // NOI18N
      lblTitulo.setText("Nombre Empresa");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.insets = new Insets(0, 0, 100, 0);
      panelMenu.add(lblTitulo, gridBagConstraints);

      // Pay is placed in grid row 3 and usage in row 2, so usage appears above pay whatever the
      // creation order. ipadx adds 350 pixels to each button's width and ipady adds 20 to its
      // height.
      btnPago.setBackground(new Color(255, 204, 102));
      btnPago.setFont(new Font("Tahoma", Font.BOLD, 48)); // NOI18N
      btnPago.setText("PAGO DE PARQUEO");
      btnPago.setFocusPainted(false);
      btnPago.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnPagoActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.ipadx = 350;
      gridBagConstraints.ipady = 20;
      gridBagConstraints.insets = new Insets(20, 0, 20, 0);
      panelMenu.add(btnPago, gridBagConstraints);

      btnRegistro.setBackground(new Color(255, 204, 102));
      btnRegistro.setFont(new Font("Tahoma", Font.BOLD, 48)); // NOI18N
      btnRegistro.setText("USO DE PARQUEO");
      btnRegistro.setFocusPainted(false);
      btnRegistro.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnRegistroActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.ipadx = 350;
      gridBagConstraints.ipady = 20;
      gridBagConstraints.insets = new Insets(0, 0, 20, 0);
      panelMenu.add(btnRegistro, gridBagConstraints);

      btnExit.setBackground(new Color(153, 153, 153));
      btnExit.setFont(new Font("Tahoma", Font.BOLD, 30)); // NOI18N
      btnExit.setIcon(new ImageIcon(getClass().getResource("/img/Salir.png"))); // NOI18N
      btnExit.setText("SALIR");
      btnExit.setFocusPainted(false);
      btnExit.setMaximumSize(new Dimension(250, 70));
      btnExit.setMinimumSize(new Dimension(250, 70));
      btnExit.setPreferredSize(new Dimension(250, 70));
      btnExit.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnExitActionPerformed(evt);
          }
      });
      // Exit goes to column 2, row 4, anchored bottom-right, outside the column used by the two
      // main buttons.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.ipady = 20;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
      gridBagConstraints.insets = new Insets(50, 50, 50, 0);
      panelMenu.add(btnExit, gridBagConstraints);

      // The tab title only names the panel; which screen shows is decided by which panels remain
      // attached.
      panelPrincipal.addTab("Menu", panelMenu);

      // Type screen: a three-by-two grid of type buttons in rows 1 and 2, with cancel below them
      // in column 2.
      panelTipoV.setLayout(new GridBagLayout());

      lblTitulo6.setFont(new Font("Tahoma", Font.PLAIN, 48)); // NOI18N
      lblTitulo6.setHorizontalAlignment(SwingConstants.CENTER);
      lblTitulo6.setText("Seleccione el tipo de Vehiculo");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.insets = new Insets(0, 0, 50, 0);
      panelTipoV.add(lblTitulo6, gridBagConstraints);

      btnCancelarTpV.setBackground(new Color(153, 153, 153));
      btnCancelarTpV.setFont(new Font("Tahoma", Font.BOLD, 30)); // NOI18N
      btnCancelarTpV.setIcon(new ImageIcon(getClass().getResource("/img/Cancel.png"))); // NOI18N
      btnCancelarTpV.setFocusPainted(false);
      btnCancelarTpV.setMaximumSize(new Dimension(150, 100));
      btnCancelarTpV.setMinimumSize(new Dimension(150, 100));
      btnCancelarTpV.setPreferredSize(new Dimension(150, 100));
      btnCancelarTpV.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnCancelarTpVActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(30, 10, 0, 0);
      panelTipoV.add(btnCancelarTpV, gridBagConstraints);

      // Each type button passes one TipoVehiculo value to aceptarTipoV. The text here is what the
      // user reads; the enum value is what gets stored.
      btnP.setBackground(new Color(255, 204, 102));
      btnP.setFont(new Font("Tahoma", Font.BOLD, 24)); // NOI18N
      btnP.setText("PARTICULAR");
      btnP.setFocusPainted(false);
      btnP.setMaximumSize(new Dimension(250, 100));
      btnP.setMinimumSize(new Dimension(250, 100));
      btnP.setPreferredSize(new Dimension(250, 100));
      btnP.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnPActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.ipady = 50;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 0, 0, 10);
      panelTipoV.add(btnP, gridBagConstraints);

      btnC.setBackground(new Color(255, 204, 102));
      btnC.setFont(new Font("Tahoma", Font.BOLD, 24)); // NOI18N
      btnC.setText("COMERCIAL");
      btnC.setFocusPainted(false);
      btnC.setMaximumSize(new Dimension(250, 100));
      btnC.setMinimumSize(new Dimension(250, 100));
      btnC.setPreferredSize(new Dimension(250, 100));
      btnC.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnCActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.ipady = 50;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 10, 10, 0);
      panelTipoV.add(btnC, gridBagConstraints);

      btnA.setBackground(new Color(255, 204, 102));
      btnA.setFont(new Font("Tahoma", Font.BOLD, 24)); // NOI18N
      btnA.setText("ALQUILER");
      btnA.setFocusPainted(false);
      btnA.setMaximumSize(new Dimension(250, 100));
      btnA.setMinimumSize(new Dimension(250, 100));
      btnA.setPreferredSize(new Dimension(250, 100));
      btnA.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnAActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.ipady = 50;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 10, 10, 0);
      panelTipoV.add(btnA, gridBagConstraints);

      btnO.setBackground(new Color(255, 204, 102));
      btnO.setFont(new Font("Tahoma", Font.BOLD, 24)); // NOI18N
      btnO.setText("OFICIAL");
      btnO.setFocusPainted(false);
      btnO.setMaximumSize(new Dimension(250, 100));
      btnO.setMinimumSize(new Dimension(250, 100));
      btnO.setPreferredSize(new Dimension(250, 100));
      btnO.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnOActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.ipady = 50;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(10, 0, 0, 10);
      panelTipoV.add(btnO, gridBagConstraints);

      btnM.setBackground(new Color(255, 204, 102));
      btnM.setFont(new Font("Tahoma", Font.BOLD, 24)); // NOI18N
      btnM.setText("MOTO");
      btnM.setFocusPainted(false);
      btnM.setMaximumSize(new Dimension(250, 100));
      btnM.setMinimumSize(new Dimension(250, 100));
      btnM.setPreferredSize(new Dimension(250, 100));
      btnM.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnMActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.ipady = 50;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(10, 10, 0, 10);
      panelTipoV.add(btnM, gridBagConstraints);

      btnV.setBackground(new Color(255, 204, 102));
      btnV.setFont(new Font("Tahoma", Font.BOLD, 24)); // NOI18N
      btnV.setText("OTRO");
      btnV.setFocusPainted(false);
      btnV.setMaximumSize(new Dimension(250, 100));
      btnV.setMinimumSize(new Dimension(250, 100));
      btnV.setPreferredSize(new Dimension(250, 100));
      btnV.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnVActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.ipady = 50;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(10, 10, 0, 0);
      panelTipoV.add(btnV, gridBagConstraints);

      panelPrincipal.addTab("TipoV", panelTipoV);

      // Entry screen: type sign and plate in row 1, keyboards spanning rows 2 to 4, accept at
      // column 4 row 1 and cancel at column 4 row 4.
      panelRegistroEnt.setForeground(new Color(255, 255, 255));
      panelRegistroEnt.setLayout(new GridBagLayout());

      btnCancelarRgE.setBackground(new Color(153, 153, 153));
      btnCancelarRgE.setFont(new Font("Tahoma", Font.BOLD, 30)); // NOI18N
      btnCancelarRgE.setIcon(new ImageIcon(getClass().getResource("/img/Cancel.png"))); // NOI18N
      btnCancelarRgE.setFocusPainted(false);
      btnCancelarRgE.setMaximumSize(new Dimension(200, 100));
      btnCancelarRgE.setMinimumSize(new Dimension(200, 100));
      btnCancelarRgE.setPreferredSize(new Dimension(200, 100));
      btnCancelarRgE.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnCancelarRgEActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(10, 30, 0, 0);
      panelRegistroEnt.add(btnCancelarRgE, gridBagConstraints);

      lblTitulo2.setFont(new Font("Tahoma", Font.PLAIN, 48)); // NOI18N
      lblTitulo2.setHorizontalAlignment(SwingConstants.CENTER);
      lblTitulo2.setText("Ingrese Numero de Placa de su Vehiculo");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.insets = new Insets(0, 30, 50, 0);
      panelRegistroEnt.add(lblTitulo2, gridBagConstraints);

      btnAceptarRgE.setBackground(new Color(153, 153, 153));
      btnAceptarRgE.setFont(new Font("Tahoma", Font.BOLD, 30)); // NOI18N
      btnAceptarRgE.setIcon(new ImageIcon(getClass().getResource("/img/OK.png"))); // NOI18N
      btnAceptarRgE.setFocusPainted(false);
      btnAceptarRgE.setMaximumSize(new Dimension(200, 100));
      btnAceptarRgE.setMinimumSize(new Dimension(200, 100));
      btnAceptarRgE.setPreferredSize(new Dimension(200, 100));
      btnAceptarRgE.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnAceptarRgEActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 30, 0, 0);
      panelRegistroEnt.add(btnAceptarRgE, gridBagConstraints);

      // Placeholder sized to alphabetPanel's 840 by 335, so inserting the keyboard does not change
      // the grid.
      panEntAlp.setBorder(BorderFactory.createEtchedBorder());
      panEntAlp.setFocusable(false);
      panEntAlp.setMaximumSize(new Dimension(840, 335));
      panEntAlp.setMinimumSize(new Dimension(840, 335));
      panEntAlp.setPreferredSize(new Dimension(840, 335));
      panEntAlp.setLayout(new BorderLayout());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 3;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 30, 0, 0);
      panelRegistroEnt.add(panEntAlp, gridBagConstraints);

      // Placeholder sized to numpadPanel's 250 by 335.
      panEntNum.setBorder(BorderFactory.createEtchedBorder());
      panEntNum.setFocusable(false);
      panEntNum.setMaximumSize(new Dimension(250, 335));
      panEntNum.setMinimumSize(new Dimension(250, 335));
      panEntNum.setPreferredSize(new Dimension(250, 335));
      panEntNum.setLayout(new BorderLayout());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridheight = 3;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 10, 0, 0);
      panelRegistroEnt.add(panEntNum, gridBagConstraints);

      // In this mask # takes a digit and U takes a letter that it turns to upper case, so a full
      // entry is six characters such as 123ABC. A ParseException only arises from an invalid mask
      // string; it is printed, and the field is then left without that formatter.
      try {
          txtPlaca.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###UUU")));
      } catch (ParseException ex) {
          ex.printStackTrace();
      }
      txtPlaca.setHorizontalAlignment(JTextField.CENTER);
      txtPlaca.setFont(new Font("Tahoma", Font.BOLD, 36)); // NOI18N
      txtPlaca.setMaximumSize(new Dimension(Integer.MAX_VALUE, 70));
      txtPlaca.setMinimumSize(new Dimension(6, 70));
      txtPlaca.setPreferredSize(new Dimension(109, 70));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 30, 10, 0);
      panelRegistroEnt.add(txtPlaca, gridBagConstraints);

      // Read-only and outside the focus cycle, so on-screen keystrokes land in the plate field
      // instead. The "?" mask allows a single letter.
      txtTipoV.setEditable(false);
      try {
          txtTipoV.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("?")));
      } catch (ParseException ex) {
          ex.printStackTrace();
      }
      txtTipoV.setHorizontalAlignment(JTextField.CENTER);
      txtTipoV.setFocusable(false);
      txtTipoV.setFont(new Font("Tahoma", Font.PLAIN, 36)); // NOI18N
      txtTipoV.setMaximumSize(new Dimension(Integer.MAX_VALUE, 60));
      txtTipoV.setMinimumSize(new Dimension(6, 60));
      txtTipoV.setPreferredSize(new Dimension(109, 60));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.ipady = 10;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 30, 10, 0);
      panelRegistroEnt.add(txtTipoV, gridBagConstraints);

      // Entry tab added for layout; the constructor detaches it until aceptarTipoV adds it back.
      panelPrincipal.addTab("RegistroEnt", panelRegistroEnt);

      // Exit screen: message banner in row 1, ticket field in row 2 with accept beside it, keypad
      // and cancel in row 3.
      panelRegistroSal.setForeground(new Color(255, 255, 255));
      panelRegistroSal.setLayout(new GridBagLayout());

      btnCancelarRgS.setBackground(new Color(153, 153, 153));
      btnCancelarRgS.setFont(new Font("Tahoma", Font.BOLD, 30)); // NOI18N
      btnCancelarRgS.setIcon(new ImageIcon(getClass().getResource("/img/Cancel.png"))); // NOI18N
      btnCancelarRgS.setFocusPainted(false);
      btnCancelarRgS.setMaximumSize(new Dimension(200, 100));
      btnCancelarRgS.setMinimumSize(new Dimension(200, 100));
      btnCancelarRgS.setPreferredSize(new Dimension(200, 100));
      btnCancelarRgS.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnCancelarRgSActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(0, 30, 0, 0);
      panelRegistroSal.add(btnCancelarRgS, gridBagConstraints);

      lblTitulo3.setFont(new Font("Tahoma", Font.PLAIN, 48)); // NOI18N
      lblTitulo3.setHorizontalAlignment(SwingConstants.CENTER);
      lblTitulo3.setText("Ingrese Número de Ticket");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 0, 50, 0);
      panelRegistroSal.add(lblTitulo3, gridBagConstraints);

      btnAceptarRgS.setBackground(new Color(153, 153, 153));
      btnAceptarRgS.setFont(new Font("Tahoma", Font.BOLD, 30)); // NOI18N
      btnAceptarRgS.setIcon(new ImageIcon(getClass().getResource("/img/OK.png"))); // NOI18N
      btnAceptarRgS.setFocusPainted(false);
      btnAceptarRgS.setMaximumSize(new Dimension(200, 100));
      btnAceptarRgS.setMinimumSize(new Dimension(200, 100));
      btnAceptarRgS.setPreferredSize(new Dimension(200, 100));
      btnAceptarRgS.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnAceptarRgSActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 30, 0, 0);
      panelRegistroSal.add(btnAceptarRgS, gridBagConstraints);

      txtTicket.setFont(new Font("Tahoma", Font.BOLD, 36)); // NOI18N
      txtTicket.setHorizontalAlignment(JTextField.CENTER);
      txtTicket.setMaximumSize(new Dimension(Integer.MAX_VALUE, 70));
      txtTicket.setMinimumSize(new Dimension(6, 70));
      txtTicket.setPreferredSize(new Dimension(6, 70));
      // Listens for key release so that Enter in this field reaches txtTicketKeyReleased.
      txtTicket.addKeyListener(new KeyAdapter() {
          public void keyReleased(KeyEvent evt) {
              txtTicketKeyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(20, 0, 10, 0);
      panelRegistroSal.add(txtTicket, gridBagConstraints);

      panSalNum.setBorder(BorderFactory.createEtchedBorder());
      panSalNum.setFocusable(false);
      panSalNum.setMaximumSize(new Dimension(250, 335));
      panSalNum.setMinimumSize(new Dimension(250, 335));
      panSalNum.setPreferredSize(new Dimension(250, 335));
      panSalNum.setLayout(new BorderLayout());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.insets = new Insets(0, 10, 0, 0);
      panelRegistroSal.add(panSalNum, gridBagConstraints);

      // Opaque so that its background is painted; the initial text is replaced by
      // validarResolucion.
      lblMensaje.setBackground(Color.red);
      lblMensaje.setFont(new Font("Tahoma", Font.BOLD, 20)); // NOI18N
      lblMensaje.setHorizontalAlignment(SwingConstants.CENTER);
      lblMensaje.setText("El rango");
      lblMensaje.setToolTipText("");
      lblMensaje.setOpaque(true);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      panelRegistroSal.add(lblMensaje, gridBagConstraints);

      panelPrincipal.addTab("RegistroSal", panelRegistroSal);

      // Payment screen: title in row 0, summary box in row 1, NIT in row 3, name in row 4,
      // keyboards in row 5. Accept spans rows 3 and 4 beside the customer fields, and cancel sits
      // beside the keyboards.
      panelPago.setForeground(new Color(255, 255, 255));
      panelPago.setLayout(new GridBagLayout());

      btnCancelarPg.setBackground(new Color(153, 153, 153));
      btnCancelarPg.setFont(new Font("Tahoma", Font.BOLD, 36)); // NOI18N
      btnCancelarPg.setIcon(new ImageIcon(getClass().getResource("/img/Cancel.png"))); // NOI18N
      btnCancelarPg.setFocusPainted(false);
      btnCancelarPg.setMaximumSize(new Dimension(200, 100));
      btnCancelarPg.setMinimumSize(new Dimension(200, 100));
      btnCancelarPg.setPreferredSize(new Dimension(200, 100));
      btnCancelarPg.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnCancelarPgActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(0, 30, 40, 30);
      panelPago.add(btnCancelarPg, gridBagConstraints);

      lblTitulo4.setFont(new Font("Tahoma", Font.PLAIN, 30)); // NOI18N
      lblTitulo4.setHorizontalAlignment(SwingConstants.RIGHT);
      lblTitulo4.setText("NIT:");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 50, 10, 10);
      panelPago.add(lblTitulo4, gridBagConstraints);

      btnAceptarPg.setBackground(new Color(153, 153, 153));
      btnAceptarPg.setFont(new Font("Tahoma", Font.BOLD, 36)); // NOI18N
      btnAceptarPg.setIcon(new ImageIcon(getClass().getResource("/img/OK.png"))); // NOI18N
      btnAceptarPg.setFocusPainted(false);
      btnAceptarPg.setMaximumSize(new Dimension(200, 100));
      btnAceptarPg.setMinimumSize(new Dimension(200, 100));
      btnAceptarPg.setPreferredSize(new Dimension(200, 100));
      btnAceptarPg.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              btnAceptarPgActionPerformed(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridheight = 2;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 30, 0, 30);
      panelPago.add(btnAceptarPg, gridBagConstraints);

      // Bordered, transparent box that stacks the three summary labels in one column.
      jPanel2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      jPanel2.setOpaque(false);
      jPanel2.setLayout(new GridBagLayout());

      lblTiempo1.setFont(new Font("Tahoma", Font.PLAIN, 30)); // NOI18N
      lblTiempo1.setText("...");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      jPanel2.add(lblTiempo1, gridBagConstraints);

      lblTiempo2.setFont(new Font("Tahoma", Font.PLAIN, 30)); // NOI18N
      lblTiempo2.setText("...");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 5, 5, 5);
      jPanel2.add(lblTiempo2, gridBagConstraints);

      lblTiempo3.setFont(new Font("Tahoma", Font.PLAIN, 30)); // NOI18N
      lblTiempo3.setForeground(new Color(255, 51, 51));
      lblTiempo3.setText("ADVERTENCIA");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 5, 5, 5);
      jPanel2.add(lblTiempo3, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 0, 10, 30);
      panelPago.add(jPanel2, gridBagConstraints);

      lblTitulo5.setFont(new Font("Tahoma", Font.PLAIN, 40)); // NOI18N
      lblTitulo5.setHorizontalAlignment(SwingConstants.CENTER);
      lblTitulo5.setText("Pago de Parqueo");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 5;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(0, 0, 20, 0);
      panelPago.add(lblTitulo5, gridBagConstraints);

      lblTitulo8.setFont(new Font("Tahoma", Font.PLAIN, 30)); // NOI18N
      lblTitulo8.setHorizontalAlignment(SwingConstants.RIGHT);
      lblTitulo8.setText("Nombre:");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 50, 10, 10);
      panelPago.add(lblTitulo8, gridBagConstraints);

      // NIT is free text; aceptarPago trims it and uses it to find or create the customer.
      txtNit.setFont(new Font("Tahoma", Font.PLAIN, 30)); // NOI18N
      txtNit.setHorizontalAlignment(SwingConstants.CENTER);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 0, 10, 0);
      panelPago.add(txtNit, gridBagConstraints);

      txtNombre.setFont(new Font("Tahoma", Font.PLAIN, 30)); // NOI18N
      txtNombre.setHorizontalAlignment(SwingConstants.CENTER);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 0, 10, 0);
      panelPago.add(txtNombre, gridBagConstraints);

      // Payment placeholders for the two keyboards; buscarRegistro fills them, and clearData does
      // not empty them.
      panPagAlp.setBorder(BorderFactory.createEtchedBorder());
      panPagAlp.setFocusable(false);
      panPagAlp.setMaximumSize(new Dimension(840, 335));
      panPagAlp.setMinimumSize(new Dimension(840, 335));
      panPagAlp.setPreferredSize(new Dimension(840, 335));
      panPagAlp.setLayout(new BorderLayout());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 0, 40, 0);
      panelPago.add(panPagAlp, gridBagConstraints);

      panPagNum.setBorder(BorderFactory.createEtchedBorder());
      panPagNum.setFocusable(false);
      panPagNum.setMaximumSize(new Dimension(250, 335));
      panPagNum.setMinimumSize(new Dimension(250, 335));
      panPagNum.setPreferredSize(new Dimension(250, 335));
      panPagNum.setLayout(new BorderLayout());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 10, 40, 0);
      panelPago.add(panPagNum, gridBagConstraints);

      panelPrincipal.addTab("Pago", panelPago);

      // Keypad grid: 7 8 9, 4 5 6 and 1 2 3 in rows 0 to 2, then 0 and a two-column backspace in
      // row 3. Four-pixel insets separate the keys.
      numpadPanel.setBackground(new Color(252, 232, 191));
      numpadPanel.setPreferredSize(new Dimension(250, 335));
      numpadPanel.setLayout(new GridBagLayout());

      keynum7.setBackground(DEFAULT_KEY_COLOR);
      keynum7.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum7.setForeground(Color.white);
      keynum7.setHorizontalAlignment(SwingConstants.CENTER);
      keynum7.setText("7");
      // Key labels are not focusable, so clicking one never takes focus away from the text field
      // that should receive the typed key.
      keynum7.setFocusable(false);
      keynum7.setMaximumSize(new Dimension(80, 80));
      keynum7.setMinimumSize(new Dimension(80, 80));
      // The name holds the key's code as a hexadecimal literal. keyClicked and the hover handlers
      // parse it with Integer.decode, so every key name must stay a valid number literal.
      keynum7.setName("0x67");
      keynum7.setOpaque(true);
      keynum7.setPreferredSize(new Dimension(80, 80));
      // All five mouse events go to shared handlers, the same set on every key. Press and release
      // colour the key, enter and exit handle hover, and click types.
      keynum7.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      numpadPanel.add(keynum7, gridBagConstraints);

      keynum8.setBackground(DEFAULT_KEY_COLOR);
      keynum8.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum8.setForeground(Color.white);
      keynum8.setHorizontalAlignment(SwingConstants.CENTER);
      keynum8.setText("8");
      keynum8.setFocusable(false);
      keynum8.setMaximumSize(new Dimension(80, 80));
      keynum8.setMinimumSize(new Dimension(80, 80));
      keynum8.setName("0x68");
      keynum8.setOpaque(true);
      keynum8.setPreferredSize(new Dimension(80, 80));
      keynum8.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      numpadPanel.add(keynum8, gridBagConstraints);

      keynum9.setBackground(DEFAULT_KEY_COLOR);
      keynum9.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum9.setForeground(Color.white);
      keynum9.setHorizontalAlignment(SwingConstants.CENTER);
      keynum9.setText("9");
      keynum9.setFocusable(false);
      keynum9.setMaximumSize(new Dimension(80, 80));
      keynum9.setMinimumSize(new Dimension(40, 40));
      keynum9.setName("0x69");
      keynum9.setOpaque(true);
      keynum9.setPreferredSize(new Dimension(80, 80));
      keynum9.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      numpadPanel.add(keynum9, gridBagConstraints);

      keynum5.setBackground(DEFAULT_KEY_COLOR);
      keynum5.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum5.setForeground(Color.white);
      keynum5.setHorizontalAlignment(SwingConstants.CENTER);
      keynum5.setText("5");
      keynum5.setFocusable(false);
      keynum5.setMaximumSize(new Dimension(80, 80));
      keynum5.setMinimumSize(new Dimension(80, 80));
      keynum5.setName("0x65");
      keynum5.setOpaque(true);
      keynum5.setPreferredSize(new Dimension(80, 80));
      keynum5.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      numpadPanel.add(keynum5, gridBagConstraints);

      keynum6.setBackground(DEFAULT_KEY_COLOR);
      keynum6.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum6.setForeground(Color.white);
      keynum6.setHorizontalAlignment(SwingConstants.CENTER);
      keynum6.setText("6");
      keynum6.setFocusable(false);
      keynum6.setMaximumSize(new Dimension(80, 80));
      keynum6.setMinimumSize(new Dimension(80, 80));
      keynum6.setName("0x66");
      keynum6.setOpaque(true);
      keynum6.setPreferredSize(new Dimension(80, 80));
      keynum6.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      numpadPanel.add(keynum6, gridBagConstraints);

      keynum4.setBackground(DEFAULT_KEY_COLOR);
      keynum4.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum4.setForeground(Color.white);
      keynum4.setHorizontalAlignment(SwingConstants.CENTER);
      keynum4.setText("4");
      keynum4.setFocusable(false);
      keynum4.setMaximumSize(new Dimension(80, 80));
      keynum4.setMinimumSize(new Dimension(80, 80));
      keynum4.setName("0x64");
      keynum4.setOpaque(true);
      keynum4.setPreferredSize(new Dimension(80, 80));
      keynum4.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 0, 0, 0);
      numpadPanel.add(keynum4, gridBagConstraints);

      keynum3.setBackground(DEFAULT_KEY_COLOR);
      keynum3.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum3.setForeground(Color.white);
      keynum3.setHorizontalAlignment(SwingConstants.CENTER);
      keynum3.setText("3");
      keynum3.setFocusable(false);
      keynum3.setMaximumSize(new Dimension(80, 80));
      keynum3.setMinimumSize(new Dimension(80, 80));
      keynum3.setName("0x63");
      keynum3.setOpaque(true);
      keynum3.setPreferredSize(new Dimension(80, 80));
      keynum3.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      numpadPanel.add(keynum3, gridBagConstraints);

      keynum2.setBackground(DEFAULT_KEY_COLOR);
      keynum2.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum2.setForeground(Color.white);
      keynum2.setHorizontalAlignment(SwingConstants.CENTER);
      keynum2.setText("2");
      keynum2.setFocusable(false);
      keynum2.setMaximumSize(new Dimension(80, 80));
      keynum2.setMinimumSize(new Dimension(80, 80));
      keynum2.setName("0x62");
      keynum2.setOpaque(true);
      keynum2.setPreferredSize(new Dimension(80, 80));
      keynum2.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      numpadPanel.add(keynum2, gridBagConstraints);

      keynum1.setBackground(DEFAULT_KEY_COLOR);
      keynum1.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum1.setForeground(Color.white);
      keynum1.setHorizontalAlignment(SwingConstants.CENTER);
      keynum1.setText("1");
      keynum1.setFocusable(false);
      keynum1.setMaximumSize(new Dimension(80, 80));
      keynum1.setMinimumSize(new Dimension(80, 80));
      keynum1.setName("0x61");
      keynum1.setOpaque(true);
      keynum1.setPreferredSize(new Dimension(80, 80));
      keynum1.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 0, 0, 0);
      numpadPanel.add(keynum1, gridBagConstraints);

      // The keypad's backspace carries the same code name as the alphabet board's backspace, so
      // both act the same.
      keybackspacen.setBackground(DEFAULT_KEY_COLOR);
      keybackspacen.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keybackspacen.setForeground(Color.white);
      keybackspacen.setHorizontalAlignment(SwingConstants.CENTER);
      keybackspacen.setText("<---");
      keybackspacen.setFocusable(false);
      keybackspacen.setMaximumSize(new Dimension(80, 80));
      keybackspacen.setMinimumSize(new Dimension(80, 80));
      keybackspacen.setName("0x08");
      keybackspacen.setOpaque(true);
      keybackspacen.setPreferredSize(new Dimension(80, 80));
      keybackspacen.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 4, 0);
      numpadPanel.add(keybackspacen, gridBagConstraints);

      keynum0.setBackground(DEFAULT_KEY_COLOR);
      keynum0.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keynum0.setForeground(Color.white);
      keynum0.setHorizontalAlignment(SwingConstants.CENTER);
      keynum0.setText("0");
      keynum0.setFocusable(false);
      keynum0.setMaximumSize(new Dimension(80, 80));
      keynum0.setMinimumSize(new Dimension(80, 80));
      keynum0.setName("0x60");
      keynum0.setOpaque(true);
      keynum0.setPreferredSize(new Dimension(80, 80));
      keynum0.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 0, 4, 0);
      numpadPanel.add(keynum0, gridBagConstraints);

      // Alphabet grid of ten columns: Q to P in row 0, A to Ñ in row 1, Z to M plus a three-column
      // backspace in row 2, then caps (two columns), space (six) and delete (two) in row 3.
      alphabetPanel.setBackground(new Color(252, 232, 191));
      alphabetPanel.setMaximumSize(new Dimension(840, 335));
      alphabetPanel.setMinimumSize(new Dimension(840, 335));
      alphabetPanel.setPreferredSize(new Dimension(840, 335));
      alphabetPanel.setLayout(new GridBagLayout());

      keya.setBackground(DEFAULT_KEY_COLOR);
      keya.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keya.setForeground(Color.white);
      keya.setHorizontalAlignment(SwingConstants.CENTER);
      keya.setText("A");
      keya.setFocusable(false);
      keya.setMaximumSize(new Dimension(80, 80));
      keya.setMinimumSize(new Dimension(80, 80));
      keya.setName("0x41");
      keya.setOpaque(true);
      keya.setPreferredSize(new Dimension(80, 80));
      keya.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      // Column 0 of row 1, the first key of the second row; the top inset of 4 separates it from Q
      // above.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 0, 0, 0);
      alphabetPanel.add(keya, gridBagConstraints);

      keyb.setBackground(DEFAULT_KEY_COLOR);
      keyb.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyb.setForeground(Color.white);
      keyb.setHorizontalAlignment(SwingConstants.CENTER);
      keyb.setText("B");
      keyb.setFocusable(false);
      keyb.setMaximumSize(new Dimension(80, 80));
      keyb.setMinimumSize(new Dimension(80, 80));
      keyb.setName("0x42");
      keyb.setOpaque(true);
      keyb.setPreferredSize(new Dimension(80, 80));
      keyb.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyb, gridBagConstraints);

      keyc.setBackground(DEFAULT_KEY_COLOR);
      keyc.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyc.setForeground(Color.white);
      keyc.setHorizontalAlignment(SwingConstants.CENTER);
      keyc.setText("C");
      keyc.setFocusable(false);
      keyc.setMaximumSize(new Dimension(80, 80));
      keyc.setMinimumSize(new Dimension(40, 40));
      keyc.setName("0x43");
      keyc.setOpaque(true);
      keyc.setPreferredSize(new Dimension(80, 80));
      keyc.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyc, gridBagConstraints);

      keye.setBackground(DEFAULT_KEY_COLOR);
      keye.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keye.setForeground(Color.white);
      keye.setHorizontalAlignment(SwingConstants.CENTER);
      keye.setText("E");
      keye.setFocusable(false);
      keye.setMaximumSize(new Dimension(80, 80));
      keye.setMinimumSize(new Dimension(80, 80));
      keye.setName("0x45");
      keye.setOpaque(true);
      keye.setPreferredSize(new Dimension(80, 80));
      keye.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keye, gridBagConstraints);

      keyf.setBackground(DEFAULT_KEY_COLOR);
      keyf.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyf.setForeground(Color.white);
      keyf.setHorizontalAlignment(SwingConstants.CENTER);
      keyf.setText("F");
      keyf.setFocusable(false);
      keyf.setMaximumSize(new Dimension(80, 80));
      keyf.setMinimumSize(new Dimension(80, 80));
      keyf.setName("0x46");
      keyf.setOpaque(true);
      keyf.setPreferredSize(new Dimension(80, 80));
      keyf.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyf, gridBagConstraints);

      keyd.setBackground(DEFAULT_KEY_COLOR);
      keyd.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyd.setForeground(Color.white);
      keyd.setHorizontalAlignment(SwingConstants.CENTER);
      keyd.setText("D");
      keyd.setFocusable(false);
      keyd.setMaximumSize(new Dimension(80, 80));
      keyd.setMinimumSize(new Dimension(80, 80));
      keyd.setName("0x44");
      keyd.setOpaque(true);
      keyd.setPreferredSize(new Dimension(80, 80));
      keyd.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyd, gridBagConstraints);

      keyz.setBackground(DEFAULT_KEY_COLOR);
      keyz.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyz.setForeground(Color.white);
      keyz.setHorizontalAlignment(SwingConstants.CENTER);
      keyz.setText("Z");
      keyz.setFocusable(false);
      keyz.setMaximumSize(new Dimension(80, 80));
      keyz.setMinimumSize(new Dimension(80, 80));
      keyz.setName("0x5A");
      keyz.setOpaque(true);
      keyz.setPreferredSize(new Dimension(80, 80));
      keyz.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 0, 0, 0);
      alphabetPanel.add(keyz, gridBagConstraints);

      keyh.setBackground(DEFAULT_KEY_COLOR);
      keyh.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyh.setForeground(Color.white);
      keyh.setHorizontalAlignment(SwingConstants.CENTER);
      keyh.setText("H");
      keyh.setFocusable(false);
      keyh.setMaximumSize(new Dimension(80, 80));
      keyh.setMinimumSize(new Dimension(80, 80));
      keyh.setName("0x48");
      keyh.setOpaque(true);
      keyh.setPreferredSize(new Dimension(80, 80));
      keyh.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyh, gridBagConstraints);

      keyg.setBackground(DEFAULT_KEY_COLOR);
      keyg.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyg.setForeground(Color.white);
      keyg.setHorizontalAlignment(SwingConstants.CENTER);
      keyg.setText("G");
      keyg.setFocusable(false);
      keyg.setMaximumSize(new Dimension(80, 80));
      keyg.setMinimumSize(new Dimension(80, 80));
      keyg.setName("0x47");
      keyg.setOpaque(true);
      keyg.setPreferredSize(new Dimension(80, 80));
      keyg.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyg, gridBagConstraints);

      keyspace.setBackground(DEFAULT_KEY_COLOR);
      keyspace.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyspace.setForeground(Color.white);
      keyspace.setHorizontalAlignment(SwingConstants.CENTER);
      keyspace.setText("Esp");
      keyspace.setFocusable(false);
      keyspace.setMaximumSize(new Dimension(80, 80));
      keyspace.setMinimumSize(new Dimension(80, 80));
      keyspace.setName("0x20");
      keyspace.setOpaque(true);
      keyspace.setPreferredSize(new Dimension(80, 80));
      keyspace.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      // Space spans columns 2 to 7 of row 3, between caps and delete.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 6;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyspace, gridBagConstraints);

      keynn.setBackground(DEFAULT_KEY_COLOR);
      keynn.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keynn.setForeground(Color.white);
      keynn.setHorizontalAlignment(SwingConstants.CENTER);
      keynn.setText("Ñ");
      keynn.setFocusable(false);
      keynn.setMaximumSize(new Dimension(80, 80));
      keynn.setMinimumSize(new Dimension(80, 80));
      keynn.setName("0xD1");
      keynn.setOpaque(true);
      keynn.setPreferredSize(new Dimension(80, 80));
      keynn.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 9;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keynn, gridBagConstraints);

      keyl.setBackground(DEFAULT_KEY_COLOR);
      keyl.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyl.setForeground(Color.white);
      keyl.setHorizontalAlignment(SwingConstants.CENTER);
      keyl.setText("L");
      keyl.setFocusable(false);
      keyl.setMaximumSize(new Dimension(80, 80));
      keyl.setMinimumSize(new Dimension(80, 80));
      keyl.setName("0x4C");
      keyl.setOpaque(true);
      keyl.setPreferredSize(new Dimension(80, 80));
      keyl.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 8;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyl, gridBagConstraints);

      keym.setBackground(DEFAULT_KEY_COLOR);
      keym.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keym.setForeground(Color.white);
      keym.setHorizontalAlignment(SwingConstants.CENTER);
      keym.setText("M");
      keym.setFocusable(false);
      keym.setMaximumSize(new Dimension(80, 80));
      keym.setMinimumSize(new Dimension(80, 80));
      keym.setName("0x4D");
      keym.setOpaque(true);
      keym.setPreferredSize(new Dimension(80, 80));
      keym.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keym, gridBagConstraints);

      keyn.setBackground(DEFAULT_KEY_COLOR);
      keyn.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyn.setForeground(Color.white);
      keyn.setHorizontalAlignment(SwingConstants.CENTER);
      keyn.setText("N");
      keyn.setFocusable(false);
      keyn.setMaximumSize(new Dimension(80, 80));
      keyn.setMinimumSize(new Dimension(80, 80));
      keyn.setName("0x4E");
      keyn.setOpaque(true);
      keyn.setPreferredSize(new Dimension(80, 80));
      keyn.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyn, gridBagConstraints);

      keyj.setBackground(DEFAULT_KEY_COLOR);
      keyj.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyj.setForeground(Color.white);
      keyj.setHorizontalAlignment(SwingConstants.CENTER);
      keyj.setText("J");
      keyj.setFocusable(false);
      keyj.setMaximumSize(new Dimension(80, 80));
      keyj.setMinimumSize(new Dimension(80, 80));
      keyj.setName("0x4A");
      keyj.setOpaque(true);
      keyj.setPreferredSize(new Dimension(80, 80));
      keyj.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyj, gridBagConstraints);

      keyo.setBackground(DEFAULT_KEY_COLOR);
      keyo.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyo.setForeground(Color.white);
      keyo.setHorizontalAlignment(SwingConstants.CENTER);
      keyo.setText("O");
      keyo.setFocusable(false);
      keyo.setMaximumSize(new Dimension(80, 80));
      keyo.setMinimumSize(new Dimension(80, 80));
      keyo.setName("0x4F");
      keyo.setOpaque(true);
      keyo.setPreferredSize(new Dimension(80, 80));
      keyo.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 8;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyo, gridBagConstraints);

      keyk.setBackground(DEFAULT_KEY_COLOR);
      keyk.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyk.setForeground(Color.white);
      keyk.setHorizontalAlignment(SwingConstants.CENTER);
      keyk.setText("K");
      keyk.setFocusable(false);
      keyk.setMaximumSize(new Dimension(80, 80));
      keyk.setMinimumSize(new Dimension(80, 80));
      keyk.setName("0x4B");
      keyk.setOpaque(true);
      keyk.setPreferredSize(new Dimension(80, 80));
      keyk.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 7;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyk, gridBagConstraints);

      keyq.setBackground(DEFAULT_KEY_COLOR);
      keyq.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyq.setForeground(Color.white);
      keyq.setHorizontalAlignment(SwingConstants.CENTER);
      keyq.setText("Q");
      keyq.setFocusable(false);
      keyq.setMaximumSize(new Dimension(80, 80));
      keyq.setMinimumSize(new Dimension(80, 80));
      keyq.setName("0x51");
      keyq.setOpaque(true);
      keyq.setPreferredSize(new Dimension(80, 80));
      keyq.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      alphabetPanel.add(keyq, gridBagConstraints);

      keyr.setBackground(DEFAULT_KEY_COLOR);
      keyr.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyr.setForeground(Color.white);
      keyr.setHorizontalAlignment(SwingConstants.CENTER);
      keyr.setText("R");
      keyr.setFocusable(false);
      keyr.setMaximumSize(new Dimension(80, 80));
      keyr.setMinimumSize(new Dimension(80, 80));
      keyr.setName("0x52");
      keyr.setOpaque(true);
      keyr.setPreferredSize(new Dimension(80, 80));
      keyr.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyr, gridBagConstraints);

      keys.setBackground(DEFAULT_KEY_COLOR);
      keys.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keys.setForeground(Color.white);
      keys.setHorizontalAlignment(SwingConstants.CENTER);
      keys.setText("S");
      keys.setFocusable(false);
      keys.setMaximumSize(new Dimension(80, 80));
      keys.setMinimumSize(new Dimension(80, 80));
      keys.setName("0x53");
      keys.setOpaque(true);
      keys.setPreferredSize(new Dimension(80, 80));
      keys.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keys, gridBagConstraints);

      keyt.setBackground(DEFAULT_KEY_COLOR);
      keyt.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyt.setForeground(Color.white);
      keyt.setHorizontalAlignment(SwingConstants.CENTER);
      keyt.setText("T");
      keyt.setFocusable(false);
      keyt.setMaximumSize(new Dimension(80, 80));
      keyt.setMinimumSize(new Dimension(80, 80));
      keyt.setName("0x54");
      keyt.setOpaque(true);
      keyt.setPreferredSize(new Dimension(80, 80));
      keyt.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyt, gridBagConstraints);

      keyu.setBackground(DEFAULT_KEY_COLOR);
      keyu.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyu.setForeground(Color.white);
      keyu.setHorizontalAlignment(SwingConstants.CENTER);
      keyu.setText("U");
      keyu.setFocusable(false);
      keyu.setMaximumSize(new Dimension(80, 80));
      keyu.setMinimumSize(new Dimension(80, 80));
      keyu.setName("0x55");
      keyu.setOpaque(true);
      keyu.setPreferredSize(new Dimension(80, 80));
      keyu.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyu, gridBagConstraints);

      keyv.setBackground(DEFAULT_KEY_COLOR);
      keyv.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyv.setForeground(Color.white);
      keyv.setHorizontalAlignment(SwingConstants.CENTER);
      keyv.setText("V");
      keyv.setFocusable(false);
      keyv.setMaximumSize(new Dimension(80, 80));
      keyv.setMinimumSize(new Dimension(80, 80));
      keyv.setName("0x56");
      keyv.setOpaque(true);
      keyv.setPreferredSize(new Dimension(80, 80));
      keyv.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyv, gridBagConstraints);

      keyi.setBackground(DEFAULT_KEY_COLOR);
      keyi.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyi.setForeground(Color.white);
      keyi.setHorizontalAlignment(SwingConstants.CENTER);
      keyi.setText("I");
      keyi.setFocusable(false);
      keyi.setMaximumSize(new Dimension(80, 80));
      keyi.setMinimumSize(new Dimension(80, 80));
      keyi.setName("0x49");
      keyi.setOpaque(true);
      keyi.setPreferredSize(new Dimension(80, 80));
      keyi.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 7;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyi, gridBagConstraints);

      keyx.setBackground(DEFAULT_KEY_COLOR);
      keyx.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyx.setForeground(Color.white);
      keyx.setHorizontalAlignment(SwingConstants.CENTER);
      keyx.setText("X");
      keyx.setFocusable(false);
      keyx.setMaximumSize(new Dimension(80, 80));
      keyx.setMinimumSize(new Dimension(80, 80));
      keyx.setName("0x58");
      keyx.setOpaque(true);
      keyx.setPreferredSize(new Dimension(80, 80));
      keyx.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keyx, gridBagConstraints);

      keyy.setBackground(DEFAULT_KEY_COLOR);
      keyy.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyy.setForeground(Color.white);
      keyy.setHorizontalAlignment(SwingConstants.CENTER);
      keyy.setText("Y");
      keyy.setFocusable(false);
      keyy.setMaximumSize(new Dimension(80, 80));
      keyy.setMinimumSize(new Dimension(80, 80));
      keyy.setName("0x59");
      keyy.setOpaque(true);
      keyy.setPreferredSize(new Dimension(80, 80));
      keyy.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyy, gridBagConstraints);

      keyp.setBackground(DEFAULT_KEY_COLOR);
      keyp.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyp.setForeground(Color.white);
      keyp.setHorizontalAlignment(SwingConstants.CENTER);
      keyp.setText("P");
      keyp.setFocusable(false);
      keyp.setMaximumSize(new Dimension(80, 80));
      keyp.setMinimumSize(new Dimension(80, 80));
      keyp.setName("0x50");
      keyp.setOpaque(true);
      keyp.setPreferredSize(new Dimension(80, 80));
      keyp.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 9;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyp, gridBagConstraints);

      keyw.setBackground(DEFAULT_KEY_COLOR);
      keyw.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keyw.setForeground(Color.white);
      keyw.setHorizontalAlignment(SwingConstants.CENTER);
      keyw.setText("W");
      keyw.setFocusable(false);
      keyw.setMaximumSize(new Dimension(80, 80));
      keyw.setMinimumSize(new Dimension(80, 80));
      keyw.setName("0x57");
      keyw.setOpaque(true);
      keyw.setPreferredSize(new Dimension(80, 80));
      keyw.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      alphabetPanel.add(keyw, gridBagConstraints);

      keycaps.setBackground(DEFAULT_KEY_COLOR);
      keycaps.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keycaps.setForeground(Color.white);
      keycaps.setHorizontalAlignment(SwingConstants.CENTER);
      keycaps.setText("Mayús");
      keycaps.setFocusable(false);
      keycaps.setMaximumSize(new Dimension(80, 80));
      keycaps.setMinimumSize(new Dimension(80, 80));
      keycaps.setName("0x14");
      keycaps.setOpaque(true);
      keycaps.setPreferredSize(new Dimension(80, 80));
      keycaps.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 0, 0, 0);
      alphabetPanel.add(keycaps, gridBagConstraints);

      keydel.setBackground(DEFAULT_KEY_COLOR);
      keydel.setFont(new Font("Tahoma", Font.PLAIN, 18)); // NOI18N
      keydel.setForeground(Color.white);
      keydel.setHorizontalAlignment(SwingConstants.CENTER);
      keydel.setText("Sup");
      keydel.setFocusable(false);
      keydel.setMaximumSize(new Dimension(80, 80));
      keydel.setMinimumSize(new Dimension(80, 80));
      keydel.setName("0x7F");
      keydel.setOpaque(true);
      keydel.setPreferredSize(new Dimension(80, 80));
      keydel.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 8;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keydel, gridBagConstraints);

      keybackspace.setBackground(DEFAULT_KEY_COLOR);
      keybackspace.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
      keybackspace.setForeground(Color.white);
      keybackspace.setHorizontalAlignment(SwingConstants.CENTER);
      keybackspace.setText("<---");
      keybackspace.setFocusable(false);
      keybackspace.setMaximumSize(new Dimension(80, 80));
      keybackspace.setMinimumSize(new Dimension(80, 80));
      keybackspace.setName("0x08");
      keybackspace.setOpaque(true);
      keybackspace.setPreferredSize(new Dimension(80, 80));
      keybackspace.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
              keyClicked(evt);
          }
          public void mouseEntered(MouseEvent evt) {
              keyMouseEntered(evt);
          }
          public void mouseExited(MouseEvent evt) {
              keyMouseExited(evt);
          }
          public void mousePressed(MouseEvent evt) {
              keyPressed(evt);
          }
          public void mouseReleased(MouseEvent evt) {
              keyReleased(evt);
          }
      });
      // Backspace spans columns 7 to 9 of row 2, following M.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 7;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = new Insets(4, 4, 0, 0);
      alphabetPanel.add(keybackspace, gridBagConstraints);

      // Places keypad and alphabet side by side: 100 pixels from the left, 34 apart and 46 from
      // the top. This is only where the keyboards start, since later add calls move them out of
      // panelTemp.
      GroupLayout panelTempLayout = new GroupLayout(panelTemp);
      panelTemp.setLayout(panelTempLayout);
      panelTempLayout.setHorizontalGroup(
          panelTempLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(panelTempLayout.createSequentialGroup()
              .addGap(100, 100, 100)
              .addComponent(numpadPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addGap(34, 34, 34)
              .addComponent(alphabetPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addContainerGap(378, Short.MAX_VALUE))
      );
      panelTempLayout.setVerticalGroup(
          panelTempLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(panelTempLayout.createSequentialGroup()
              .addGap(46, 46, 46)
              .addGroup(panelTempLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(alphabetPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(numpadPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addContainerGap(734, Short.MAX_VALUE))
      );

      // Added so the layout is complete; the constructor removes it again.
      panelPrincipal.addTab("Temp", panelTemp);

      getContentPane().add(panelPrincipal, BorderLayout.CENTER);

      // Sizes the frame from the preferred sizes of its tabs while all of them are still attached.
      pack();
  }

    /**
     * Writes a session-end entry through ParkingTools.guardarBitacora whenever the window starts
     * closing, including closes started by btnExit.
     */
    private void formWindowClosing(WindowEvent evt) {
        ParkingTools.guardarBitacora(0, null, "Cierre de Sesión");
    }

    /**
     * The usage flow starts on the type screen; buttonGroup1 is cleared first so no earlier
     * selection carries over.
     */
    private void btnRegistroActionPerformed(ActionEvent evt) {
        buttonGroup1.clearSelection();

        panelPrincipal.remove(panelMenu);
        panelPrincipal.add(panelTipoV);
    }

    /**
     * The payment flow checks the sale document first. Only a document that passes, or one that is
     * not a resolution, opens the ticket screen.
     */
    private void btnPagoActionPerformed(ActionEvent evt) {
        verificarResolucion();

        if (!flagRes) {
            panelPrincipal.remove(panelMenu);
            panelPrincipal.add(panelRegistroSal);

            // Only the keypad is placed on this screen; adding it moves it out of any panel it was
            // in before.
            panSalNum.add(numpadPanel);

            // Focus goes to the ticket field so that keypad keystrokes land there.
            txtTicket.setText("");
            txtTicket.requestFocusInWindow();
        }
    }

    /**
     * Cancelling entry clears the form and detaches the keyboards before the menu is shown.
     */
    private void btnCancelarRgEActionPerformed(ActionEvent evt) {
        clearData();
        panelPrincipal.remove(panelRegistroEnt);
        panelPrincipal.add(panelMenu);
    }

    /**
     * Saves an entry. It finds or creates the vehicle by its full plate string, creates a
     * Registros row numbered under documentorg, returns to the menu and prints the ticket. Because
     * the sign is part of the stored plate, the same plate under another type sign is a different
     * vehicle.
     */
    private void btnAceptarRgEActionPerformed(ActionEvent evt) {
        Vehiculos vehiculo;
        // The stored plate is the type sign, a space and the upper-cased plate. Example: a
        // one-letter sign with plate 123ABC gives 1 + 1 + 6 = 8 characters.
        String placa = txtTipoV.getText() + " " + txtPlaca.getText().toUpperCase().trim();

        // Eight characters means a sign plus a full six-character plate. Unfilled mask positions
        // show as placeholder spaces that trim drops from the end, which makes the string shorter
        // and sends it to the message below.
        if (placa.length() == 8) {
            vehiculo = null;
            // Exact match on the stored plate string; when several rows match, the first returned
            // is used.
            TypedQuery<Vehiculos> qr = DBM.getEntityManager().createQuery("SELECT v FROM Vehiculos v WHERE v.placa = :placa", Vehiculos.class);
            qr.setParameter("placa", placa);
            List<Vehiculos> resullist = qr.getResultList();
            if (!resullist.isEmpty()) {
                vehiculo = resullist.get(0);
            }
            // Unknown plate: a new enabled vehicle of the chosen type is saved before the record
            // refers to it.
            if (vehiculo == null) {
                vehiculo = new Vehiculos();
                vehiculo.setPlaca(placa);
                vehiculo.setTipo(tipov);
                vehiculo.setEstado(TipoEstado.HABILITADO);
                DBM.getJpaController(Vehiculos.class).create(vehiculo);
            }
            Registros newregistro = new Registros();
            newregistro.setVehiculo(vehiculo);
            newregistro.setFecha(Sistema.getInstance().getDate());
            newregistro.setEntrada(Sistema.getInstance().getDateNow());
            newregistro.setParqueo(parqueo);
            newregistro.setDocumento(this.documentorg);
            // The next number is the highest number already issued under documentorg plus one.
            newregistro.setNumero(this.getNumeroDoc(documentorg));
            // The ticket code is the document code followed by that number. buscarRegistro accepts
            // either this code or the bare number.
            newregistro.setCodigo(documentorg.getCode() + newregistro.getNumero());
            // EN_COBRO leaves the record open for payment; buscarRegistro refuses only records
            // marked COBRADO.
            newregistro.setEstado(TipoEstadoDoc.EN_COBRO);
            DBM.getJpaController(Registros.class).create(newregistro);
            // A non-null id shows the row was stored; otherwise the entry screen stays as it is,
            // with the data still entered.
            if (newregistro.getIdregistro() != null) {
                clearData();
                panelPrincipal.remove(panelRegistroEnt);
                panelPrincipal.add(panelMenu);

                // Printing runs after the screen is back on the menu, so any printer message
                // appears over the menu.
                imprimirTicket(newregistro);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Debe completar el número de placa.");
            txtPlaca.requestFocusInWindow();
        }
    }

    /**
     * Cancelling exit clears the form and detaches the keypad before the menu is shown.
     */
    private void btnCancelarRgSActionPerformed(ActionEvent evt) {
        clearData();
        panelPrincipal.remove(panelRegistroSal);
        panelPrincipal.add(panelMenu);
    }

    private void btnAceptarRgSActionPerformed(ActionEvent evt) {
        buscarRegistro();
    }

    private void btnAceptarPgActionPerformed(ActionEvent evt) {
        aceptarPago();
    }

    private void btnCancelarPgActionPerformed(ActionEvent evt) {
        clearData();
        panelPrincipal.remove(panelPago);
        panelPrincipal.add(panelMenu);
    }

    /**
     * Enter in the ticket field runs the same lookup as the accept button. Because it fires on
     * release, the lookup runs once per press.
     */
    private void txtTicketKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            buscarRegistro();
        }
    }

    /**
     * Each of the six type buttons only chooses the TipoVehiculo passed on; aceptarTipoV does the
     * screen change.
     */
    private void btnPActionPerformed(ActionEvent evt) {
        aceptarTipoV(TipoVehiculo.PARTICULAR);
    }

    private void btnCActionPerformed(ActionEvent evt) {
        aceptarTipoV(TipoVehiculo.COMERCIAL);
    }

    private void btnAActionPerformed(ActionEvent evt) {
        aceptarTipoV(TipoVehiculo.ALQUILER);
    }

    private void btnOActionPerformed(ActionEvent evt) {
        aceptarTipoV(TipoVehiculo.OFICIAL);
    }

    private void btnMActionPerformed(ActionEvent evt) {
        aceptarTipoV(TipoVehiculo.MOTO);
    }

    private void btnVActionPerformed(ActionEvent evt) {
        aceptarTipoV(TipoVehiculo.OTRO);
    }

    /**
     * Closes the window as its close button would: the windowClosing listener logs the end of
     * session and EXIT_ON_CLOSE then ends the JVM.
     */
    private void btnExitActionPerformed(ActionEvent evt) {
        if (JOptionPane.showConfirmDialog(this, "Desea Salir del Sistema?", "Mensaje", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Cancelling the type choice clears the form and shows the menu.
     */
    private void btnCancelarTpVActionPerformed(ActionEvent evt) {
        clearData();
        panelPrincipal.remove(panelTipoV);
        panelPrincipal.add(panelMenu);
    }

    /**
     * Moves from the type screen to the entry screen with both keyboards attached. A null type
     * shows a message and leaves the type screen in place.
     */
    private void aceptarTipoV(TipoVehiculo tipo) {
        tipov = tipo;
        if (tipov == null) {
            JOptionPane.showMessageDialog(this, "Debe elegir un tipo de vehiculo");
            return;
        }
        panelPrincipal.remove(panelTipoV);
        panelPrincipal.add(panelRegistroEnt);

        // Adding to the placeholders moves the shared keyboards out of wherever they were attached
        // before.
        panEntAlp.add(alphabetPanel);
        panEntNum.add(numpadPanel);

        // The type's sign fills the one-letter field and later becomes the first character of the
        // stored plate.
        txtTipoV.setText(tipov.getSign());
        txtPlaca.setText("");
        txtPlaca.requestFocusInWindow();
    }

    /**
     * Resets the form between customers: text fields, summary lines, the current record and sale
     * line, and flagRes. The removeAll calls detach the keyboards from the entry and exit
     * placeholders; keyboards in panPagAlp and panPagNum stay there until the next add moves them.
     */
    private void clearData() {
        lblTiempo1.setText("");
        lblTiempo2.setText("");

        txtPlaca.setText("");
        txtTipoV.setText("");
        txtTicket.setText("");
        txtNit.setText("");
        txtNombre.setText("");

        lblTiempo1.setText("");
        lblTiempo2.setText("");

        // Dropping these means aceptarPago cannot reuse a record or line left from an earlier
        // customer.
        this.registro = null;
        this.detalleVenta = null;
        this.flagRes = false;

        panEntAlp.removeAll();
        panEntNum.removeAll();
        panSalNum.removeAll();
    }

    /**
     * Returns the next document number: the highest number stored under the document, plus one.
     * REGISTRO documents count Registros rows; any other type counts Ventas rows. Example: a
     * highest number of 41 gives 42. No rows, where MAX returns null, or a null document both give
     * 1.
     */
    private long getNumeroDoc(Documentos documento) {
        long numero = 0L;

        if (documento != null) {
            Query qr;
            if (documento.getTipo() == TipoDocumento.REGISTRO) {
                qr = DBM.getEntityManager().createQuery("SELECT MAX(r.numero) FROM Registros r WHERE r.iddocumento = :documento");

            } else {
                qr = DBM.getEntityManager().createQuery("SELECT MAX(v.numero) FROM Ventas v WHERE v.iddocumento = :documento");
            }
            qr.setParameter("documento", documento);
            Object result = qr.getSingleResult();
            if (result != null) {
                // The result must be a Long for this cast, which unboxes it to long.
                numero = (long) result;
            }
        }
        return numero + 1L;
    }

    /**
     * Prints the entry ticket for a saved record. The parameters carry type, plate, formatted date
     * and time, the raw entry timestamp, document, number and code. ParkingTools.getPrinterDoco
     * picks the output from the document's file name. A SISTEMA printer renders through DocoPrint
     * with a RegistroDS source; any other prints a Ticket header and footer on its printer.
     */
    private void imprimirTicket(Registros registro) {
        if (registro.getIdregistro() != null) {
            Map<String, Object> parametros = new HashMap<>();
            parametros.put("TIPO", registro.getVehiculo().getTipo().toString());
            parametros.put("PLACA", registro.getVehiculo().getPlaca());
            parametros.put("FECHA", dateFormat.format(registro.getEntrada()));
            parametros.put("HORA", timeFormat.format(registro.getEntrada()));
            parametros.put("ENTRADA", registro.getEntrada());
            parametros.put("DOCUMENTO", registro.getDocumento().toString());
            parametros.put("NUMERO", registro.getNumero());
            parametros.put("CODIGO", registro.getCodigo());
            //TICKET
            if (registro.getDocumento() != null) {

                PrinterDoco printerdoco = ParkingTools.getPrinterDoco(registro.getDocumento().getFileName());
                if (printerdoco != null) {

                    if (printerdoco.getTipo() == TipoImpresion.SISTEMA) {
                        RegistroDS registrods = new RegistroDS();
                        DocoPrint docoprint = new DocoPrint();
                        docoprint.printDoco(registro.getDocumento(), registrods, parametros);
                    } else {
                        // The ticket route prints only header and footer, with no detail lines,
                        // since an entry ticket has no items.
                        Ticket ticket = new Ticket(printerdoco.getDoco(), printerdoco.getImpresora());
                        ticket.printHeader(parametros);
                        ticket.printFooter(parametros);
                    }
                } else {
                    // No printer is configured for the document: the record stays saved and only a
                    // warning is shown.
                    JOptionPane.showMessageDialog(this, "No se ha definido una impresora.", "Imprimir Ticket", JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "Debe registrar sus ingreso.", "Imprimir Ticket", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prints the invoice for a saved sale. Customer and sale values go into one parameter map, and
     * a Resoluciones document adds its resolution number, dates, range and invoice label. SISTEMA
     * printing uses DocoPrint with a VentasDS built from the sale; any other printer gets a Ticket
     * with a header, one detail per line item, then a footer.
     */
    private void imprimirFactura(Ventas venta) {
        if (venta.getIdventa() != null) {
            // The amount written out in words, with "quetzales" as the currency word, for the
            // TOTAL_EN_LETRAS field.
            String enletras = NsrTools.getLetterOfNumber(venta.getMonto(), "quetzales");
            Usuarios usuario = Sesion.getInstance().getUsuario();

            Map<String, Object> parametros = new HashMap<>();
            parametros.put("CLIENTE", venta.getCliente().getNombre());
            parametros.put("EMPRESA", venta.getCliente().getEmpresa());
            parametros.put("NIT", venta.getCliente().getNit());
            parametros.put("CODIGO", venta.getCliente().getCodigo());
            parametros.put("DIRECCION", venta.getCliente().getDireccion());
            parametros.put("TELEFONO", venta.getCliente().getTelefono());
            parametros.put("FECHA", venta.getFecha());
            // HORA is the time of printing, not a time stored with the sale.
            parametros.put("HORA", timeFormat.format(Calendar.getInstance().getTime()));
            if (venta.getDocumento() != null) {
                parametros.put("DOCUMENTO", venta.getDocumento().toString());
                parametros.put("NUMERO", venta.getNumero());
            }
            parametros.put("TOTAL", venta.getMonto());
            parametros.put("TOTAL_EN_LETRAS", enletras);
            if (usuario != null) {
                parametros.put("USUARIO", usuario.getNombre());
            } else {
                // A missing session user still adds the USUARIO key, with a null value.
                parametros.put("USUARIO", null);
            }
            parametros.put("OBSERVACIONES", venta.getObservaciones());

            if (venta.getDocumento() != null) {
                PrinterDoco printerdoco = ParkingTools.getPrinterDoco(venta.getDocumento().getFileName());

                if (printerdoco != null) {

                    if (venta.getDocumento() instanceof Resoluciones) {
                        Resoluciones resolucion = (Resoluciones) venta.getDocumento();
                        parametros.put("RESOLUCION", resolucion.getResolucion());
                        // For resolutions, FECHA becomes the formatted date string, replacing the
                        // raw date put earlier.
                        parametros.put("FECHA", dateFormat.format(venta.getFecha()));
                        parametros.put("FECHA_RES", dateFormat.format(resolucion.getFecha()));
                        parametros.put("FECHA_VEN", dateFormat.format(resolucion.getFechaVen()));
                        // Example: authorised numbers 1 to 500 give "Del 1 Al 500".
                        parametros.put("RANGO", "Del " + resolucion.getNumeroIni() + " Al " + resolucion.getNumeroFin());
                        // Example: series A and sale number 7 give the resolution description
                        // followed by " Serie A No. 7".
                        parametros.put("FACTURA", resolucion.getDescripcion() + " Serie " + resolucion.getSerie() + " No. " + venta.getNumero());
                    }

                    if (printerdoco.getTipo() == TipoImpresion.SISTEMA) {
                        VentasDS ventads = new VentasDS(venta);
                        DocoPrint docoprint = new DocoPrint();
                        docoprint.printDoco(venta.getDocumento(), ventads, parametros);
                    } else {
                        Ticket ticket = new Ticket(printerdoco.getDoco(), printerdoco.getImpresora());
                        ticket.printHeader(parametros);

                        Map<String, Object> fields = new HashMap<>();
                        // Line items print in their orden sequence.
                        TypedQuery<DetalleVenta> qr = DBM.getEntityManager().createQuery("SELECT d FROM DetalleVenta d WHERE d.idventa = :venta ORDER BY d.orden", DetalleVenta.class);
                        qr.setParameter("venta", venta);
                        List<DetalleVenta> detallelist = qr.getResultList();
                        // One fields map is reused; each line overwrites the same five keys before
                        // printDetail is called.
                        for (DetalleVenta detalle : detallelist) {
                            fields.put("cantidad", detalle.getCantidad());
                            fields.put("codigo", detalle.getServicio().getCodigo());
                            fields.put("descripcion", detalle.getServicio().getDescripcion());
                            fields.put("precio", detalle.getPrecio());
                            fields.put("monto", detalle.getMontoPrecio());
                            ticket.printDetail(fields);
                        }
                        ticket.printFooter(parametros);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "No se ha definido una impresora.", "Impresión", JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "Debe guardar para poder imprimir.", "Imprimir Venta", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Looks up a ticket by code or number under documentorg, prices the stay and moves to the
     * payment screen. An empty field does nothing. An unknown code, an already paid ticket, or a
     * service with no fitting price tier shows a message and stays on the exit screen.
     */
    private void buscarRegistro() {
        String codigo = txtTicket.getText().trim();
        Long numero = null;
        // All-digit input also matches by number, so "15" finds a record whose number is 15 or
        // whose code is "15". Other input leaves numero null; under SQL rules an equality with
        // null is never true, so only the code can match. Digits beyond the long range make
        // parseLong throw NumberFormatException, which is not caught here.
        if (codigo.matches("[0-9]+")) {
            numero = Long.parseLong(codigo);
        }
        // Reset before searching, so a failed lookup leaves no record or line for aceptarPago.
        registro = null;
        detalleVenta = null;
        if (!codigo.isEmpty()) {
            TypedQuery<Registros> qr;
            qr = DBM.getEntityManager().createQuery("SELECT r FROM Registros r WHERE (r.codigo = :codigo OR r.numero = :numero) AND r.iddocumento = :documento", Registros.class);
            qr.setParameter("numero", numero);
            qr.setParameter("codigo", codigo);
            qr.setParameter("documento", this.documentorg);
            List<Registros> resullist = qr.getResultList();
            if (!resullist.isEmpty()) {
                registro = resullist.get(0);
                // COBRADO tickets are refused; EN_COBRO and any other state go on to pricing.
                if (registro.getEstado() == TipoEstadoDoc.COBRADO) {
                    JOptionPane.showMessageDialog(this, "Este número de ticket ya se está pagado.");
                    txtTicket.setText("");
                    txtTicket.requestFocus();
                    return;
                }
                // The exit time is set only on the in-memory record. It reaches the database when
                // the record is saved with the sale or as a fine.
                registro.setSalida(Sistema.getInstance().getDateNow());
                Long tiempo = registro.getSalida().getTime() - registro.getEntrada().getTime();
                // elapsed milliseconds rounded up to whole hours
                BigDecimal horas = new BigDecimal(tiempo.toString());
                BigDecimal cons = new BigDecimal("3600000");
                // Example: 90 minutes is 5,400,000 ms, or 1.5 hours, billed as 2. Exactly
                // 7,200,000 ms stays 2. A stay of 0 ms gives 0.
                horas = horas.divide(cons, 0, RoundingMode.CEILING);

                // Tiers of the parking service, highest price first.
                TypedQuery<AsignacionPrecios> qras = DBM.getEntityManager().createQuery("SELECT a FROM AsignacionPrecios a WHERE a.idservicio = :servicio ORDER BY a.valor DESC", AsignacionPrecios.class);
                qras.setParameter("servicio", servicio);
                List<AsignacionPrecios> asignacionlist = qras.getResultList();
                Double precio = null;
                double cmin = 0.0;
                // Picks the tier with the largest minimum that is not above the billed hours.
                // Among tiers with equal minimums, the later and therefore cheaper one wins,
                // because the test uses <=. Example: with tiers (min 0, price 5) and (min 3, price
                // 4), 2 hours gives 5 and 4 hours gives 4. If every minimum is above the hours,
                // precio stays null.
                for (AsignacionPrecios asignacion : asignacionlist) {
                    if (asignacion.getValorMin() <= horas.doubleValue() && cmin <= asignacion.getValorMin()) {
                        precio = asignacion.getValor();
                        cmin = asignacion.getValorMin();
                    }
                }
                if (precio != null) {
                    // The line holds the tier price and the hours as quantity. The amount shown
                    // below and charged in aceptarPago is whatever DetalleVenta.getMontoPrecio
                    // reports for it.
                    detalleVenta = new DetalleVenta();
                    detalleVenta.setServicio(servicio);
                    detalleVenta.setCosto(servicio.getCosto());
                    detalleVenta.setPrecio(precio);
                    detalleVenta.setCantidad(horas.doubleValue());

                    lblTiempo1.setText("Vehiculo Tipo " + registro.getVehiculo().getTipo().toString() + ", Placa No. " + registro.getVehiculo().getPlaca());
                    lblTiempo2.setText("Tiempo de parqueo: " + horas + " hora(s)" + "            Monto a pagar: " + "Q " + decFormat.format(detalleVenta.getMontoPrecio()));
                    // The fine warning is written afresh on each lookup, or blanked when no fine
                    // is configured.
                    if (multa != null) {
                        lblTiempo3.setText("ADVERTENCIA: SI NO PAGA PARQUEO, MULTA AUTOMATICA DE Q " + decFormat.format(multa));
                    } else {
                        lblTiempo3.setText("");
                    }
                    // Switches to payment and moves both keyboards to the payment placeholders;
                    // the keypad leaves panSalNum here as well.
                    panelPrincipal.remove(panelRegistroSal);
                    panelPrincipal.add(panelPago);
                    panSalNum.removeAll();
                    panPagAlp.add(alphabetPanel);
                    panPagNum.add(numpadPanel);
                } else {
                    // No tier fits: the record keeps its exit time in memory, but the screen stays
                    // on the exit step.
                    JOptionPane.showMessageDialog(this, "No se han asignado Precios");
                }
            } else {
                JOptionPane.showMessageDialog(this, "Código no válido");
                txtTicket.setText("");
                txtTicket.requestFocus();
            }
        }
    }

    /**
     * Starts the kiosk. It selects the Nimbus look and feel when installed, otherwise keeps the
     * default, then builds and shows the frame on the event dispatch thread.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // A look-and-feel failure is only logged; the frame still starts with the default
            // look.
            Logger.getLogger(POSMainForm.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(POSMainForm.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(POSMainForm.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(POSMainForm.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new POSMainForm().setVisible(true);
            }
        });
    }

    /**
     * Finishes a payment. It resolves the customer, shows the payment dialog, then either saves
     * the record as fined or saves a sale and prints its invoice, and finally returns to the menu.
     * It relies on registro and detalleVenta set by buscarRegistro, the only path that opens the
     * payment screen.
     */
    private void aceptarPago() {
        Clientes cliente = null;
        TypedQuery<Clientes> qr;

        // With a NIT the customer is found by NIT. With a blank NIT the row named "Consumidor
        // Final" is used. If a blank NIT finds no such row, that row is created.
        if (!txtNit.getText().trim().isEmpty()) {
            qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE c.nit = :nit", Clientes.class);
            qr.setParameter("nit", txtNit.getText().trim());
        } else {
            qr = DBM.getEntityManager().createQuery("SELECT c FROM Clientes c WHERE c.nombre = :nombre", Clientes.class);
            qr.setParameter("nombre", "Consumidor Final");
        }
        // Only the first match is fetched, so duplicate NITs or several "Consumidor Final" rows
        // resolve to whichever row the database returns first.
        qr.setMaxResults(1);
        List<Clientes> clienteslist = qr.getResultList();
        if (!clienteslist.isEmpty()) {
            cliente = clienteslist.get(0);
        } else {
            // A NIT with no stored customer needs a name; without one the method returns and the
            // payment screen stays open.
            if (!txtNit.getText().trim().isEmpty()) {
                if (txtNombre.getText().trim().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Debe ingresar su nombre.");
                    return;
                }
                cliente = new Clientes();
                cliente.setNit(txtNit.getText().trim());
                cliente.setNombre(txtNombre.getText().trim());
                cliente.setEstado(TipoEstadoC.HABILITADO);
                DBM.getJpaController(Clientes.class).create(cliente);
            } else {
                // The created row has no NIT, so later blank-NIT payments find it by name.
                cliente = new Clientes();
                cliente.setNombre("Consumidor Final");
                cliente.setEstado(TipoEstadoC.HABILITADO);
                DBM.getJpaController(Clientes.class).create(cliente);
            }
        }

        // The amount comes from the sale line and is passed together with the fine to the dialog;
        // the plate identifies the vehicle there.
        double monto = detalleVenta.getMontoPrecio();
        PagoKioskoForm pagoform = new PagoKioskoForm(this, true, registro.getVehiculo().getPlaca());
        pagoform.setMonto(monto, this.multa);
        pagoform.setLocationRelativeTo(null);
        // isDone is read after setVisible returns, so the flow depends on the dialog blocking
        // until it closes; the result is read before dispose.
        pagoform.setVisible(true);
        boolean flag = pagoform.isDone();
        pagoform.dispose();

        // Payment not done: the record becomes MULTA with the fine amount, and no sale is created.
        // A customer created above remains saved.
        if (!flag) {
            registro.setEstado(TipoEstadoDoc.MULTA);
            registro.setMulta(multa);
            DBM.getJpaController(Registros.class).edit(registro);
        } else {
            if (cliente != null) {
                // The stored customer name replaces the typed one in the field, though clearData
                // blanks it before the menu returns.
                txtNombre.setText(cliente.getNombre());
            }
            Ventas venta = new Ventas();
            venta.setCliente(cliente);
            venta.setDocumento(this.documentovn);
            // The sale number is the document's correlativo, as VentasForm takes it; a document
            // numbered by hand (correlativo 0) takes its last sale plus one.
            venta.setNumero(documentovn != null && documentovn.getCorrelativo() > 0 ? documentovn.getCorrelativo() : getNumeroDoc(documentovn));
            venta.setFecha(Sistema.getInstance().getDate());
            venta.setMonto(monto);
            venta.setParqueo(parqueo);
            venta.setUsuario(Sesion.getInstance().getUsuario());
            venta.setRegistro(registro);
            venta.setEstado(TipoEstadoOpe.OPERADO);

            List<DetalleVenta> detallelist = new ArrayList<>();
            // The sale has exactly one line, the parking charge.
            detallelist.add(detalleVenta);

            // VentaJPA is built on the factory behind the shared entity manager and saves sale,
            // line and record together. The invoice prints only when saveData reports success.
            VentaJPA ventajpa = new VentaJPA(DBM.getEntityManager().getEntityManagerFactory());
            ventajpa.setSaveData(venta, detallelist, registro);
            if (ventajpa.saveData()) {
                imprimirFactura(venta);
            }
        }
        // Reached after the dialog on every outcome: state is cleared and the menu is shown.
        clearData();
        panelPrincipal.remove(panelPago);
        panelPrincipal.add(panelMenu);
    }

    /**
     * Highlights a key while the mouse button is down.
     */
    private void keyPressed(MouseEvent evt) {
        JLabel key = (JLabel) evt.getSource();
        key.setBackground(SELECTED_COLOR);
    }

    /**
     * Restores the default colour on release, which also replaces any hover grey.
     */
    private void keyReleased(MouseEvent evt) {
        JLabel key = (JLabel) evt.getSource();
        key.setBackground(DEFAULT_KEY_COLOR);
    }

    /**
     * Turns a click into a synthetic keystroke through Keyboard. Modifier keys latch: a first
     * click presses, a second releases. Lock keys are typed once to toggle their state. Any other
     * code is typed, and then every latched modifier is released, so a latched Shift affects only
     * the next key. Example: Shift then A types one shifted A and leaves Shift up.
     */
    private void keyClicked(MouseEvent evt) {
        JLabel key = (JLabel) evt.getSource();
        // The key code comes from the label name; a name that is not a number literal makes this
        // throw NumberFormatException.
        int keycode = Integer.decode(key.getName());
        boolean specialkey = false;
        switch (keycode) {
            case KeyEvent.VK_ALT -> {
                if (Keyboard.isAltPressed()) {
                    Keyboard.releaseKey(KeyEvent.VK_ALT);
                } else {
                    Keyboard.pressKey(KeyEvent.VK_ALT);
                }
                specialkey = true;
            }
            case KeyEvent.VK_CAPS_LOCK -> {
                Keyboard.typeKey(KeyEvent.VK_CAPS_LOCK);
                specialkey = true;
            }
            case KeyEvent.VK_CONTROL -> {
                if (Keyboard.isCtrlPressed()) {
                    Keyboard.releaseKey(KeyEvent.VK_CONTROL);
                } else {
                    Keyboard.pressKey(KeyEvent.VK_CONTROL);
                }
                specialkey = true;
            }
            case KeyEvent.VK_ENTER -> setVisible(false);
            case KeyEvent.VK_ESCAPE -> // Escape Key
                setVisible(false);
            case KeyEvent.VK_NUM_LOCK -> {
                Keyboard.typeKey(KeyEvent.VK_NUM_LOCK);
                specialkey = true;
            }
            case KeyEvent.VK_SCROLL_LOCK -> {
                Keyboard.typeKey(KeyEvent.VK_SCROLL_LOCK);
                specialkey = true;
            }
            case KeyEvent.VK_SHIFT -> {
                if (Keyboard.isShiftPressed()) {
                    Keyboard.releaseKey(KeyEvent.VK_SHIFT);
                } else {
                    Keyboard.pressKey(KeyEvent.VK_SHIFT);
                }
                specialkey = true;
            }
            case KeyEvent.VK_WINDOWS -> {
                if (Keyboard.isWinPressed()) {
                    Keyboard.releaseKey(KeyEvent.VK_WINDOWS);
                } else {
                    Keyboard.pressKey(KeyEvent.VK_WINDOWS);
                }
                specialkey = true;
            }
            // Code 0x00FF only toggles IS_FUNCTION_KEY_PRESSED and sends nothing through Keyboard.
            case 0x00FF -> {
                IS_FUNCTION_KEY_PRESSED = !IS_FUNCTION_KEY_PRESSED;
                specialkey = true;
            }
            default -> {
            }
        }

        // Special keys have already been handled above; every other code is typed into the focused
        // component.
        if (!specialkey) {
            Keyboard.typeKey(keycode);
            Keyboard.releaseAllSpecialKeys();
        }
    }

    /**
     * Greys a key on hover, except a modifier or lock key whose state is on, whose colour is left
     * alone. Each case returns from the method while that state is on; otherwise control falls
     * through to the colour change.
     */
    private void keyMouseEntered(MouseEvent evt) {
        JLabel source = (JLabel) evt.getSource();
        int keycode = Integer.decode(source.getName());
        switch (keycode) {
            case KeyEvent.VK_ALT -> {
                if (Keyboard.isAltPressed()) {
                    return;
                }
            }
            case KeyEvent.VK_CAPS_LOCK -> {
                if (Keyboard.isCapsLockOn()) {
                    return;
                }
            }
            case KeyEvent.VK_CONTROL -> {
                if (Keyboard.isCtrlPressed()) {
                    return;
                }
            }
            case KeyEvent.VK_NUM_LOCK -> {
                if (Keyboard.isNumLockOn()) {
                    return;
                }
            }
            case KeyEvent.VK_SCROLL_LOCK -> {
                if (Keyboard.isScrollLockOn()) {
                    return;
                }
            }
            case KeyEvent.VK_SHIFT -> {
                if (Keyboard.isShiftPressed()) {
                    return;
                }
            }
            case KeyEvent.VK_WINDOWS -> {
                if (Keyboard.isWinPressed()) {
                    return;
                }
            }
            case 0x00FF -> {
                if (IS_FUNCTION_KEY_PRESSED) {
                    return;
                }
            }
            default -> {
            }
        }
        // Reached for ordinary keys, and for special keys whose state is off.
        source.setBackground(Color.GRAY);
    }

    /**
     * Mirrors keyMouseEntered: restores the default colour when the pointer leaves, unless the
     * key's modifier or lock state is on.
     */
    private void keyMouseExited(MouseEvent evt) {
        JLabel source = (JLabel) evt.getSource();
        int keycode = Integer.decode(source.getName());
        switch (keycode) {
            case KeyEvent.VK_ALT -> {
                if (Keyboard.isAltPressed()) {
                    return;
                }
            }
            case KeyEvent.VK_CAPS_LOCK -> {
                if (Keyboard.isCapsLockOn()) {
                    return;
                }
            }
            case KeyEvent.VK_CONTROL -> {
                if (Keyboard.isCtrlPressed()) {
                    return;
                }
            }
            case KeyEvent.VK_NUM_LOCK -> {
                if (Keyboard.isNumLockOn()) {
                    return;
                }
            }
            case KeyEvent.VK_SCROLL_LOCK -> {
                if (Keyboard.isScrollLockOn()) {
                    return;
                }
            }
            case KeyEvent.VK_SHIFT -> {
                if (Keyboard.isShiftPressed()) {
                    return;
                }
            }
            case KeyEvent.VK_WINDOWS -> {
                if (Keyboard.isWinPressed()) {
                    return;
                }
            }
            case 0x00FF -> {
                if (IS_FUNCTION_KEY_PRESSED) {
                    return;
                }
            }
            default -> {
            }
        }
        source.setBackground(DEFAULT_KEY_COLOR);
    }

    /**
     * Checks the sale resolution in this order: expiry date passed, correlativo beyond the last
     * authorised number, then few numbers left. Either of the first two leads to a warning dialog,
     * the resolution saved as DESHABILITADO, and a false result. The third only writes a notice
     * into lblMensaje and returns true.
     */
    private boolean validarResolucion(Resoluciones resolucion) {
        lblMensaje.setText("");
        // Expired only when the system date is strictly after the expiry date, so the expiry day
        // itself still passes.
        if (Sistema.getInstance().getDate().after(resolucion.getFechaVen())) {
            lblMensaje.setText("Rango de Facturas vencidas.");
        } else if (resolucion.getCorrelativo() > resolucion.getNumeroFin()) {
            lblMensaje.setText("El número de Factura excede el rango autorizado.");
        } else if ((resolucion.getNumeroFin() - resolucion.getCorrelativo() + 1) <= resolucion.getCantidadMin()) {
            lblMensaje.setText("El rango autorizado de Facturas concluye en " + resolucion.getNumeroFin() + ".  Facturas Restantes: " + (resolucion.getNumeroFin() + 1 - resolucion.getCorrelativo()));
            return true;
        } else {
            return true;
        }

        // The expiry and range branches are the only ones that reach this point, and both have
        // just set a message.
        if (!lblMensaje.getText().isEmpty()) {
            JOptionPane.showMessageDialog(null, lblMensaje.getText(), "Mensaje", JOptionPane.WARNING_MESSAGE);
            resolucion.setEstado(TipoEstado.DESHABILITADO);
            // The disabled state is saved through the JPA controller, while the same object stays
            // referenced by documentovn.
            DBM.getJpaController(Resoluciones.class).edit(resolucion);
            return false;
        }
        return true;
    }

    /**
     * Only a resolution-type sale document is checked. Any other document, or none, leaves flagRes
     * as it was.
     */
    private void verificarResolucion() {
        // Cleared first, so a message from an earlier check does not linger when the document is
        // not a resolution.
        lblMensaje.setText("");
        if (documentovn != null && documentovn instanceof Resoluciones) {
            if (!validarResolucion((Resoluciones) documentovn)) {
                this.flagRes = true;
            }
        }
    }
}
