/*
 * Builds a cash book from cash register movements. Each register's block opens with a "Saldo
 * Anterior" row, and every movement after it carries a running balance. Every cargarDatos overload
 * ends in the four-argument version, which picks one of three queries and turns each MovCaja into
 * a DetalleMovimiento row. Balances are kept as two-decimal BigDecimal values and only become
 * double when stored in a row. The table is read-only and starts empty.
 */
package landelin.rpt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.bns.DetalleMovimiento;
import landelin.com.DBM;
import landelin.ent.Cajas;
import landelin.ent.MovCaja;
import landelin.ent.OperacionesCaja;
import landelin.utl.ParkingTools;

public class MovCajaTM extends AbstractTableModel {

    protected String[] columnNames;
    List<DetalleMovimiento> detalleList;

    public MovCajaTM() {
        this.columnNames = new String[8];

        columnNames[0] = "Caja";
        columnNames[1] = "Fecha";
        columnNames[2] = "Documento de Caja";
        columnNames[3] = "Descripcion";
        columnNames[4] = "Forma de Pago";
        columnNames[5] = "Ingreso";
        columnNames[6] = "Egreso";
        columnNames[7] = "Saldo";
        this.detalleList = new ArrayList<DetalleMovimiento>();
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0) {
            return columnNames[column];
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Columns 5 to 7 report Double.class, so DynamicTableReport formats them as #,##0.00 and may
     * total them.
     */
    @Override
    public Class getColumnClass(int column) {

        switch (column) {
            case 1:
                return Date.class;
            case 5:
            case 6:
            case 7:
                return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        DetalleMovimiento detalle = detalleList.get(row);
        switch (column) {
            case 0:
                return detalle.getCuenta();
            case 1:
                return detalle.getFecha();
            case 2:
                // Only movements linked to a document show "document No. number". Opening-balance
                // rows and movements without a document leave the cell empty.
                if (detalle.getDocumento() != null) {
                    return detalle.getDocumento() + " No. " + detalle.getNumero();
                }
                return null;
            case 3:
                return detalle.getDescripcion();
            case 4:
                return detalle.getFormaPago();
            case 5:
                return detalle.getIngreso();
            case 6:
                return detalle.getEgreso();
            case 7:
                return detalle.getSaldo();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

    }

    @Override
    public int getRowCount() {
        return detalleList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Rebuilds the book for one operation's register and day, keeping only movements of operations
     * whose id is lower than this one's.
     */
    public void cargarDatos(OperacionesCaja operacion) {

        cargarDatos(operacion.getFecha(), operacion.getFecha(), null, operacion);

    }

    public void cargarDatos(Date fecha1, Date fecha2) {

        cargarDatos(fecha1, fecha2, null, null);

    }

    /**
     * caja and operacion are both optional. When operacion is set it takes precedence; otherwise a
     * null caja lists every register in the date range.
     */
    public void cargarDatos(Date fecha1, Date fecha2, Cajas caja, OperacionesCaja operacion) {
        BigDecimal saldo = new BigDecimal("0.00");
        // Zero means no register has been seen yet, so the first movement always opens a block
        // unless its register id is itself 0.
        int idanterior = 0;
        // Detaches cached entities so the amounts are read from the database as currently stored.
        DBM.getEntityManager().clear();
        detalleList = new ArrayList<DetalleMovimiento>();
        Query qr;
        if (operacion != null) {
            qr = DBM.getEntityManager().createQuery("SELECT m FROM MovCaja m "
                    + "WHERE m.idcaja = :caja "
                    + "AND m.fecha BETWEEN :fechaini AND :fechafin "
                    + "AND m.idoperacion.idoperacion < :idoperacion "
                    + "ORDER BY m.fecha, m.idmovcaja", MovCaja.class);
            qr.setParameter("caja", operacion.getCaja());
            qr.setParameter("idoperacion", operacion.getIdoperacion());
        } else if (caja == null) {
            // Ordering by register first keeps each register's movements together, which the block
            // detection below depends on.
            qr = DBM.getEntityManager().createQuery("SELECT m FROM MovCaja m "
                    + "WHERE m.fecha BETWEEN :fechaini AND :fechafin "
                    + "ORDER BY m.idcaja, m.fecha, m.idmovcaja", MovCaja.class);

        } else {
            qr = DBM.getEntityManager().createQuery("SELECT m FROM MovCaja m "
                    + "WHERE m.idcaja = :caja "
                    + "AND m.fecha BETWEEN :fechaini AND :fechafin "
                    + "ORDER BY m.fecha, m.idmovcaja", MovCaja.class);
            qr.setParameter("caja", caja);
        }
        qr.setParameter("fechaini", fecha1);
        qr.setParameter("fechafin", fecha2);

        List<MovCaja> resultList = qr.getResultList();
        DetalleMovimiento detallemov;
        if (!resultList.isEmpty()) {
            for (MovCaja movcaja : resultList) {
                // A change of register id starts a new block. The running balance resets to the
                // value ParkingTools.getSaldoCajaAnt gives for that register and the movement's
                // date.
                if (idanterior != movcaja.getCaja().getIdcaja()) {
                    idanterior = movcaja.getCaja().getIdcaja();

                    // The prior balance is converted through its string form and rounded half-even
                    // to two decimals before use.
                    saldo = new BigDecimal(ParkingTools.getSaldoCajaAnt(movcaja.getCaja(), movcaja.getFecha()).toString()).setScale(2, RoundingMode.HALF_EVEN);
                    detallemov = new DetalleMovimiento();
                    detallemov.setCuenta(movcaja.getCaja().getDescripcion());
                    detallemov.setDescripcion("Saldo Anterior");
                    detallemov.setFecha(movcaja.getFecha());
                    detallemov.setSaldo(saldo.doubleValue());
                    detalleList.add(detallemov);
                }
                detallemov = new DetalleMovimiento();
                detallemov.setCuenta(movcaja.getCaja().getDescripcion());
                if (movcaja.getOperacion() != null) {
                    if (movcaja.getOperacion().getDocumento() != null) {
                        detallemov.setDocumento(movcaja.getOperacion().getDocumento().getDescripcion());
                        detallemov.setNumero(movcaja.getOperacion().getNumero());
                    }
                }
                // Every movement row is labeled "EFECTIVO" as its form of payment.
                detallemov.setFormaPago("EFECTIVO");
                detallemov.setDescripcion(movcaja.getDescripcion());
                detallemov.setFecha(movcaja.getFecha());
                detallemov.setIngreso(movcaja.getIngreso());
                detallemov.setEgreso(movcaja.getEgreso());
                // Building from the string form keeps the decimal digits as printed, without
                // binary double expansion. For example, a prior balance of 100.00, then ingreso
                // 50.00 and egreso 20.00, gives 130.00; a later egreso of 30.00 brings it to
                // 100.00.
                BigDecimal value = new BigDecimal(movcaja.getIngreso().toString());
                value = value.subtract(new BigDecimal(movcaja.getEgreso().toString()));
                saldo = saldo.add(value).setScale(2, RoundingMode.HALF_EVEN);
                detallemov.setSaldo(saldo.doubleValue());
                detalleList.add(detallemov);

            }

        }

    }

}
