/*
 * Maps a company row with a generated key, a required name of up to 30 characters and a status
 * stored as an integer but handled as a TipoEstado enum. A transient flag marks whether the
 * company is selected, without touching the database. The findAll named query returns companies
 * sorted by name, and equality and hash code use only the key.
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
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoEstado;

@Entity
@Table(name = "empresas")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Empresas.findAll", query = "SELECT e FROM Empresas e ORDER BY e.nombre")})
public class Empresas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id",edit=false)    
    @Column(name = "idempresa", nullable = false)
    private Integer idempresa;
    @NotNull(message="Se debe especificar un nombre")
    @Basic(optional = false)
    @DisplayName(displayName="Nombre",edit=true)    
    @Column(name = "nombre", nullable = false, length = 30)
    private String nombre;
    // A non-null column that no constructor fills, so a status must be set before a new company is
    // stored.
    @Basic(optional = false)
    @DisplayName(displayName="Estado",edit=true)    
    @DisplayEnum(enumClass=TipoEstado.class)    
    @Column(name = "estado", nullable = false)
    private Integer estado;
    // Transient, so the selection is lost on reload and never saved.
    @Transient
    private boolean isselect;

    public Empresas() {
    }

    public Empresas(Integer idempresa) {
        super();
        this.idempresa = idempresa;
    }

    public Empresas(Integer idempresa, String nombre) {
        this.idempresa = idempresa;
        this.nombre = nombre;
    }

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public TipoEstado getEstado() {

        // A null status code returns null instead of an enum constant.
        if (this.estado != null)
            return TipoEstado.getEnum(this.estado);
        else
            return null;        
    }
    
    public void setEstado(TipoEstado estado) {
    	
        // Keeps only the enum's integer value; getValue is called on the argument, so it must not
        // be null.
        this.estado =  estado.getValue();
    }
    
    public boolean isSelect()
    {
    	return this.isselect;
    }
    
    public void setSelect(boolean value)
    {
    	this.isselect = value;
    }

    
    @Override
    public int hashCode() {
        int hash = 0;
        // Unsaved companies with null keys all hash to 0 and are equal to one another under
        // equals.
        hash += (idempresa != null ? idempresa.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Empresas)) {
            return false;
        }
        Empresas other = (Empresas) object;
        if ((this.idempresa == null && other.idempresa != null) || (this.idempresa != null && !this.idempresa.equals(other.idempresa))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which can be null on an instance built with only a key.
        return nombre;
    }
    
}
