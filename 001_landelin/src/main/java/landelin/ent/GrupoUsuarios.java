package landelin.ent;

import java.io.Serializable;
import java.util.List;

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

import landelin.enu.TipoUsuario;

/**
 * A user group. tipo says whether its users are supervisors. reportes holds the granted reports as
 * category codes with bit masks, e.g. "cli5,sis1" (see ReportesList). findAll sorts groups by
 * descripcion.
 */
@Entity
@Table(name = "grupousuarios")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "GrupoUsuarios.findAll", query = "SELECT g FROM GrupoUsuarios g ORDER BY g.descripcion")})
public class GrupoUsuarios implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idgrupo", nullable = false)
    private Integer idgrupo;
    @NotNull(message="Se debe especificar una descripción")
    @Basic(optional = false)
    @DisplayName(displayName="Descripción", edit=true)
    @Column(name = "descripcion", nullable = false, length = 50)
    private String descripcion;
    // Stored as the TipoUsuario integer. getTipo returns null when it is unset.
    @NotNull(message="Se debe especificar un tipo de usuario")
    @Basic(optional = false)
    @DisplayName(displayName="Tipo", edit=true)
    @DisplayEnum(enumClass=TipoUsuario.class)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;
    @Basic(optional = false)
    @Column(name = "reportes", nullable = true, length = 200)
    private String reportes;
    // Not persisted and deliberately left without an initial value: PermisosGrupoTableModel reads
    // a null list as "permissions not loaded yet".
    @Transient
    private List<Permisos> permisosList;

    public GrupoUsuarios() {
    }

    public GrupoUsuarios(Integer idgrupo) {
        this.idgrupo = idgrupo;
    }

    public Integer getIdgrupo() {
        return idgrupo;
    }

    public void setIdgrupo(Integer idgrupo) {
        this.idgrupo = idgrupo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public TipoUsuario getTipo() {
        if (this.tipo != null)
            return TipoUsuario.getEnum(this.tipo);
        else
            return null;
    }

    // A null argument throws NullPointerException.
    public void setTipo(TipoUsuario tipo) {
        this.tipo = tipo.getValue();
    }

    public String getReportes() {
        return reportes;
    }

    public void setReportes(String reportes) {
        this.reportes = reportes;
    }

    public List<Permisos> getPermisosList() {
        return permisosList;
    }

    public void setPermisosList(List<Permisos> permisosList) {
        this.permisosList = permisosList;
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idgrupo != null ? idgrupo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrupoUsuarios)) {
            return false;
        }
        GrupoUsuarios other = (GrupoUsuarios) object;
        if ((this.idgrupo == null && other.idgrupo != null) || (this.idgrupo != null && !this.idgrupo.equals(other.idgrupo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return descripcion;
    }

}
