/*
 * Read-only Swing table model summarizing operations of one document type for a given parqueo and
 * date range. The document type is fixed at construction. cargarDatos runs an aggregate JPQL query
 * over operation detail lines and wraps each grouped result in a Ventas object whose montoCosto
 * holds the group's total cost. Cells are read from those objects, so the list stays unset until
 * cargarDatos has run.
 */
package landelin.rpt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Documentos;
import landelin.ent.Parqueos;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;

public class OperacionesTM extends AbstractTableModel {
    
    protected String[] columnNames;
    List<Ventas> operacionesList;
    /**
     * Document type applied as a filter on every load.
     */
    private final TipoDocumento tipo;
    
    public OperacionesTM(TipoDocumento tipo) {
        this.columnNames = new String[5];
        columnNames[0] = "Fecha";
        columnNames[1] = "Documento";
        columnNames[2] = "Numero";
        columnNames[3] = "Monto";
        columnNames[4] = "Observaciones";
        this.tipo = tipo;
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
    
    @Override
    public Class getColumnClass(int column) {
        
        switch (column) {
            
            case 0:
                return Date.class;
            case 2:
                // Column 3 reports Double.class, so a report built from this table formats it with
                // two decimals and may total it.
                return Long.class;
            case 3:
                return Double.class;
            default:
                return String.class;
        }
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        Ventas operacion = operacionesList.get(row);
        switch (column) {
            case 0:
                return operacion.getFecha();
            case 1:
                if (operacion.getDocumento() != null) {
                    // The document cell shows the Documentos object's toString result.
                    return operacion.getDocumento().toString();
                }
                return null;
            case 2:
                return operacion.getNumero();
            case 3:
                return operacion.getMontoCosto();
            case 4:
                return operacion.getObservaciones();
            default:
                return null;
        }
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        
    }
    
    @Override
    public int getRowCount() {
        return operacionesList.size();
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public void cargarDatos(Parqueos almacen, Date fecha1, Date fecha2) {
        
        DBM.getEntityManager().clear();
        

        Query qr = DBM.getEntityManager().createQuery("SELECT d.idoperacion.fecha, "
                + "d.idoperacion.iddocumento, "
                + "d.idoperacion.numero, "
                + "d.idoperacion.observaciones, "
                + "SUM(d.costo*(d.entrada + d.salida)) "
                + "FROM DetalleOperacion d "
                + "WHERE d.idoperacion.idalmacen = :almacen "
                + "AND d.idoperacion.iddocumento.tipo = :tipo "
                + "AND d.idoperacion.fecha BETWEEN :fecha1 AND :fecha2 "
                + "GROUP BY d.idoperacion.fecha, "
                + "d.idoperacion.iddocumento, "
                + "d.idoperacion.numero, "
                + "d.idoperacion.observaciones "
                + "ORDER BY d.idoperacion.fecha, d.idoperacion.numero");
        // The enum's stored value is passed to compare with the document's tipo.
        qr.setParameter("tipo", tipo.getValue());       
        qr.setParameter("fecha1", fecha1);
        qr.setParameter("fecha2", fecha2);
        qr.setParameter("almacen", almacen);
        
        List<Object[]> objectlist = qr.getResultList();
        
        operacionesList = new ArrayList<Ventas>();
        
        for (Object[] object : objectlist) {
            Ventas operacion = new Ventas();
            operacion.setFecha((Date) object[0]);           
            // When there is no document, the number is left unset as well, even if the query
            // returned one.
            if (object[1] != null) {
                operacion.setDocumento((Documentos) object[1]);
                operacion.setNumero((Long) object[2]);
            }
            if (object[3]!=null) {
                operacion.setObservaciones(object[3].toString());
            }
            // The aggregate can come back as different numeric types, so it goes through its
            // string form to BigDecimal and then to double.
            BigDecimal monto = new BigDecimal(object[4].toString());
            operacion.setMontoCosto(monto.doubleValue());
            
            operacionesList.add(operacion);
            
        }
        
    }
    
}
