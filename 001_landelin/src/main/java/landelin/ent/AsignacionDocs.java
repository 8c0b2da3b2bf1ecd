/*
 * JPA entity for the asignaciondocs table that links a Documentos row to a Cajas row, optionally
 * to a Parqueos row, with a flag marking the default assignment. Its fields carry DisplayName
 * labels with edit flags, and bean validation messages for the required document and caja.
 * Equality and hashing use only the generated id.
 */
package landelin.ent;

import java.io.Serializable;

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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayName;

@Entity
@Table(name = "asignaciondocs")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "AsignacionDocs.findAll", query = "SELECT a FROM AsignacionDocs a"),
    @NamedQuery(name = "AsignacionDocs.findByIdasignacion", query = "SELECT a FROM AsignacionDocs a WHERE a.idasignacion = :idasignacion")})
public class AsignacionDocs implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database generates this value on insert (identity), so it stays null until the entity is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idasignacion", nullable = false)
    private Integer idasignacion;
    @NotNull(message = "Debe especificar un documento")
    @DisplayName(displayName="Documento", edit=true)
    @JoinColumn(name = "iddocumento", referencedColumnName = "iddocumento", nullable = false)
    @ManyToOne(optional = false)
    private Documentos iddocumento;
    @NotNull(message = "Debe especificar una caja")
    @DisplayName(displayName="Caja", edit=true)
    @JoinColumn(name = "idcaja", referencedColumnName = "idcaja", nullable = false)
    @ManyToOne(optional = false)
    private Cajas idcaja;
    @DisplayName(displayName="Parqueo", edit=true)
    @JoinColumn(name = "idparqueo", referencedColumnName = "idparqueo", nullable = true)
    @ManyToOne(optional = true)
    private Parqueos idparqueo;
    // Read through isPredeterminado, which treats null as false.
    @Basic(optional = false)
    @DisplayName(displayName="Predeterminado", edit=true)
    @Column(name = "preo", nullable = true)
    private Boolean preo;

    public Integer getIdasignacion() {
        return idasignacion;
    }

    public void setIdasignacion(Integer idasignacion) {
        this.idasignacion = idasignacion;
    }

    public Documentos getDocumento() {
        return iddocumento;
    }

    public void setDocumento(Documentos documento) {
        this.iddocumento = documento;
    }

    public Cajas getCaja() {
        return idcaja;
    }

    public void setCaja(Cajas caja) {
        this.idcaja = caja;
    }

    public Parqueos getParqueo() {
        return idparqueo;
    }

    public void setParqueo(Parqueos parqueo) {
        this.idparqueo = parqueo;
    }

    // Returns false when the flag was never set, so callers never receive null.
    public Boolean isPredeterminado() {
        if (this.preo == null){
            return false;
        }
        return preo;
    }

    public void setPredeterminado(Boolean value) {
        this.preo = value;
    }
    
    // Hashes only the id, so every unsaved instance hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idasignacion != null ? idasignacion.hashCode() : 0);
        return hash;
    }

    // Equality is by id only. Instances with equal ids match, and two unsaved instances whose ids
    // are both null also compare equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof AsignacionDocs)) {
            return false;
        }
        AsignacionDocs other = (AsignacionDocs) object;
        if ((this.idasignacion == null && other.idasignacion != null) || (this.idasignacion != null && !this.idasignacion.equals(other.idasignacion))) {
            return false;
        }
        return true;
    }

    // Shows the document's description, so a document must be assigned.
    @Override
    public String toString() {
        return iddocumento.getDescripcion();
    }
    
}
