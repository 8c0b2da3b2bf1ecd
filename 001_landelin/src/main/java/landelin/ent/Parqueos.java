/*
 * JPA entity for the parqueos table. The database generates the id. estado is stored as the
 * TipoEstado integer and converted in both directions by its getter and setter. A transient select
 * flag lets a list of parqueos carry ticked rows without touching the database. Hash and equality
 * depend only on the id.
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
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoEstado;

/**
 * A parking lot, optionally owned by an empresa. findAll sorts parqueos by descripcion.
 */
@Entity
@Table(name = "parqueos")
@XmlRootElement
@NamedQueries({
    // Orders by descripcion alone, so parqueos sharing a descripcion have no fixed order between
    // them.
    @NamedQuery(name = "Parqueos.findAll", query = "SELECT p FROM Parqueos p ORDER BY p.descripcion")})
public class Parqueos implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until persisted; the identity column supplies it on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idparqueo", nullable = false)
    private Integer idparqueo;
    @NotNull(message="Se debe especificar una descripción")
    @Basic(optional = false)
    @DisplayName(displayName="Descripción", edit=true)
    @Column(name = "descripcion", nullable = false, length = 50)
    private String descripcion;
    // The owning company is optional; the field keeps the column name and is reached through
    // getEmpresa and setEmpresa.
    @DisplayName(displayName="Empresa", edit=true)
    @JoinColumn(name = "idempresa", referencedColumnName = "idempresa", nullable = true)
    @ManyToOne(optional = true)
    private Empresas idempresa;
    // Validation rejects a null estado, which keeps getEstado from returning null for stored rows.
    @NotNull(message="Se debe especificar un estado")
    @Basic(optional = false)
    @DisplayName(displayName="Estado", edit=true)
    @DisplayEnum(enumClass=TipoEstado.class)
    @Column(name = "estado", nullable = false)
    private Integer estado;
    // Not persisted, so every loaded or newly built instance starts unselected, because a boolean
    // field defaults to false.
    @Transient
    private boolean isselect;

    public Parqueos() {
    }

    public Parqueos(Integer idparqueo) {
        this.idparqueo = idparqueo;
    }

    public Integer getIdparqueo() {
        return idparqueo;
    }

    public void setIdparqueo(Integer idparqueo) {
        this.idparqueo = idparqueo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Empresas getEmpresa() {
        return idempresa;
    }

    public void setEmpresa(Empresas empresa) {
        this.idempresa = empresa;
    }

    // Converts the stored integer through TipoEstado.getEnum; returns null only while estado is
    // still unset.
    public TipoEstado getEstado() {
        if (this.estado != null)
            return TipoEstado.getEnum(this.estado);
        else
            return null;
    }

    // Stores the enum's integer value; a null argument throws NullPointerException at getValue.
    public void setEstado(TipoEstado estado) {
        this.estado = estado.getValue();
    }

    public boolean isSelect() {
        return this.isselect;
    }

    public void setSelect(boolean value) {
        this.isselect = value;
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idparqueo != null ? idparqueo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Parqueos)) {
            return false;
        }
        Parqueos other = (Parqueos) object;
        // Two parqueos differ when exactly one id is null or when the ids are unequal; two unsaved
        // ones count as equal.
        if ((this.idparqueo == null && other.idparqueo != null) || (this.idparqueo != null && !this.idparqueo.equals(other.idparqueo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return descripcion;
    }

}
