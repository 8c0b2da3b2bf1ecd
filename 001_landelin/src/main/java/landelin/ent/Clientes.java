/*
 * Maps the clientes table to a customer with a database-generated id, seven text columns and an
 * estado kept as an integer but read and written as TipoEstadoC. Each text column has its own
 * length limit, and only nombre and estado carry NotNull checks. Equality and hash rest on the id
 * alone, so a saved customer matches any other instance holding the same id, whatever its other
 * fields.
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

import landelin.enu.TipoEstadoC;

/**
 * A customer. Only nombre and estado are required: the kiosk registers a customer with just its
 * nit and nombre. findAll sorts customers by nombre.
 */
@Entity
@Table(name = "clientes")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Clientes.findAll", query = "SELECT c FROM Clientes c ORDER BY c.nombre")})
public class Clientes implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until create persists this instance and the identity column sets it; equals and
    // hashCode read only this field.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idcliente", nullable = false)
    private Integer idcliente;
    // Free-form code of up to 40 characters with no validation annotation, so it may stay null.
    @Basic(optional = false)
    @DisplayName(displayName="Código", edit=true)
    @Column(name = "codigo", nullable = true, length = 40)
    private String codigo;
    // Kept as text of up to 20 characters, so it is never checked as a number.
    @Basic(optional = false)
    @DisplayName(displayName="NIT", edit=true)
    @Column(name = "nit", nullable = true, length = 20)
    private String nit;
    // Bean Validation rejects a null nombre with this message; the column holds at most 100
    // characters.
    @NotNull(message="Se debe especificar un nombre")
    @Basic(optional = false)
    @DisplayName(displayName="Nombre", edit=true)
    @Column(name = "nombre", nullable = false, length = 100)
    private String nombre;
    @Basic(optional = false)
    @DisplayName(displayName="Empresa", edit=true)
    @Column(name = "empresa", nullable = true, length = 100)
    private String empresa;
    // Up to 200 characters, the longest text column of a customer.
    @Basic(optional = false)
    @DisplayName(displayName="Dirección", edit=true)
    @Column(name = "direccion", nullable = true, length = 200)
    private String direccion;
    @Basic(optional = false)
    @DisplayName(displayName="Teléfono", edit=true)
    @Column(name = "telefono", nullable = true, length = 30)
    private String telefono;
    // Up to 75 characters; nothing here checks its format.
    @Basic(optional = false)
    @DisplayName(displayName="E-mail", edit=true)
    @Column(name = "email", nullable = true, length = 75)
    private String email;
    // Stored as the TipoEstadoC integer. getEstado returns null when it is unset.
    @NotNull(message="Se debe especificar un estado")
    @Basic(optional = false)
    @DisplayName(displayName="Estado", edit=true)
    @DisplayEnum(enumClass=TipoEstadoC.class)
    @Column(name = "estado", nullable = false)
    private Integer estado;

    public Clientes() {
    }

    public Clientes(Integer idcliente) {
        this.idcliente = idcliente;
    }

    public Integer getIdcliente() {
        return idcliente;
    }

    public void setIdcliente(Integer idcliente) {
        this.idcliente = idcliente;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    // Converts the stored integer through TipoEstadoC.getEnum on every call; a customer built
    // without an estado gives null.
    public TipoEstadoC getEstado() {
        if (this.estado != null)
            return TipoEstadoC.getEnum(this.estado);
        else
            return null;
    }

    // A null argument throws NullPointerException.
    public void setEstado(TipoEstadoC estado) {
        // Only the enum's integer is kept, since that is the form the estado column holds.
        this.estado = estado.getValue();
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idcliente != null ? idcliente.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Clientes)) {
            return false;
        }
        Clientes other = (Clientes) object;
        // Example: new Clientes(7) equals another new Clientes(7), while new Clientes() against
        // new Clientes(7) is false because only one id is null.
        if ((this.idcliente == null && other.idcliente != null) || (this.idcliente != null && !this.idcliente.equals(other.idcliente))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the nombre, which is null for a customer whose nombre was never set.
        return nombre;
    }

}
