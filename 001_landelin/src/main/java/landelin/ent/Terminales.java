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

import talledex.table.ant.DisplayName;

/**
 * A computer that runs the program, known by its host name. Sesion registers an unknown name with
 * only nombre set, so descripcion and serial are optional. findAll sorts terminals by nombre.
 */
@Entity
@Table(name = "terminales")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Terminales.findAll", query = "SELECT t FROM Terminales t ORDER BY t.nombre")})
public class Terminales implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idterminal", nullable = false)
    private Integer idterminal;
    @NotNull(message="Se debe especificar un nombre")
    @Basic(optional = false)
    @DisplayName(displayName="Nombre", edit=true)
    @Column(name = "nombre", nullable = false, length = 50)
    private String nombre;
    @Basic(optional = false)
    @DisplayName(displayName="Descripción", edit=true)
    @Column(name = "descripcion", nullable = true, length = 50)
    private String descripcion;
    @Basic(optional = false)
    @DisplayName(displayName="Serial", edit=true)
    @Column(name = "serial", nullable = true, length = 50)
    private String serial;

    public Terminales() {
    }

    public Terminales(Integer idterminal) {
        this.idterminal = idterminal;
    }

    public Integer getIdterminal() {
        return idterminal;
    }

    public void setIdterminal(Integer idterminal) {
        this.idterminal = idterminal;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idterminal != null ? idterminal.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Terminales)) {
            return false;
        }
        Terminales other = (Terminales) object;
        if ((this.idterminal == null && other.idterminal != null) || (this.idterminal != null && !this.idterminal.equals(other.idterminal))) {
            return false;
        }
        return true;
    }

    // The host name, the one field every terminal has.
    @Override
    public String toString() {
        return nombre;
    }

}
