/*
 * Summarises sales made under resolution documents, one row per date and document, giving the
 * first and last numbers used, the total amount and the count of invoices. The optional state
 * passed to the constructor chooses between a query over every state and one limited to that
 * state. cargarDatos repacks each aggregate tuple into a transient Ventas, and getValueAt reads
 * those fields back by lowercased header name. ventasList exists only after cargarDatos has run.
 */
package landelin.rpt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Documentos;
import landelin.ent.Resoluciones;
import landelin.ent.Ventas;
import landelin.enu.TipoEstadoOpe;

public class SatResumenVentasTM extends AbstractTableModel {

    protected String columnNames[] = new String[7];
    List<Ventas> ventasList;
    TipoEstadoOpe estado;

    public SatResumenVentasTM() {
        this(null);
    }

    public SatResumenVentasTM(TipoEstadoOpe estado) {
        columnNames[0] = "Fecha";
        columnNames[1] = "Documento";
        columnNames[2] = "Resolucion";
        columnNames[3] = "Del";
        columnNames[4] = "Al";
        columnNames[5] = "Monto";
        columnNames[6] = "Facturas";
        this.estado = estado;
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
            case "facturas":
            case "del":
            case "al":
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
            case "documento":
                if (venta.getDocumento() != null) {
                    // Documento is the description and serie joined by " Serie "; a row without a
                    // document yields null.
                    return venta.getDocumento().getDescripcion() + " Serie " + venta.getDocumento().getSerie();
                } else {
                    return null;
                }
            case "resolucion":
                // Resolucion is filled only when the document is actually a Resoluciones, which
                // the query's TYPE filter requires.
                if (venta.getDocumento() instanceof Resoluciones) {
                    return ((Resoluciones) venta.getDocumento()).getResolucion();
                } else {
                    return null;
                }
            case "del":
                // Del and Al are the smallest and largest sale numbers in the group, held in
                // numero and longValue.
                return venta.getNumero();
            case "al":
                return venta.getLongValue();
            case "monto":
                return venta.getMonto();
            case "facturas":
                // The count was stored as text in observaciones, so it is parsed back to a Long
                // here.
                return Long.parseLong(venta.getObservaciones());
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
        Query qr;
        // Without a state, sales of every state fall into the groups, so amounts and counts
        // include them.
        if (estado == null) {
            qr = DBM.getEntityManager().createQuery("SELECT v.fecha, v.iddocumento, MIN(v.numero), MAX(v.numero), "
                    + "SUM(v.monto), COUNT(v.idventa) FROM Ventas v WHERE TYPE(v.iddocumento) = :type "
                    + "AND v.fecha BETWEEN :fecha1 AND :fecha2 GROUP BY v.fecha, v.iddocumento "
                    + "ORDER BY v.fecha, v.iddocumento");
        } else {
            qr = DBM.getEntityManager().createQuery("SELECT v.fecha, v.iddocumento, MIN(v.numero), MAX(v.numero), "
                    + "SUM(v.monto), COUNT(v.idventa) FROM Ventas v WHERE TYPE(v.iddocumento) = :type "
                    + "AND v.fecha BETWEEN :fecha1 AND :fecha2 AND v.estado = :estado "
                    + "GROUP BY v.fecha, v.iddocumento ORDER BY v.fecha, v.iddocumento");
            qr.setParameter("estado", estado.getValue());
        }
        // TYPE restricts iddocumento to the Resoluciones entity subtype, and BETWEEN makes both
        // dates inclusive.
        qr.setParameter("type", Resoluciones.class);
        qr.setParameter("fecha1", fecha1);
        qr.setParameter("fecha2", fecha2);
        // For example, sales numbered 101 to 105 on one document and date, totalling 250.0, come
        // back as one tuple giving Del 101, Al 105, Monto 250.0 and Facturas 5.
        List<Object[]> objectlist = qr.getResultList();
        ventasList = new ArrayList();
        // Summary rows reuse Ventas: numero = first number, longValue = last number, observaciones = count
        for (Object[] object : objectlist) {
            Ventas ventas = new Ventas();
            ventas.setFecha((Date) object[0]);
            ventas.setDocumento((Documentos) object[1]);
            ventas.setNumero((Long) object[2]);
            ventas.setLongValue((Long) object[3]);
            ventas.setMonto((Double) object[4]);
            ventas.setObservaciones(object[5].toString());
            ventasList.add(ventas);
        }
    }

}
