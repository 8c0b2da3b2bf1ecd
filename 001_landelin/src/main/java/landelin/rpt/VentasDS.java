/*
 * Feeds the detail lines of one sale to a JasperReports report. The constructor loads every
 * DetalleVenta whose idventa matches the given Ventas, ordered by orden, through the entity
 * manager from DBM. The report engine then calls next to move a cursor and getFieldValue to read
 * named fields of the current line, some of them taken from the line's Servicio.
 */
package landelin.rpt;

import java.util.List;

import javax.persistence.Query;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import landelin.com.DBM;
import landelin.ent.DetalleVenta;
import landelin.ent.Ventas;

/**
 * Datasource de Ventas para reportes
 */

public class VentasDS implements JRDataSource {
    /**
     * Rows fetched by cargarDatos; a later call replaces the whole list.
     */
    protected List<DetalleVenta> detalleList;
    /**
     * Cursor into detalleList; it starts before the first row so that the first call to next moves
     * it to 0.
     */
    protected int indice=-1;
    
    public VentasDS(Ventas venta){
        cargarDatos(venta);
    }
    
    @Override
    public boolean next() throws JRException {
        // Increments first, then compares: with three rows, calls return true at indices 0, 1 and
        // 2 and false at 3; an empty list returns false on the first call.
        return ++indice < detalleList.size();
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor;
        // Valid only after next has returned true; before that indice is -1 and get throws.
        DetalleVenta detalle = detalleList.get(indice);
        switch(jrf.getName()) {
            case "codigo":
                valor = detalle.getServicio().getCodigo();
                break;
            case "cantidad":
                valor = detalle.getCantidad();
                break;
            case "descripcion":
                valor = detalle.getServicio().getDescripcion();
                break;
            case "detalle":
                valor = detalle.getServicio().getDetalle();
                break;
            case "precio":
                valor = detalle.getPrecio();
                break;                
            case "descuento":
                valor = detalle.getDescuento();
                break;
            case "preciolista":
                valor = detalle.getPrecioLista();
                break;
            case "costo":
                valor = detalle.getCosto();
                break;
            // monto and montoprecio both return getMontoPrecio.
            case "monto":
                valor = detalle.getMontoPrecio();
                break;   
            case "montocosto":
                valor = detalle.getMontoCosto();
                break;                
            case "montoprecio":
                valor = detalle.getMontoPrecio();
                break;                
            case "observaciones":
                valor = detalle.getObservaciones();
                break;                   
            // Unknown field names give null rather than an error.
            default:
                valor=null;
            }        
        return valor;
    }
    
    public void cargarDatos(Ventas ventas){
        // The parameter bound below is the Ventas entity itself, so idventa is compared against
        // that entity.
        Query qr=DBM.getEntityManager().createQuery("SELECT d FROM DetalleVenta d WHERE d.idventa = :venta ORDER BY d.orden", DetalleVenta.class);
        qr.setParameter("venta", ventas);
        detalleList=qr.getResultList();
    }
    
}
