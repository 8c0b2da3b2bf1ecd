/*
 * Shows the log of changes to Resoluciones entities within a date range, one row per Bitacora
 * entry. cargarDatos selects entries whose ctype is "Resoluciones", pairs each with a reference to
 * the resolution named by its idEntidad, and wraps both in a BitacoraObject. getValueAt reads the
 * first seven columns from the resolution and the last three from the log entry. dataList starts
 * empty, so the table shows no rows before the first load.
 */
package landelin.rpt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.bns.BitacoraObject;
import landelin.com.DBM;
import landelin.ent.Bitacora;
import landelin.ent.Resoluciones;
import landelin.enu.TipoEstado;

public class SatBitacoraTM extends AbstractTableModel {

    protected String columnNames[];
    List<BitacoraObject> dataList;
    /**
     * Time of day with seconds and an AM/PM marker, used for the Hora Trans. column.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    public SatBitacoraTM() {
        columnNames = new String[10];
        columnNames[0] = "Resolucion";
        columnNames[1] = "Fecha Res.";
        columnNames[2] = "Fecha de Vencimiento";
        columnNames[3] = "Documento";
        columnNames[4] = "Del";
        columnNames[5] = "Al";
        columnNames[6] = "Estado";
        columnNames[7] = "Descripcion";
        columnNames[8] = "Fecha Trans.";
        columnNames[9] = "Hora Trans.";
        dataList = new ArrayList();
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0) {
            return columnNames[column];
        } else {
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {
        switch (column) {
            case 1:
            case 2:
            case 8:
                return Date.class;
            case 4:
            case 5:
                return Long.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        BitacoraObject bobject = dataList.get(row);
        // The cast holds because cargarDatos stores only Resoluciones in each BitacoraObject.
        Resoluciones resolucion = (Resoluciones) bobject.getObject();
        switch (column) {
            case 0:
                return resolucion.getResolucion();
            case 1:
                return resolucion.getFecha();
            case 2:
                return resolucion.getFechaVen();
            case 3:
                // Joins descripcion and serie; for example, "Factura" and "A" give "Factura Serie
                // A".
                return resolucion.getDescripcion() + " Serie " + resolucion.getSerie();
            case 4:
                return resolucion.getNumeroIni();
            case 5:
                return resolucion.getNumeroFin();
            case 6:
                // Only the HABILITADO state reads as VIGENTE; any other state, including null,
                // reads as AGOTADA.
                if (resolucion.getEstado() == TipoEstado.HABILITADO) {
                    return "VIGENTE";
                } else {
                    return "AGOTADA";
                }
            case 7:
                return bobject.getBitacora().getDescripcion();
            case 8:
                return bobject.getBitacora().getFecha();
            case 9:
                return timeFormat.format(bobject.getBitacora().getHora());
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    public void cargarDatos(Date fecha1, Date fecha2) {
        // Clearing the context first keeps the log entries and resolutions from being served from
        // stale cached copies.
        DBM.getEntityManager().clear();
        Query qr = DBM.getEntityManager().createQuery("SELECT b FROM Bitacora b WHERE b.ctype = :type AND b.fecha BETWEEN :fechaini AND :fechafin ORDER BY b.fecha, b.hora", Bitacora.class);
        // The ctype filter is the literal entity name, so only log entries about resolutions are
        // listed, in date then time order within the inclusive range.
        qr.setParameter("type", "Resoluciones");
        qr.setParameter("fechaini", fecha1);
        qr.setParameter("fechafin", fecha2);
        List<Bitacora> bitacoralist = qr.getResultList();
        dataList = new ArrayList();
        for (Bitacora bitacora : bitacoralist) {
            BitacoraObject bobject = new BitacoraObject();
            bobject.setBitacora(bitacora);
            // getReference may return an unloaded proxy without querying, so the resolution's
            // state is fetched when getValueAt first reads it, and a missing row surfaces only at
            // that point, as an EntityNotFoundException.
            Resoluciones resolucion = DBM.getEntityManager().getReference(Resoluciones.class, bitacora.getIdEntidad());
            bobject.setObject(resolucion);
            dataList.add(bobject);
        }
    }

}
