/*
 * Maps one row of the ventas table to a JPA entity: a dated sale with an amount, a required client
 * and parking, and links to a document with its number, a registro, a cash operation and a user.
 * The estado column holds a TipoEstadoOpe code that getEstado and setEstado translate. Two
 * transient values, a cost amount and a long, ride along in memory for callers and are not written
 * to the table. Identity rests only on the generated id.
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
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import landelin.enu.TipoEstadoOpe;

@Entity
@Table(name = "ventas")
@XmlRootElement
@NamedQueries({
    // Returns every sale with no ordering.
    @NamedQuery(name = "Ventas.findAll", query = "SELECT v FROM Ventas v")})
public class Ventas implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idventa", nullable = false)
    protected Integer idventa;
    // TemporalType.DATE keeps only the calendar date, so any time of day in the Date is not
    // stored.
    @NotNull(message = "Debe asignar una fecha")
    @Basic(optional = false)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;
    @JoinColumn(name = "iddocumento", referencedColumnName = "iddocumento", nullable = true)
    @ManyToOne(optional = false)
    private Documentos iddocumento;
    @Basic(optional = false)
    @Column(name = "numero", nullable = true)
    private Long numero;
    // Bean validation rejects a sale with no client before it is written.
    @NotNull(message = "Debe asignar un cliente")
    @JoinColumn(name = "idcliente", referencedColumnName = "idcliente", nullable = true)
    @ManyToOne(optional = false)
    private Clientes idcliente;
    @Basic(optional = false)
    @Column(name = "observaciones", nullable = true, length = 200)
    private String observaciones;
    // Required both by validation and by the non-null join column.
    @NotNull(message = "Debe especificar un parqueo")
    @JoinColumn(name = "idparqueo", referencedColumnName = "idparqueo", nullable = false)
    @ManyToOne(optional = false)
    private Parqueos idparqueo;
    @JoinColumn(name = "idregistro", referencedColumnName = "idregistro", nullable = true)
    @ManyToOne(optional = false)
    private Registros idregistro;
    @JoinColumn(name = "idoperacioncaja", referencedColumnName = "idoperacion", nullable = true)
    @ManyToOne(optional = false)
    private OperacionesCaja idoperacioncaja;
    @NotNull(message = "Debe asignar un monto")
    @Basic(optional = false)
    @Column(name = "monto", nullable = false)
    private Double monto;
    // Raw TipoEstadoOpe code, read and written only through getEstado and setEstado.
    @Basic(optional = false)
    @Column(name = "estado", nullable = false)
    private Integer estado;
    @JoinColumn(name = "idusuario", referencedColumnName = "idusuario", nullable = true)
    @ManyToOne(optional = false)
    private Usuarios idusuario;
    // Transient, so it maps to no column and starts at 0 on every loaded instance.
    @Transient
    private double montocosto;
    @Transient
    private long longvalue;

    public Ventas() {
    }

    public Ventas(Integer idventa) {
        this.idventa = idventa;
    }

    // The primitive numero is boxed into the Long field.
    public Ventas(Integer idventa, Date fecha, long numero) {
        this.idventa = idventa;
        this.fecha = fecha;
        this.numero = numero;
    }

    public Integer getIdventa() {
        return idventa;
    }

    public void setIdventa(Integer idventa) {
        this.idventa = idventa;
    }

    public Clientes getCliente() {
        return idcliente;
    }

    public void setCliente(Clientes cliente) {
        this.idcliente = cliente;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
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

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }

    public Parqueos getParqueo() {
        return idparqueo;
    }

    public void setParqueo(Parqueos parqueo) {
        this.idparqueo = parqueo;
    }

    public Registros getRegistro() {
        return idregistro;
    }

    public void setRegistro(Registros registro) {
        this.idregistro = registro;
    }

    public OperacionesCaja getOperacionCaja() {
        return idoperacioncaja;
    }

    public void setOperacionCaja(OperacionesCaja operacion) {
        this.idoperacioncaja = operacion;
    }

    // Decodes with TipoEstadoOpe.getEnum; a null column or an unknown code gives null, while 2
    // gives PENDIENTE.
    public TipoEstadoOpe getEstado() {
        if (estado != null) {
            return TipoEstadoOpe.getEnum(estado);
        }
        return null;
    }

    // Needs a non-null state since getValue is called on it; OPERADO stores 1.
    public void setEstado(TipoEstadoOpe estado) {
        this.estado = estado.getValue();
    }

    public Usuarios getUsuario() {
        return idusuario;
    }

    public void setUsuario(Usuarios usuario) {
        this.idusuario = usuario;
    }

    // Boxes the primitive field, so an unset cost reads as 0.0, never null.
    public Double getMontoCosto() {
        return montocosto;
    }

    // Unboxes into the primitive field, so passing null throws NullPointerException.
    public void setMontoCosto(Double monto) {
        this.montocosto = monto;
    }

    // Boxes the primitive, so an unset value reads as 0.
    public Long getLongValue() {
        return longvalue;
    }

    public void setLongValue(long value) {
        this.longvalue = value;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash from the id alone, or 0 before the sale is saved.
        hash += (idventa != null ? idventa.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Ventas)) {
            return false;
        }
        Ventas other = (Ventas) object;
        // Two sales match when both ids are null or both are equal; any other mix is unequal.
        if ((this.idventa == null && other.idventa != null) || (this.idventa != null && !this.idventa.equals(other.idventa))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        if (iddocumento == null) {
            return "Venta, " + idcliente.getNombre();
        } else {
            return iddocumento + " No. " + numero + ", " + idcliente.getNombre();
        }
    }
}
