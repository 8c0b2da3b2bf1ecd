/*
 * JPA entity for the asignacionprecios table that ties a Servicios item to a Precios entry, with a
 * value, a minimum quantity and a default flag. getValorPrecioNeto derives a net value by dividing
 * the stored value by the IVA divisor from Sistema, rounded to the configured price decimals. The
 * findAll query lists assignments from the highest value down. Equality and hashing depend only on
 * the generated id.
 */
package landelin.ent;

import java.io.Serializable;
import java.math.BigDecimal;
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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayName;

import landelin.Sistema;

@Entity
@Table(name = "asignacionprecios")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "AsignacionPrecios.findAll", query = "SELECT a FROM AsignacionPrecios a ORDER BY a.valor DESC")})
public class AsignacionPrecios implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idasignacion", nullable = false)
    private Integer idasignacion;
    // Bean validation requires both the price and the service, and reports the given message when
    // either is missing.
    @NotNull(message = "Debe asignar un precio")
    @DisplayName(displayName="Precio", edit=true)
    @JoinColumn(name = "idprecio", referencedColumnName = "idprecio", nullable = false)
    @ManyToOne(optional = false)
    private Precios idprecio;
    @Basic(optional = false)
    @DisplayName(displayName="Valor", edit=true)
    @Column(name = "valor", nullable = true)
    private Double valor;
    @Basic(optional = false)
    @DisplayName(displayName="Cantidad Minima", edit=true)
    @Column(name = "cantidadmin", nullable = true)
    private Double cantidadmin;
    @Basic(optional = false)
    @DisplayName(displayName="Predeterminado", edit=true)
    @Column(name = "preo", nullable = true)
    private Boolean preo;
    @NotNull(message = "Debe asignar un producto")
    @JoinColumn(name = "idservicio", referencedColumnName = "idservicio", nullable = false)
    @ManyToOne(optional = false)
    private Servicios idservicio;
    @Transient
    private double valorprecio;

    public AsignacionPrecios() {
    }

    public AsignacionPrecios(Integer idasignacion) {
        this.idasignacion = idasignacion;
    }

    // Convenience constructor. cantidadmin and preo stay null, and getValorMin and
    // isPredeterminado read them as 0.0 and false.
    public AsignacionPrecios(Integer idasignacion, Servicios servicio, Precios precio, Double valor) {
        this.idasignacion = idasignacion;
        this.idservicio = servicio;
        this.idprecio = precio;
        this.valor = valor;
    }

    public Integer getIdasignacion() {
        return idasignacion;
    }

    public void setIdasignacion(Integer idasignacion) {
        this.idasignacion = idasignacion;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double value) {
        this.valor = value;
    }

    // Returns 0.0 when no value is set. The Double goes through toString so BigDecimal gets its
    // short decimal text rather than the exact binary expansion. The division keeps
    // getDecimalesPre decimals with HALF_EVEN rounding: with a divisor of 1.18 and 2 decimals,
    // 118.0 becomes 100.00 and 1.0 becomes 0.85 (from 0.847...).
    public Double getValorPrecioNeto(){
        Double value = 0.0;
        if (this.valor != null){
            BigDecimal precio = new BigDecimal(this.valor.toString());
            precio = precio.divide(Sistema.getInstance().getIVAbig(),Sistema.getInstance().getDecimalesPre(), RoundingMode.HALF_EVEN);
            value = precio.doubleValue();
        }
        return value;
    }
    
    // Returns false when the flag is null.
    public Boolean isPredeterminado() {
        if (this.preo == null){
            return false;
        }
        return preo;
    }

    public void setPredeterminado(Boolean value) {
        this.preo = value;
    }
    
    public Servicios getServicio() {
        return idservicio;
    }

    public void setServicio(Servicios servicio) {
        this.idservicio = servicio;
    }

    public Precios getPrecio() {
        return idprecio;
    }

    public void setPrecio(Precios precio) {
        this.idprecio = precio;
    }

    public Double getCantidadMin() {
        return cantidadmin;
    }

    public void setCantidadMin(Double cantidad) {
        this.cantidadmin = cantidad;
    }

    // Returns the minimum quantity, or 0.0 when none is set, so callers can compare it without a
    // null check.
    public Double getValorMin() {
        if (this.cantidadmin != null){
            return cantidadmin;
        }
        return 0.0;
    }
    
    // Hashes only the id, so every unsaved instance hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idasignacion != null ? idasignacion.hashCode() : 0);
        return hash;
    }

    // Uses the same id-only rule as hashCode, so two unsaved instances with null ids compare
    // equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof AsignacionPrecios)) {
            return false;
        }
        AsignacionPrecios other = (AsignacionPrecios) object;
        if ((this.idasignacion == null && other.idasignacion != null) || (this.idasignacion != null && !this.idasignacion.equals(other.idasignacion))) {
            return false;
        }
        return true;
    }

    // Joins the service and price descriptions with no separator, so both must be assigned.
    @Override
    public String toString() {
        return this.idservicio.getDescripcion() + this.idprecio.getDescripcion();
    }
    
}
