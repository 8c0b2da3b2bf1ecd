/*
 * JPA entity for the usuarios table, with columns read and written through the annotated fields.
 * The database assigns idusuario on insert, so it stays null until the entity is persisted. estado
 * is kept as its integer column and turned into TipoEstado on each read. The DisplayName
 * annotations give talledex tables a label and an edit flag for each field; only the id is
 * read-only.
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

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoEstado;

/**
 * A user who logs in with usuario and clave. clave is stored GenCod-encoded; the accessors neither
 * encode nor decode it. Every user belongs to one group. findAll sorts users by nombre.
 */
@Entity
@Table(name = "usuarios")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Usuarios.findAll", query = "SELECT u FROM Usuarios u ORDER BY u.nombre")})
public class Usuarios implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idusuario", nullable = false)
    private Integer idusuario;
    @NotNull(message="Se debe especificar un usuario")
    @Basic(optional = false)
    @DisplayName(displayName="Usuario", edit=true)
    @Column(name = "usuario", nullable = false, length = 30)
    private String usuario;
    @NotNull(message="Se debe especificar un nombre")
    @Basic(optional = false)
    @DisplayName(displayName="Nombre", edit=true)
    @Column(name = "nombre", nullable = false, length = 75)
    private String nombre;
    // The 100-character limit applies to the encoded text, not to what the user types.
    @NotNull(message="Se debe especificar una clave")
    @Basic(optional = false)
    @DisplayName(displayName="Clave", edit=true)
    @Column(name = "clave", nullable = false, length = 100)
    private String clave;
    // DisplayEnum lets the table show and pick this integer as a TipoEstado.
    @NotNull(message="Se debe especificar un estado")
    @Basic(optional = false)
    @DisplayName(displayName="Estado", edit=true)
    @DisplayEnum(enumClass=TipoEstado.class)
    @Column(name = "estado", nullable = false)
    private Integer estado;
    // The field holds the whole GrupoUsuarios entity. JPQL names it idgrupo, while the accessors
    // call it grupo.
    @NotNull(message="Debe especificar un grupo")
    @DisplayName(displayName="Grupo", edit=true)
    @JoinColumn(name = "idgrupo", referencedColumnName = "idgrupo", nullable = false)
    @ManyToOne(optional = false)
    private GrupoUsuarios idgrupo;

    public Usuarios() {
    }

    // The other fields stay null, so getEstado returns null and toString returns null until they
    // are set.
    public Usuarios(Integer idusuario) {
        this.idusuario = idusuario;
    }

    public Integer getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(Integer idusuario) {
        this.idusuario = idusuario;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    // The encoded text as stored.
    public String getClave() {
        return clave;
    }

    // Takes text that is already encoded.
    public void setClave(String clave) {
        this.clave = clave;
    }

    // TipoEstado.getEnum maps the stored integer back to its constant.
    public TipoEstado getEstado() {
        if (this.estado != null)
            return TipoEstado.getEnum(this.estado);
        else
            return null;
    }

    // estado must not be null, because getValue is called on it.
    public void setEstado(TipoEstado estado) {
        this.estado = estado.getValue();
    }

    public GrupoUsuarios getGrupo() {
        return idgrupo;
    }

    public void setGrupo(GrupoUsuarios grupo) {
        this.idgrupo = grupo;
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idusuario != null ? idusuario.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Usuarios)) {
            return false;
        }
        Usuarios other = (Usuarios) object;
        // For example, ids 5 and 5 are equal, ids null and 7 differ, and two null ids are equal.
        if ((this.idusuario == null && other.idusuario != null) || (this.idusuario != null && !this.idusuario.equals(other.idusuario))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // A user is shown by full name, not by login.
        return nombre;
    }

}
