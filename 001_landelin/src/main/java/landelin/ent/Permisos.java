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

import landelin.enu.TipoPermiso;

/**
 * Grants one group one permission: a menu item's name (tipo MENU, the default) or a report name
 * (tipo INFORME).
 */
@Entity
@Table(name = "permisos")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Permisos.findAll", query = "SELECT p FROM Permisos p ORDER BY p.permiso")})
public class Permisos implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idpermiso", nullable = false)
    private Integer idpermiso;
    @NotNull(message="Se debe especificar un permiso")
    @Basic(optional = false)
    @DisplayName(displayName="Permiso", edit=true)
    @Column(name = "permiso", nullable = false, length = 50)
    private String permiso;
    // Stored as the TipoPermiso integer. A new permission is a MENU one until setTipo says
    // otherwise.
    @Basic(optional = false)
    @DisplayName(displayName="Tipo", edit=true)
    @DisplayEnum(enumClass=TipoPermiso.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo = TipoPermiso.MENU.getValue();
    @NotNull(message="Debe especificar un grupo")
    @DisplayName(displayName="Grupo", edit=true)
    @JoinColumn(name = "idgrupo", referencedColumnName = "idgrupo", nullable = false)
    @ManyToOne(optional = false)
    private GrupoUsuarios idgrupo;
    // Not persisted. PermisosGrupoTableModel sets it on a stored permission that is to be removed.
    @Transient
    private boolean isselect;

    public Permisos() {
    }

    public Permisos(Integer idpermiso) {
        this.idpermiso = idpermiso;
    }

    public Permisos(Integer idpermiso, String permiso, GrupoUsuarios grupo) {
        this.idpermiso = idpermiso;
        this.permiso = permiso;
        this.idgrupo = grupo;
    }

    public Integer getIdpermiso() {
        return idpermiso;
    }

    public void setIdpermiso(Integer idpermiso) {
        this.idpermiso = idpermiso;
    }

    public String getPermiso() {
        return permiso;
    }

    public void setPermiso(String permiso) {
        this.permiso = permiso;
    }

    public TipoPermiso getTipo() {
        if (this.tipo != null)
            return TipoPermiso.getEnum(this.tipo);
        else
            return null;
    }

    // A null argument throws NullPointerException.
    public void setTipo(TipoPermiso tipo) {
        this.tipo = tipo.getValue();
    }

    public GrupoUsuarios getGrupo() {
        return idgrupo;
    }

    public void setGrupo(GrupoUsuarios grupo) {
        this.idgrupo = grupo;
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
        hash += (idpermiso != null ? idpermiso.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Permisos)) {
            return false;
        }
        Permisos other = (Permisos) object;
        if ((this.idpermiso == null && other.idpermiso != null) || (this.idpermiso != null && !this.idpermiso.equals(other.idpermiso))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return permiso;
    }

}
