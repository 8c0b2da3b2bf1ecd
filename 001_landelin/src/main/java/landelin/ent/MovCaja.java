package landelin.ent;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayName;

/**
 * One movement of money into (ingreso) or out of (egreso) a cash box, optionally part of a cash
 * operation. findAll sorts movements by caja, fecha and id, as the ledger reads them.
 */
@Entity
@Table(name = "movcaja")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "MovCaja.findAll", query = "SELECT m FROM MovCaja m ORDER BY m.idcaja, m.fecha, m.idmovcaja")})
public class MovCaja implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idmovcaja", nullable = false)
    private Integer idmovcaja;
    // TemporalType.DATE keeps only the date part and drops the time of day.
    @NotNull(message = "Debe asignar una fecha")
    @Basic(optional = false)
    @DisplayName(displayName="Fecha", edit=true)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;
    @NotNull(message = "Debe especificar una caja")
    @DisplayName(displayName="Caja", edit=true)
    @JoinColumn(name = "idcaja", referencedColumnName = "idcaja", nullable = false)
    @ManyToOne(optional = false)
    private Cajas idcaja;
    // Null until the movement is taken into an operation.
    @DisplayName(displayName="Operación", edit=true)
    @JoinColumn(name = "idoperacion", referencedColumnName = "idoperacion", nullable = true)
    @ManyToOne(optional = true)
    private OperacionesCaja idoperacion;
    @Basic(optional = false)
    @DisplayName(displayName="Descripción", edit=true)
    @Column(name = "descripcion", nullable = true, length = 200)
    private String descripcion;
    // ingreso and egreso are never null: the ledger adds and subtracts them directly.
    @NotNull(message = "Debe asignar un ingreso")
    @Basic(optional = false)
    @DisplayName(displayName="Ingreso", edit=true)
    @Column(name = "ingreso", nullable = false)
    private Double ingreso;
    @NotNull(message = "Debe asignar un egreso")
    @Basic(optional = false)
    @DisplayName(displayName="Egreso", edit=true)
    @Column(name = "egreso", nullable = false)
    private Double egreso;

    // Only this constructor starts ingreso and egreso at 0.
    public MovCaja() {
        this.ingreso = 0.00;
        this.egreso = 0.00;
    }

    public MovCaja(Integer idmovcaja) {
        this.idmovcaja = idmovcaja;
    }

    public Integer getIdmovcaja() {
        return idmovcaja;
    }

    public void setIdmovcaja(Integer idmovcaja) {
        this.idmovcaja = idmovcaja;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Cajas getCaja() {
        return idcaja;
    }

    public void setCaja(Cajas caja) {
        this.idcaja = caja;
    }

    public OperacionesCaja getOperacion() {
        return idoperacion;
    }

    public void setOperacion(OperacionesCaja operacion) {
        this.idoperacion = operacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Double getIngreso() {
        return ingreso;
    }

    public void setIngreso(Double ingreso) {
        this.ingreso = ingreso;
    }

    public Double getEgreso() {
        return egreso;
    }

    public void setEgreso(Double egreso) {
        this.egreso = egreso;
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idmovcaja != null ? idmovcaja.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MovCaja)) {
            return false;
        }
        MovCaja other = (MovCaja) object;
        if ((this.idmovcaja == null && other.idmovcaja != null) || (this.idmovcaja != null && !this.idmovcaja.equals(other.idmovcaja))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return descripcion;
    }

}
