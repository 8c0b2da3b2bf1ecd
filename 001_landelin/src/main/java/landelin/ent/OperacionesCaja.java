/*
 * JPA entity for the operacionescaja table. The database generates the id, and fecha keeps only
 * the day. The Cajas link is required, while the Documentos link and its numero are optional. Hash
 * and equality depend only on the id, so an operation compares equal to another only once both are
 * stored with the same id, or while both are unsaved. toString builds its label from whichever of
 * document or id is available.
 */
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
 * A cash-box operation on one day, optionally under a numbered document. Ventas and MovCaja point
 * at it through its idoperacion column. findAll sorts operations by fecha and id.
 */
@Entity
@Table(name = "operacionescaja")
@XmlRootElement
@NamedQueries({
    // Operations on the same fecha are ordered by id, so ties fall in the order the database
    // assigned their ids.
    @NamedQuery(name = "OperacionesCaja.findAll", query = "SELECT o FROM OperacionesCaja o ORDER BY o.fecha, o.idoperacion")})
public class OperacionesCaja implements Serializable {

    private static final long serialVersionUID = 1L;
    // Stays null until the instance is persisted; the database identity column then supplies the
    // value, which EntityJpaController.create sees on the same instance.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id", edit=false)
    @Column(name = "idoperacion", nullable = false)
    private Integer idoperacion;
    // Bean validation rejects a null fecha with this message before the row is written.
    @NotNull(message = "Debe asignar una fecha")
    @Basic(optional = false)
    @DisplayName(displayName="Fecha", edit=true)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;
    // The caja is required both by validation and by the column constraints, so an operation can
    // never be stored without one.
    @NotNull(message = "Debe especificar una caja")
    @DisplayName(displayName="Caja", edit=true)
    @JoinColumn(name = "idcaja", referencedColumnName = "idcaja", nullable = false)
    @ManyToOne(optional = false)
    private Cajas idcaja;
    // Optional; when present, toString switches from the id-based label to the document's own
    // text.
    @DisplayName(displayName="Documento", edit=true)
    @JoinColumn(name = "iddocumento", referencedColumnName = "iddocumento", nullable = true)
    @ManyToOne(optional = true)
    private Documentos iddocumento;
    @Basic(optional = false)
    @DisplayName(displayName="Número", edit=true)
    @Column(name = "numero", nullable = true)
    private Long numero;

    public OperacionesCaja() {
    }

    // Sets only the id; fecha, caja, documento and numero stay null.
    public OperacionesCaja(Integer idoperacion) {
        this.idoperacion = idoperacion;
    }

    public Integer getIdoperacion() {
        return idoperacion;
    }

    public void setIdoperacion(Integer idoperacion) {
        this.idoperacion = idoperacion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Cajas getCaja() {
        return idcaja;
    }

    public void setCaja(Cajas caja) {
        this.idcaja = caja;
    }

    public Documentos getDocumento() {
        return iddocumento;
    }

    public void setDocumento(Documentos documento) {
        this.iddocumento = documento;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    // Hash and equality use only the id. Unsaved instances hash to 0 and equal each other.
    @Override
    public int hashCode() {
        // An Integer's hashCode is its value, so operation 42 hashes to 42.
        int hash = 0;
        hash += (idoperacion != null ? idoperacion.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof OperacionesCaja)) {
            return false;
        }
        OperacionesCaja other = (OperacionesCaja) object;
        // Two operations differ when exactly one id is null or when the ids are unequal.
        if ((this.idoperacion == null && other.idoperacion != null) || (this.idoperacion != null && !this.idoperacion.equals(other.idoperacion))) {
            return false;
        }
        return true;
    }

    // With a document, e.g. "Factura Serie A No. 15"; without one, "Operación" and the id.
    @Override
    public String toString() {
        if (iddocumento == null) {
            return "Operación " + idoperacion;
        } else {
            // The first part comes from the Documentos instance's own toString.
            return iddocumento + " No. " + numero;
        }
    }

}
