/*
 * Lists individual sales issued under resolution documents within a date range, for a read-only
 * Swing table. Without a state the table has eleven columns, including an Estado column that
 * labels each sale EMITIDA or ANULADA; with a state it has ten and that column is left out.
 * Because the two layouts place Fecha Res., Del and Al at different indexes, getColumnClass and
 * getValueAt dispatch on the lowercased header instead of position. cargarDatos fills ventasList
 * and must run before rows are read.
 */
package landelin.rpt;

import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Resoluciones;
import landelin.ent.Ventas;
import landelin.enu.TipoEstadoOpe;

public class SatVentasTM extends AbstractTableModel {

    protected String columnNames[];
    List<Ventas> ventasList;
    TipoEstadoOpe estado;

    public SatVentasTM() {
        this(null);
    }

    public SatVentasTM(TipoEstadoOpe estado) {
        // Indexes 7 onward are set per layout and 0 to 6 after, so Del, for example, sits at index
        // 9 in the eleven-column layout and at 8 in the ten-column one.
        if (estado == null) {
            columnNames = new String[11];
            columnNames[7] = "Estado";
            columnNames[8] = "Fecha Res.";
            columnNames[9] = "Del";
            columnNames[10] = "Al";
        } else {
            columnNames = new String[10];
            columnNames[7] = "Fecha Res.";
            columnNames[8] = "Del";
            columnNames[9] = "Al";
        }
        columnNames[0] = "Fecha";
        columnNames[1] = "Documento";
        columnNames[2] = "Numero";
        columnNames[3] = "Resolucion";
        columnNames[4] = "NIT";
        columnNames[5] = "Cliente";
        columnNames[6] = "Monto";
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
            case "fecha res.":
                return Date.class;
            case "numero":
            case "del":
            case "al":
                return Long.class;
            case "monto":
            case "descuento":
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
                // Documento joins descripcion and serie, so "Factura" and "B" give "Factura Serie
                // B"; a sale without a document yields null.
                if (venta.getDocumento() != null) {
                    return venta.getDocumento().getDescripcion() + " Serie " + venta.getDocumento().getSerie();
                } else {
                    return null;
                }
            case "numero":
                return venta.getNumero();
            case "resolucion":
                if (venta.getDocumento() instanceof Resoluciones) {
                    return ((Resoluciones) venta.getDocumento()).getResolucion();
                } else {
                    return null;
                }
            case "nit":
                // NIT and Cliente dereference the sale's cliente directly, so each listed sale
                // needs one.
                return venta.getCliente().getNit();
            case "cliente":
                return venta.getCliente().getNombre();
            case "monto":
                // Any sale not in OPERADO shows an amount of 0.0 rather than its stored monto.
                if (venta.getEstado() == TipoEstadoOpe.OPERADO) {
                    return venta.getMonto();
                } else {
                    return 0.0;
                }
            case "estado":
                if (venta.getEstado() == TipoEstadoOpe.OPERADO) {
                    return "EMITIDA";
                } else {
                    return "ANULADA";
                }
            case "fecha res.":
                if (venta.getDocumento() instanceof Resoluciones) {
                    return ((Resoluciones) venta.getDocumento()).getFecha();
                } else {
                    return null;
                }
            case "del":
                // Here Del and Al are the resolution's numeroIni and numeroFin, the bounds of its
                // range, not the sale numbers that the summary model puts under the same headers.
                if (venta.getDocumento() instanceof Resoluciones) {
                    return ((Resoluciones) venta.getDocumento()).getNumeroIni();
                } else {
                    return null;
                }
            case "al":
                if (venta.getDocumento() instanceof Resoluciones) {
                    return ((Resoluciones) venta.getDocumento()).getNumeroFin();
                } else {
                    return null;
                }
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
        // With no state, sales in every state are listed, which is what the Estado column tells
        // apart; otherwise only sales in the given state appear.
        if (estado == null) {
            qr = DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE TYPE(v.iddocumento) = :type "
                    + "AND v.fecha BETWEEN :fecha1 AND :fecha2 ORDER BY v.fecha, v.numero", Ventas.class);
        } else {
            qr = DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE TYPE(v.iddocumento) = :type "
                    + "AND v.estado = :estado AND v.fecha BETWEEN :fecha1 AND :fecha2 ORDER BY v.fecha, v.numero", Ventas.class);
            qr.setParameter("estado", estado.getValue());
        }
        // TYPE keeps only sales whose iddocumento is a Resoluciones entity, BETWEEN makes both
        // dates inclusive, and rows come in date then number order.
        qr.setParameter("type", Resoluciones.class);
        qr.setParameter("fecha1", fecha1);
        qr.setParameter("fecha2", fecha2);
        // The typed query returns Ventas entities directly, so unlike the summary models nothing
        // is repacked.
        ventasList = qr.getResultList();
    }

}
