package landelin.utl;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Query;
import javax.swing.JOptionPane;

import landelin.Sesion;
import landelin.bns.PrinterDoco;
import landelin.com.DBM;
import landelin.ent.Bitacora;
import landelin.ent.Cajas;
import landelin.enu.TipoUsuario;

/**
 * Shared helpers of the program: printer settings, the bitacora, supervisor checks and the balance
 * of a caja.
 */
public class ParkingTools {

    /**
     * Reads the printer settings saved for a document, or null when it has none.
     */
    public static PrinterDoco getPrinterDoco(String documento) {
        File file = new File(Sesion.PRINTERDOCO_PATH + documento + ".xml");
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            return (PrinterDoco) new XStream().fromXML(fis);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Writes a bitacora row for the session's user and terminal. ctype is the simple name of the
     * entity class that identidad belongs to, or null.
     */
    public static void guardarBitacora(Integer identidad, Class ctype, String descripcion) {
        Date now = Calendar.getInstance().getTime();
        Bitacora bitacora = new Bitacora();
        bitacora.setFecha(now);
        bitacora.setHora(now);
        bitacora.setUsuario(Sesion.getInstance().getUsuario());
        bitacora.setTerminal(Sesion.getInstance().getTerminal());
        bitacora.setIdEntidad(identidad);
        bitacora.setCtype(ctype != null ? ctype.getSimpleName() : null);
        bitacora.setDescripcion(descripcion);
        DBM.getJpaController(Bitacora.class).create(bitacora);
    }

    /**
     * True for a user of a SUPERVISOR group, or when nobody is logged in. Otherwise the message is
     * shown and false returned.
     */
    public static boolean validarUsuario(String mensaje) {
        if (Sesion.getInstance().getUsuario() == null
                || Sesion.getInstance().getUsuario().getGrupo().getTipo() == TipoUsuario.SUPERVISOR) {
            return true;
        }
        JOptionPane.showMessageDialog(null, mensaje, "Mensaje", JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * The caja's ingreso minus egreso before the given date.
     */
    public static Double getSaldoCajaAnt(Cajas caja, Date fecha) {
        Query qr = DBM.getEntityManager().createQuery("SELECT SUM(m.ingreso) - SUM(m.egreso) FROM MovCaja m WHERE m.idcaja = :caja AND m.fecha < :fecha");
        qr.setParameter("caja", caja);
        qr.setParameter("fecha", fecha);
        Object saldo = qr.getSingleResult();
        return saldo != null ? ((Number) saldo).doubleValue() : 0.0D;
    }
}
