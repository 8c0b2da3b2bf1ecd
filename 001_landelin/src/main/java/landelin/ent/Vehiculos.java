/*
 * Maps one row of the vehiculos table to a JPA entity with a generated id, a plate, and type and
 * state codes kept as raw integers. The tipo and estado accessors convert between those integers
 * and the TipoVehiculo and TipoEstado enums, so callers work with enums while the columns stay
 * numeric. Hashing and equality rest only on the generated id, and the plate is the display text.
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
import landelin.enu.TipoVehiculo;

@Entity
@Table(name = "vehiculos")
@XmlRootElement
@NamedQueries({
    // Returns every vehicle sorted by plate.
    @NamedQuery(name = "Vehiculos.findAll", query = "SELECT v FROM Vehiculos v Order by v.placa")})
public class Vehiculos implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName = "id", edit = false)
    @Column(name = "idvehiculo", nullable = false)
    private Integer idvehiculo;
    @NotNull(message = "Debe especificar el numero de Placa del Vehiculo")
    @Basic(optional = false)
    @DisplayName(displayName = "Nombre de la Cuenta", edit = true)
    @Column(name = "placa", nullable = false, length = 10)
    private String placa;
    // Holds the enum's own numeric code, not its ordinal or name; DisplayEnum names the enum the
    // table library uses to decode it.
    @NotNull(message = "Debe especificar el tipo de Vehiculo")
    @Basic(optional = false)
    @DisplayEnum(enumClass = TipoVehiculo.class)
    @DisplayName(displayName = "Tipo", edit = true)
    @Column(name = "tipo", nullable = false)
    private Integer tipo;
    @Basic(optional = false)
    @DisplayEnum(enumClass = TipoEstado.class)
    @DisplayName(displayName = "Estado", edit = true)
    @Column(name = "estado", nullable = false)
    private Integer estado;

    public Vehiculos() {
    }

    public Vehiculos(Integer idvehiculo) {
        this.idvehiculo = idvehiculo;
    }

    public Integer getIdvehiculo() {
        return idvehiculo;
    }

    public void setIdvehiculo(Integer idvehiculo) {
        this.idvehiculo = idvehiculo;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    // Decodes through TipoVehiculo.getEnum: a null column gives null, and so does a code no
    // constant carries, such as 9.
    public TipoVehiculo getTipo() {
        if (tipo != null) {
            return TipoVehiculo.getEnum(tipo);
        }
        return null;
    }

    // Calls getValue on the argument, so a null type throws NullPointerException rather than
    // clearing the field; MOTO stores 5.
    public void setTipo(TipoVehiculo tipo) {
        this.tipo = tipo.getValue();
    }

    public TipoEstado getEstado() {
        if (estado != null) {
            return TipoEstado.getEnum(estado);
        }
        return null;
    }

    public void setEstado(TipoEstado estado) {
        this.estado = estado.getValue();
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses only the id, or 0 when unsaved, which keeps it consistent with equals.
        hash += (getIdvehiculo() != null ? getIdvehiculo().hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Vehiculos)) {
            return false;
        }
        Vehiculos other = (Vehiculos) object;
        // Unequal only when exactly this id is null or the ids differ; two unsaved vehicles, both
        // with null ids, compare equal.
        if ((this.getIdvehiculo() == null && other.getIdvehiculo() != null)
                || this.getIdvehiculo() != null && !this.idvehiculo.equals(other.idvehiculo)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The plate, which is null until set.
        return placa;
    }
}
