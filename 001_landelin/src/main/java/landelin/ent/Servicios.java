/*
 * Maps the servicios table to a JPA entity describing a service with a unique code, a description,
 * an optional detail, a cost and a TipoEstado status stored as a numeric code. A transient
 * valortemp holds a working value that is never persisted. The fields are protected, and the class
 * is Cloneable, so clone gives a shallow field-by-field copy. Equality and hashing rest on the
 * generated id alone.
 */
package landelin.ent;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoEstado;

/**
 * The unique constraint on codigo makes the database reject a second service with the same code;
 * findAll lists services by description.
 */
@Entity
@Table(name = "servicios", uniqueConstraints = @UniqueConstraint(columnNames = { "codigo" }))
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Servicios.findAll", query = "SELECT s FROM Servicios s ORDER BY s.descripcion") })
public class Servicios implements Serializable, Cloneable {
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName = "id", edit = false)
    @Column(name = "idservicio", nullable = false)
    protected Integer idservicio;
    
    @NotNull(message = "Se debe especificar un código")
    @Basic(optional = false)
    @DisplayName(displayName = "Código", edit = true)
    @Column(name = "codigo", nullable = false, length = 40)
    protected String codigo;
    
    @NotNull(message = "Se debe especificar una descripción")
    @Basic(optional = false)
    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 100)
    protected String descripcion;
    
    @Basic(optional = false)
    @DisplayName(displayName = "Detalle", edit = true)
    @Column(name = "detalle", nullable = true, length = 200)
    protected String detalle;
    
    @NotNull(message = "Se debe especificar un costo")
    @Basic(optional = false)
    @DisplayName(displayName = "Costo", edit = true)
    @Column(name = "costo", nullable = false)
    protected Double costo;
    
    // Holds the TipoEstado code; getEstado and setEstado translate it, and DisplayEnum names the
    // enum used to show it.
    @Basic(optional = false)
    @DisplayName(displayName = "Estado", edit = true)
    @DisplayEnum(enumClass = TipoEstado.class)
    @Column(name = "estado", nullable = false)
    protected Integer estado;    

    // Because it is transient, JPA neither reads nor writes it, and any value is lost when the
    // entity is reloaded.
    @Transient
    protected Double valortemp;
    
    private static final long serialVersionUID = 1L;
    
    // Only this constructor starts valortemp at 0.0, and JPA uses it for the entities it loads;
    // the other constructors leave valortemp null, so getValorTemp can return null on objects they
    // create.
    public Servicios() {
        valortemp = (double) 0;
    }
    
    public Servicios(Integer idservicio) {
        this.idservicio = idservicio;
    }
    
    public Servicios(Integer idservicio, String codigo, String descripcion) {
        this.idservicio = idservicio;
        this.codigo = codigo;
        this.descripcion = descripcion;
    }
    
    public Integer getIdservicio() {
        return idservicio;
    }
    
    public void setIdservicio(Integer idservicio) {
        this.idservicio = idservicio;
    }
    
    public String getCodigo() {
        return codigo;
    }
    
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
    
    public String getDescripcion() {
        return descripcion;
    }
    
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    
    public String getDetalle() {
        return detalle;
    }
    
    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }
    
    public TipoEstado getEstado() {
        if (estado != null)
            return TipoEstado.getEnum(estado);
        else
            return null;
    }
    
    // Needs a non-null state, since its code is read with getValue.
    public void setEstado(TipoEstado estado) {
        this.estado = estado.getValue();
    }
    
    public Double getCosto() {
        return costo;
    }
    
    public void setCosto(Double costo) {
        this.costo = costo;
    }
    
    public Double getValorTemp() {
        return valortemp;
    }
    
    public void setValorTemp(Double value) {
        valortemp = value;
    }
    
    // Always returns null in this class.
    public Double getPacks() {
        return null;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Only the id contributes to the hash, so services that are not yet persisted all hash to
        // 0.
        hash += (idservicio != null ? idservicio.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Servicios)) {
            return false;
        }
        Servicios other = (Servicios) object;
        if ((this.idservicio == null && other.idservicio != null) || (this.idservicio != null && !this.idservicio
                .equals(other.idservicio))) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        return descripcion;
    }
    
    // Object.clone copies every field, so the clone shares the same String and Double instances
    // and keeps the same id, which makes it equal to the source.
    @Override
    public Object clone() {
        Object obj = null;
        try {
            // The class implements Cloneable, so this call succeeds; the catch only logs, and in
            // that case the method would return null.
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(Servicios.class.getName()).log(Level.SEVERE, null, ex);
        }
        return obj;
    }
    
}
