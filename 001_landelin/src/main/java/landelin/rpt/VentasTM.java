/*
 * Read-only Swing table model listing the sales of one document type within a date range.
 * cargarDatos clears the shared entity manager and queries Ventas by the document type's value and
 * a fecha range, ordered by fecha and numero. It stores the list that getRowCount and getValueAt
 * then read, so it must run before the table asks for rows, because ventasList starts out null.
 * Headers, column types and cell values are all chosen by fixed column indices 0 to 11, so the
 * three lookups must stay in step.
 */
package landelin.rpt;

import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstadoOpe;

public class VentasTM extends AbstractTableModel {
    /**
     * Twelve headers, one for each column index used in getValueAt and getColumnClass.
     */
    protected String[] columnNames = new String[12];
    List<Ventas> ventasList;
    
    public VentasTM() {

        columnNames[0] = "Parqueo";
        columnNames[1] = "Fecha";
        columnNames[2] = "Documento";
        columnNames[3] = "Serie";
        columnNames[4] = "Numero";
        columnNames[5] = "NIT";
        columnNames[6] = "Cliente";
        columnNames[7] = "Empresa";
        columnNames[8] = "Monto";
        columnNames[9] = "Observaciones";
        columnNames[10] = "Usuario";
        columnNames[11] = "Estado";
    }

    @Override
    public String getColumnName(int column) {
        // A negative index gives an empty header; an index of 12 or more still throws.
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
                return Date.class;
            case 4:
                return Long.class;
            case 8:     
                return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Ventas venta = ventasList.get(row);
        switch (column) {
            case 0:
                return venta.getParqueo().getDescripcion();
            case 1:
                return venta.getFecha();
            case 2:
                // Documento and Usuario may be null, and the cell is then empty.
                if (venta.getDocumento() != null) {
                    return venta.getDocumento().getDescripcion();
                }   
                return null;
            case 3:
                if (venta.getDocumento() != null) {
                    return venta.getDocumento().getSerie();
                }                   
                return null;
            case 4:
                return venta.getNumero();
            case 5:
                return venta.getCliente().getNit();                 
            case 6:
                return venta.getCliente().getNombre(); 
            case 7:
                return venta.getCliente().getEmpresa();                    
            case 8:
                // Only OPERADO sales show their monto; any other state shows 0.0.
                if (venta.getEstado() == TipoEstadoOpe.OPERADO) {
                    return venta.getMonto();
                }                    
                return 0.0;
            case 9:
                return venta.getObservaciones();  
            case 10:
                if (venta.getUsuario() != null) {
                    return venta.getUsuario().getNombre();
                }                    
                return null; 
            case 11:
                // Every state other than OPERADO is shown as ANULADA.
                if (venta.getEstado() == TipoEstadoOpe.OPERADO) {
                    return "OPERADA";
                }                    
                return "ANULADA";                   
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // The empty switch ignores every edit, which matches isCellEditable always returning
        // false.
        switch (column) {
            default:
        }
    }

    @Override
    public int getRowCount() {
        return ventasList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public void cargarDatos(TipoDocumento tipo, Date fechaInicial, Date fechaFinal){
        // Clearing the persistence context makes the query read entities from the database rather
        // than return copies already held in it.
        DBM.getEntityManager().clear();
        // BETWEEN includes both fechaInicial and fechaFinal; the tipo parameter is the enum's
        // getValue, not the enum itself.
        Query qr=DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE v.iddocumento.tipo = :tipo AND v.fecha BETWEEN :fecha1 AND :fecha2 ORDER BY v.fecha, v.numero", Ventas.class);
        qr.setParameter("tipo", tipo.getValue());
        qr.setParameter("fecha1", fechaInicial);
        qr.setParameter("fecha2", fechaFinal);
        ventasList = qr.getResultList();         
    }
}
