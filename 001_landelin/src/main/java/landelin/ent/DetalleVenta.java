/*
 * Persists one line of a sale, tying a service to its sale with a quantity, unit price, discount,
 * cost and display order, and adds transient fields for screen work. Setters for quantity, price
 * and discount round to the decimal counts held by the Sistema singleton, so those settings must
 * be available before values are assigned. Amount getters recompute quantity times price or cost
 * into one shared transient field rounded to two places, and setting an amount derives the unit
 * value back from the quantity. Lines sort by their order number, and equality uses only the
 * generated key.
 */
package landelin.ent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.tools.utl.NsrTools;

import landelin.Sistema;

@Entity
@Table(name = "detalleventa")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "DetalleVenta.findAll", query = "SELECT d FROM DetalleVenta d")})
public class DetalleVenta  implements Serializable, Comparable<DetalleVenta>  
{

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "iddetalle", nullable = false)
    protected Integer iddetalle;
    @Basic(optional = false)
    @Column(name = "cantidad", nullable = false)
    protected Double cantidad;
    @Basic(optional = false)
    @Column(name = "costo", nullable = true)
    private Double costo; 
    @Basic(optional = false)
    @Column(name = "precio", nullable = false)
    private Double precio; 
    @Basic(optional = false)
    @Column(name = "descuento", nullable = false)
    private Double descuento; 
    @Basic(optional = false)
    @Column(name = "observaciones", nullable = true, length = 200)
    private String observaciones;
    @Basic(optional = false)
    @Column(name = "orden", nullable = false)
    private Short orden;

    // Owning side of the link to the parent sale; the column cannot be null, so a line must have
    // its sale set before it is stored.
    @JoinColumn(name = "idventa", referencedColumnName = "idventa", nullable = false)
    @ManyToOne(optional = false)
    private Ventas idventa;
    
    @JoinColumn(name = "idservicio", referencedColumnName = "idservicio", nullable = false)
    @ManyToOne(optional = false)
    protected Servicios idservicio;
    
    // Scratch result shared by the price and cost calculations; it holds whichever amount was
    // computed last, so it is read only through getMontoPrecio or getMontoCosto, which recompute
    // it first.
    @Transient
    private double monto;
    
    @Transient
    private boolean aplicar;
    
    @Transient
    private AsignacionPrecios asgprecio;
    
    @Transient
    private Double saldo;
    
    @Transient
    private Double valortemp;

    
    // The default constructor zeroes the numeric fields so the arithmetic getters work on a fresh
    // line; the keyed constructors below leave price, cost, discount and the transient Double
    // fields null.
    public DetalleVenta() 
    {
        this.saldo = 0.00;
        this.valortemp = 0.00;
        this.cantidad = 0.00;
        this.precio = 0.00;
        this.costo = 0.00;
        this.monto = 0.00;
        this.orden = 0;
        this.descuento = 0.00;
        this.aplicar = false;
        this.asgprecio = null;
    }

    public DetalleVenta(Integer iddetalle) {
        this.iddetalle = iddetalle;
    }

    public DetalleVenta(Integer iddetalle, double cantidad, Short orden) {
        this.iddetalle = iddetalle;
        this.cantidad = cantidad;
        this.orden = orden;
    }

    public Integer getIddetalle() {
        return iddetalle;
    }

    public void setIddetalle(Integer iddetalle) {
        this.iddetalle = iddetalle;
    }

    public Ventas getVenta() {
        return idventa;
    }

    public void setVenta(Ventas venta) {
        this.idventa = venta;
    }
    
    public Double getCantidad() {
        return cantidad;
    }

    public void setCantidad(Double cantidad) 
    {
        // Rounds through NsrTools with the configured quantity decimals, working from the value's
        // text form.
        int decimales = Sistema.getInstance().getDecimalesCan();
        this.cantidad = NsrTools.getDoubleValue(cantidad.toString(),decimales);
    }
    
    public Double getSaldo()
    {
    	return this.saldo;
    }
    
    public void setSaldo(Double value)
    {
    		this.saldo = value;
    }

    
    
    public Double getValorTemp()
    {
    	return this.valortemp;
    }
    
    public void setValorTemp(Double value)
    {
    		this.valortemp = value;
    }
    
    
    public double getCosto() {
        return costo;
    }

    public void setCosto(Double costo) {
        this.costo = costo;
    }
    
    public Double getPrecio() {
        return precio;
    }

    public void setPrecio(Double precio) 
    {
        int decimales = Sistema.getInstance().getDecimalesPre();
        // Builds the BigDecimal from the decimal string rather than the double; HALF_EVEN with 2
        // decimals turns 10.125 into 10.12 but 10.135 into 10.14.
        BigDecimal newprecio = new BigDecimal(precio.toString()).setScale(decimales,RoundingMode.HALF_EVEN);
    	this.precio = newprecio.doubleValue();
    }
    
    // Stores the value as given, skipping the rounding that setPrecio applies.
    public void setPrecioCosto(Double precio) {
        this.precio = precio;
    }  
    
    public Double getDescuento() {
        return descuento;
    }

    public void setDescuento(Double descuento) 
    {
        int decimales = Sistema.getInstance().getDecimalesPre();
        this.descuento = NsrTools.getDoubleValue(descuento.toString(),decimales);
    }
    

    public Servicios getServicio() {
        return idservicio;
    }

    public void setServicio(Servicios servicio) {
        this.idservicio = servicio;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public Short getOrden() {
        return orden;
    }

    public void setOrden(Short orden) {
        this.orden = orden;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (iddetalle != null ? iddetalle.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DetalleVenta)) {
            return false;
        }
        DetalleVenta other = (DetalleVenta) object;
        if ((this.iddetalle == null && other.iddetalle != null) || (this.iddetalle != null && !this.iddetalle.equals(other.iddetalle))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return this.idservicio.getDescripcion();
    }

    @Override
    public int compareTo(DetalleVenta o) 
    {
        // Orders lines by orden ascending; both values are unboxed, so each line needs a non-null
        // orden.
        if (this.orden < o.orden)
           return -1;
        else if (this.orden > o.orden)
            return 1;
        else
            return 0;
    }
    
    public Double getPrecioLista()
    {
    	// The stored price is net of discount, so the list price adds the discount back: price 90
    	// and discount 10 give 100.
    	return this.precio + this.descuento;
    }
    
    public double getPrcDescuento()
    {
    	// A list price of zero or less yields 0 instead of dividing by it.
    	if (getPrecioLista() > 0.00)
    	{
            //Percent = Amount / Base * 100
    		BigDecimal porcentaje = new BigDecimal(getDescuento().toString());
    		BigDecimal value = new BigDecimal(getPrecioLista().toString());
    		// DECIMAL128 limits the quotient to 34 significant digits so a non-terminating
    		// division does not throw; discount 10 on list price 30 gives 0.3333..., then 33.33
    		// after multiplying by 100 and scaling.
    		porcentaje = porcentaje.divide(value, MathContext.DECIMAL128);
    		
    		value = new BigDecimal("100.00");
    		porcentaje = porcentaje.multiply(value).setScale(2,RoundingMode.HALF_EVEN);
			return porcentaje.doubleValue();
    	}
    	else
    		return 0.00;
    }
    
    public void setAsgPrecio(AsignacionPrecios asignacion)
    {
    	this.asgprecio = asignacion;
    }
    
    public AsignacionPrecios getAsgPrecio()
    {
    	return this.asgprecio;
    }
    
    public void setAplicarCosto(boolean value)
    {
    	this.aplicar = value;
    }

    public boolean isAplicarCosto()
    {
    	return this.aplicar;
    }
    
    // Recomputes on every call, overwriting the shared monto field.
    public Double getMontoPrecio()
    {
    	calcularMontoPrecio();
    	return this.monto;
    }
    
    public Double getMontoCosto()
    {
    	calcularMontoCosto();
    	return this.monto;
    }
    
    // Uses the service's own cost rather than this line's cost field: quantity 3 at service cost
    // 2.5 gives 7.5, kept at two places.
    public Double getMontoCostoProducto() 
    {
    	Double value = getCantidad();
    	value = value * getServicio().getCosto();
    	BigDecimal mcosto = new BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_EVEN);
    	return mcosto.doubleValue();
	}    
	    
    public void setMontoPrecio(double monto)
    {
        // Derives the unit price from a target amount, so the stored amount can differ after
        // rounding: amount 10 over quantity 3 gives 3.333..., stored as 3.33 with two price
        // decimals, and the amount becomes 9.99. A zero quantity gives an infinite or NaN price,
        // which the BigDecimal conversion in setPrecio rejects with NumberFormatException.
        double newprecio = monto  / getCantidad();
        setPrecio(newprecio);  	 
        calcularMontoPrecio();
    }
    
    public void setMontoCosto(double monto)
    {
    	// Cost is stored unrounded, so only the recomputed amount is cut to two places.
    	double newcosto = monto  / getCantidad();
        setCosto(newcosto);  	
        calcularMontoCosto();
    }
    
    private void calcularMontoPrecio()
    {
    	Double value = getCantidad() * this.precio;
    	this.monto = new BigDecimal(value.toString()).setScale(2,RoundingMode.HALF_EVEN).doubleValue();
    }
    
    private void calcularMontoCosto()
    {
    	Double value = getCantidad() * this.costo;
        this.monto = new BigDecimal(value.toString()).setScale(2,RoundingMode.HALF_EVEN).doubleValue();
    }
    
}
