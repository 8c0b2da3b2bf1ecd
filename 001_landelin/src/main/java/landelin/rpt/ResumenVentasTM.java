/*
 * Summarises completed sales per day and parqueo for a read-only Swing table with four columns:
 * date, number of sales, amount and parqueo. cargarDatos runs an aggregate query and repacks each
 * result tuple into a transient Ventas, whose longValue carries the sale count. getColumnClass and
 * getValueAt then pick fields by lowercased header name. Rows exist only after cargarDatos, which
 * creates ventasList.
 */
package landelin.rpt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Parqueos;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstadoOpe;

public class ResumenVentasTM extends AbstractTableModel {

    protected String columnNames[] = new String[4];
    List<Ventas> ventasList;

    public ResumenVentasTM() {
        this(null);
    }

    public ResumenVentasTM(TipoEstadoOpe estado) {
        columnNames[0] = "Fecha";
        columnNames[1] = "No. Ventas";
        columnNames[2] = "Monto";
        columnNames[3] = "Parqueo";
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
        switch (columnNames[column].toLowerCase()) {
            case "fecha":
                return Date.class;
            case "no. ventas":
                return Long.class;
            case "monto":
                return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Ventas venta = ventasList.get(row);
        switch (columnNames[column].toLowerCase()) {
            case "fecha":
                return venta.getFecha();
            case "no. ventas":
                // No. Ventas comes from longValue, where cargarDatos stored the group's count.
                return venta.getLongValue();
            case "monto":
                return venta.getMonto();
            case "parqueo":
                return venta.getParqueo().getDescripcion();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public int getRowCount() {
        return ventasList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    public void cargarDatos(Date fecha1, Date fecha2) {
        // Only VENTA-type documents in the OPERADO state count, dates are inclusive, and each
        // group is one date and parqueo pair; for example, three operated sales totalling 45.0 at
        // one parqueo on one day yield a single row with count 3 and amount 45.0.
        Query qr = DBM.getEntityManager().createQuery("SELECT v.fecha, COUNT(v.idventa), SUM(v.monto), v.idparqueo "
                + "FROM Ventas v WHERE v.iddocumento.tipo = :tipo AND v.fecha BETWEEN :fecha1 AND :fecha2  "
                + "AND v.estado = :estado GROUP BY v.fecha, v.idparqueo ORDER BY v.fecha, v.idparqueo");
        qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
        qr.setParameter("fecha1", fecha1);
        qr.setParameter("fecha2", fecha2);
        qr.setParameter("estado", TipoEstadoOpe.OPERADO.getValue());
        List<Object[]> objectlist = qr.getResultList();
        ventasList = new ArrayList();
        // Tuple positions follow the SELECT order: fecha, COUNT, SUM, then the parqueo entity.
        for (Object[] object : objectlist) {
            Ventas ventas = new Ventas();
            ventas.setFecha((Date) object[0]);
            // JPQL COUNT returns a Long, which is also the class the No. Ventas column reports.
            ventas.setLongValue((Long) object[1]);
            ventas.setMonto((Double) object[2]);
            ventas.setParqueo((Parqueos)object[3]);
            ventasList.add(ventas);
        }
    }

}
