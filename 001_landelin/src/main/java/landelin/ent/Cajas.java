/*
 * Maps the cajas table to an entity with a database-generated id, a required descripcion and a
 * required estado. The estado is stored as an integer but read and written as TipoEstado,
 * converting on each getter and setter call. Equality rests on the id alone, so two instances
 * loaded in separate persistence contexts still match once saved.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoEstado;

/**
 * A cash box. findAll sorts cajas by descripcion.
 */
@Entity
@Table(name = "cajas")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Cajas.findAll", query = "SELECT c FROM Cajas c ORDER BY c.descripcion")})
public class Cajas implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until create persists this very instance and the identity column fills it in; from then
    // on it alone drives equals and hashCode.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idcaja", nullable = false)
    private Integer idcaja;
    // Bean Validation rejects a null descripcion with this message; the column holds at most 50
    // characters.
    @NotNull(message="Se debe especificar una descripción")
    @Basic(optional = false)
    @DisplayName(displayName="Descripción", edit=true)
    @Column(name = "descripcion", nullable = false, length = 50)
    private String descripcion;
    // Stored as the TipoEstado integer. getEstado returns null when it is unset.
    @NotNull(message="Se debe especificar un estado")
    @Basic(optional = false)
    @DisplayName(displayName="Estado", edit=true)
    @DisplayEnum(enumClass=TipoEstado.class)
    @Column(name = "estado", nullable = false)
    private Integer estado;

    public Cajas() {
    }

    public Cajas(Integer idcaja) {
        this.idcaja = idcaja;
    }

    public Integer getIdcaja() {
        return idcaja;
    }

    public void setIdcaja(Integer idcaja) {
        this.idcaja = idcaja;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    // Turns the stored integer back into its TipoEstado through getEnum; a box built without an
    // estado gives null instead of failing.
    public TipoEstado getEstado() {
        if (this.estado != null)
            return TipoEstado.getEnum(this.estado);
        else
            return null;
    }

    // A null argument throws NullPointerException.
    public void setEstado(TipoEstado estado) {
        // Keeps only the enum's integer, which is the form the estado column stores.
        this.estado = estado.getValue();
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idcaja != null ? idcaja.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Cajas)) {
            return false;
        }
        Cajas other = (Cajas) object;
        // Example: new Cajas(3) equals another new Cajas(3) since the ids match, while new Cajas()
        // against new Cajas(3) is false because only one id is null.
        if ((this.idcaja == null && other.idcaja != null) || (this.idcaja != null && !this.idcaja.equals(other.idcaja))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the descripcion, which is null for a box whose descripcion was never set.
        return descripcion;
    }

}
