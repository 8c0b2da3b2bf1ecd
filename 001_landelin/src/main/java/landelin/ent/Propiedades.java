/*
 * Maps the propiedades table to a JPA entity: a named setting with a text value, a type and a
 * group. Type and group are stored as plain numbers, and the accessors convert them to and from
 * the TipoPropiedad and TipoGrupo enums, so callers work with enums while the columns hold their
 * codes. Identity and hashing rest on the generated id alone.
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
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoGrupo;
import landelin.enu.TipoPropiedad;

@Entity
@Table(name = "propiedades")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Propiedades.findAll", query = "SELECT p FROM Propiedades p")})
public class Propiedades implements Serializable {
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName = "id", edit = false)
    @Column(name = "idpropiedad", nullable = false)
    private Integer idpropiedad;
    
    @Basic(optional = false)
    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 20)
    private String descripcion;
    
    @Basic(optional = false)
    @DisplayName(displayName = "Valor", edit = true)
    @Column(name = "valor", nullable = true, length = 100)
    private String valor;
    
    // Holds the TipoPropiedad code; getTipo and setTipo translate it, and DisplayEnum names the
    // enum used to render it.
    @Basic(optional = false)
    @DisplayEnum(enumClass = TipoPropiedad.class)
    @DisplayName(displayName = "Tipo", edit = true)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;
    
    // Holds the TipoGrupo code as a Short, which this class writes only through setTipoGrupo or
    // the full constructor.
    @Basic(optional = false)
    @Column(name = "grupo", nullable = false)
    private Short grupo;
    
    private static final long serialVersionUID = 1L;
    
    public Propiedades() {
    }
    
    public Propiedades(Integer idpropiedad) {
        this.idpropiedad = idpropiedad;
    }
    
    // Needs non-null tipo and grupo, because getValue is called on both; the group code is
    // narrowed to short, so it must fit in -32768..32767 to read back unchanged.
    public Propiedades(Integer idpropiedad, String descripcion, String valor, TipoPropiedad tipo, TipoGrupo grupo) {
        this.idpropiedad = idpropiedad;
        this.descripcion = descripcion;
        this.valor = valor;
        this.tipo = tipo.getValue();
        this.grupo = (short) grupo.getValue();
    }
    
    public Integer getIdpropiedad() {
        return idpropiedad;
    }
    
    public void setIdpropiedad(Integer idpropiedad) {
        this.idpropiedad = idpropiedad;
    }
    
    public String getDescripcion() {
        return descripcion;
    }
    
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    
    public String getValor() {
        return valor;
    }
    
    public void setValor(String valor) {
        this.valor = valor;
    }
    
    // Returns null when no type is stored, and otherwise looks the enum up by its code.
    public TipoPropiedad getTipo() {
        if (tipo != null)
            return TipoPropiedad.getEnum(tipo);
        else
            return null;
    }
    
    // Throws NullPointerException on a null argument, since getValue is called on it.
    public void setTipo(TipoPropiedad tipo) {
        this.tipo = tipo.getValue();
    }
    
    public void setTipoGrupo(TipoGrupo grupo) {
        this.grupo = (short) grupo.getValue();
    }
    
    // Widens the stored Short back to int for the enum lookup, so a group stored as code 3 comes
    // back as TipoGrupo.getEnum(3).
    public TipoGrupo getTipoGrupo() {
        if (grupo != null)
            return TipoGrupo.getEnum(grupo.intValue());
        else
            return null;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idpropiedad != null ? idpropiedad.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Propiedades)) {
            return false;
        }
        Propiedades other = (Propiedades) object;
        if ((this.idpropiedad == null && other.idpropiedad != null) || (this.idpropiedad != null && !this.idpropiedad
                .equals(other.idpropiedad))) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        // Joins description and value, for example "iva = 12"; a null value prints as "iva =
        // null".
        return descripcion + " = " + valor;
    }
    
}
