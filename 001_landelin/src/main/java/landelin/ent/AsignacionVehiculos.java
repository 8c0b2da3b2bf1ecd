/*
 * Maps one row of the asignacionvehiculos table, linking a vehicle to a client through two
 * required many-to-one references under a generated integer key. Validation rejects a missing
 * vehicle or client with the messages on those fields, and the findAll named query loads every
 * row. Equality and hash code depend only on the key, and toString joins the vehicle's plate and
 * the client's name.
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

@Entity
@Table(name = "asignacionvehiculos")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "AsignacionVehiculos.findAll", query = "SELECT a FROM AsignacionVehiculos a")})
public class AsignacionVehiculos implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database identity column fills the key on insert, so it stays null until the entity is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idasignacion", nullable = false)
    private Integer idasignacion;
    // The field is named after the foreign key column but holds the whole vehicle entity; the
    // accessors expose it as getVehiculo and setVehiculo.
    @NotNull(message = "Debe asignar un Vehiculo")
    @JoinColumn(name = "idvehiculo", referencedColumnName = "idvehiculo", nullable = false)
    @ManyToOne(optional = false)
    private Vehiculos idvehiculo;
    @NotNull(message = "Debe asignar un Cliente")
    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = false)
    @ManyToOne(optional = false)
    private Clientes idcliente;  

    public AsignacionVehiculos() {
    }

    public AsignacionVehiculos(Integer idasignacion) {
        this.idasignacion = idasignacion;
    }

    public AsignacionVehiculos(Integer idasignacion, Vehiculos vehiculo, Clientes cliente) {
        this.idasignacion = idasignacion;
        this.idvehiculo = vehiculo;
        this.idcliente = cliente;
    }

    public Integer getIdasignacion() {
        return idasignacion;
    }

    public void setIdasignacion(Integer idasignacion) {
        this.idasignacion = idasignacion;
    }

    public Vehiculos getVehiculo() {
        return idvehiculo;
    }

    public void setVehiculo(Vehiculos vehiculo) {
        this.idvehiculo = vehiculo;
    }

    public Clientes getCliente() {
        return idcliente;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0, so every unsaved assignment lands in the same bucket.
        hash += (idasignacion != null ? idasignacion.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof AsignacionVehiculos)) {
            return false;
        }
        AsignacionVehiculos other = (AsignacionVehiculos) object;
        // Compares keys only: two instances with null keys are equal, and a null key never equals
        // a set one.
        if ((this.idasignacion == null && other.idasignacion != null) || 
            (this.idasignacion != null && !this.idasignacion.equals(other.idasignacion))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Expects both vehicle and client to be set; for example, plate P-100 and client name
        // Norte give "P-100 - Norte".
        return this.idvehiculo.getPlaca() + " - " + this.idcliente.getNombre();
    }
    
    
}
