package landelin.ent;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayName;

/**
 * One audit-log entry: what happened, when, and on which user and terminal. identidad and ctype
 * name the row it is about (an id and the simple name of its entity class), and are null or 0 for
 * entries about the session itself. Rows are only written, never edited.
 */
@Entity
@Table(name = "bitacora")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Bitacora.findAll", query = "SELECT b FROM Bitacora b ORDER BY b.fecha, b.hora, b.idbitacora")})
public class Bitacora implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idbitacora", nullable = false)
    private Integer idbitacora;
    // TemporalType.DATE keeps only the day; the time of day goes in hora.
    @NotNull(message = "Debe asignar una fecha")
    @Basic(optional = false)
    @DisplayName(displayName="Fecha", edit=false)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;
    @NotNull(message = "Debe asignar una hora")
    @Basic(optional = false)
    @DisplayName(displayName="Hora", edit=false)
    @Column(name = "hora", nullable = false)
    @Temporal(TemporalType.TIME)
    private Date hora;
    // Null when nobody was logged in, as in kiosk mode.
    @DisplayName(displayName="Usuario", edit=false)
    @JoinColumn(name = "idusuario", referencedColumnName = "idusuario", nullable = true)
    @ManyToOne(optional = true)
    private Usuarios idusuario;
    @DisplayName(displayName="Terminal", edit=false)
    @JoinColumn(name = "idterminal", referencedColumnName = "idterminal", nullable = true)
    @ManyToOne(optional = true)
    private Terminales idterminal;
    @Basic(optional = false)
    @Column(name = "identidad", nullable = true)
    private Integer identidad;
    @Basic(optional = false)
    @Column(name = "ctype", nullable = true, length = 50)
    private String ctype;
    @NotNull(message = "Se debe especificar una descripción")
    @Basic(optional = false)
    @DisplayName(displayName="Descripción", edit=false)
    @Column(name = "descripcion", nullable = false, length = 200)
    private String descripcion;

    public Bitacora() {
    }

    public Bitacora(Integer idbitacora) {
        this.idbitacora = idbitacora;
    }

    public Integer getIdbitacora() {
        return idbitacora;
    }

    public void setIdbitacora(Integer idbitacora) {
        this.idbitacora = idbitacora;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public Usuarios getUsuario() {
        return idusuario;
    }

    public void setUsuario(Usuarios usuario) {
        this.idusuario = usuario;
    }

    public Terminales getTerminal() {
        return idterminal;
    }

    public void setTerminal(Terminales terminal) {
        this.idterminal = terminal;
    }

    public Integer getIdEntidad() {
        return identidad;
    }

    public void setIdEntidad(Integer identidad) {
        this.identidad = identidad;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idbitacora != null ? idbitacora.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Bitacora)) {
            return false;
        }
        Bitacora other = (Bitacora) object;
        if ((this.idbitacora == null && other.idbitacora != null) || (this.idbitacora != null && !this.idbitacora.equals(other.idbitacora))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return descripcion;
    }

}
