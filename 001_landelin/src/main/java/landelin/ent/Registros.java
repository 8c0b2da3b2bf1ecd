/*
 * Maps the registros table to a JPA entity that records a vehicle's stay: entry and exit
 * timestamps, a date, a code, an optional fine and number, and links to a vehicle, an optional
 * parking place and an optional document. The state is stored as a TipoEstadoDoc code and
 * converted in getEstado and setEstado. The getters for the linked entities drop the id prefix of
 * their fields, so getVehiculo reads idvehiculo. Equality and hashing rest on the generated id
 * alone.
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

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoEstadoDoc;

/**
 * findAll orders records by entry time and breaks ties by id, so records with the same entrada
 * keep a stable order.
 */
@Entity
@Table(name = "registros")
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Registros.findAll", query = "SELECT r FROM Registros r ORDER BY r.entrada, r.idregistro") })
public class Registros implements Serializable {
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "idregistro", nullable = false)
    private Integer idregistro;
    
    @NotNull(message = "Se debe especificar un código")
    @Basic(optional = false)
    @DisplayName(displayName = "Código", edit = true)
    @Column(name = "codigo", nullable = false, length = 40)
    protected String codigo;
    
    // fecha keeps only the calendar day, while entrada and salida below keep full timestamps.
    @NotNull(message = "Debe asignar una fecha")
    @Basic(optional = false)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;
    
    @Basic(optional = false)
    @Column(name = "entrada", nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date entrada;
    
    @Basic(optional = false)
    @Column(name = "salida", nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date salida;
    
    @Basic(optional = false)
    @Column(name = "multa", nullable = true)
    private Double multa;
    
    // The document link is optional in both the mapping and the column, so a record can exist
    // without one.
    @JoinColumn(name = "iddocumento", referencedColumnName = "iddocumento", nullable = true)
    @ManyToOne(optional = true)
    private Documentos iddocumento;
    
    @Basic(optional = false)
    @Column(name = "numero", nullable = true)
    private Long numero;
    
    // A vehicle is required in three ways: bean validation rejects null, the relation is not
    // optional, and the join column is NOT NULL.
    @NotNull(message = "Se debe especificar un vehiculo")
    @JoinColumn(name = "idvehiculo", referencedColumnName = "idvehiculo", nullable = false)
    @ManyToOne(optional = false)
    private Vehiculos idvehiculo;
    
    @JoinColumn(name = "idparqueo", referencedColumnName = "idparqueo", nullable = true)
    @ManyToOne(optional = true)
    private Parqueos idparqueo;
    
    @Basic(optional = false)
    @DisplayName(displayName = "Estado", edit = true)
    @DisplayEnum(enumClass = TipoEstadoDoc.class)
    @Column(name = "estado", nullable = false)
    protected Integer estado;
    
    private static final long serialVersionUID = 1L;
    
    public Registros() {
    }
    
    public Registros(Integer idregistro) {
        this.idregistro = idregistro;
    }
    
    // Leaves codigo, fecha and estado null, so they must be set before persisting: codigo and
    // fecha fail NotNull validation, and estado's column does not accept null.
    public Registros(Integer idregistro, Date entrada, Date salida, Vehiculos vehiculo, Parqueos parqueo) {
        this.idregistro = idregistro;
        this.entrada = entrada;
        this.salida = salida;
        this.idvehiculo = vehiculo;
        this.idparqueo = parqueo;
    }
    
    public Integer getIdregistro() {
        return idregistro;
    }
    
    public void setIdregistro(Integer idregistro) {
        this.idregistro = idregistro;
    }
    
    public String getCodigo() {
        return codigo;
    }
    
    public void setCodigo(String codigo) {
        this.codigo = codigo;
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
    
    public Date getFecha() {
        return fecha;
    }
    
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
    
    public Date getEntrada() {
        return entrada;
    }
    
    public void setEntrada(Date entrada) {
        this.entrada = entrada;
    }
    
    public Date getSalida() {
        return salida;
    }
    
    public void setSalida(Date salida) {
        this.salida = salida;
    }
    
    public Double getMulta() {
        return multa;
    }
    
    public void setMulta(Double multa) {
        this.multa = multa;
    }
    
    public Vehiculos getVehiculo() {
        return idvehiculo;
    }
    
    public void setVehiculo(Vehiculos vehiculo) {
        this.idvehiculo = vehiculo;
    }
    
    public Parqueos getParqueo() {
        return idparqueo;
    }
    
    public void setParqueo(Parqueos parqueo) {
        this.idparqueo = parqueo;
    }
    
    // Returns null when no state is stored, and otherwise maps the code back through
    // TipoEstadoDoc.
    public TipoEstadoDoc getEstado() {
        if (estado != null)
            return TipoEstadoDoc.getEnum(estado);
        else
            return null;
    }
    
    // Needs a non-null state, since its code is read with getValue.
    public void setEstado(TipoEstadoDoc estado) {
        this.estado = estado.getValue();
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // The hash depends only on the id, so an unsaved record hashes to 0 and gets a different
        // hash once its id is generated.
        hash += (idregistro != null ? idregistro.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Registros)) {
            return false;
        }
        Registros other = (Registros) object;
        if ((this.idregistro == null && other.idregistro != null) || (this.idregistro != null && !this.idregistro.equals(other.idregistro))) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        // Expects a vehicle to be set, because getPlaca is called on it directly; the result is
        // the plate, a colon, and then the Date.toString text of the entry time.
        return idvehiculo.getPlaca() + ": " + entrada;
    }
    
}
