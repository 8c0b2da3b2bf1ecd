/*
 * Maps the resoluciones table as a subclass entity of Documentos. It adds a resolution code, issue
 * and expiry dates, an inclusive number range and a minimum percentage. Its primary key is the
 * inherited iddocumento, exposed again as idresolucion. getCantidadMin combines the range and the
 * percentage into a minimum count.
 */
package landelin.ent;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayName;

/**
 * The subclass row's idresolucion column joins to the parent's iddocumento, so both rows share one
 * key value.
 */
@Entity
@Table(name = "resoluciones")
@PrimaryKeyJoinColumn(name="idresolucion",referencedColumnName="iddocumento")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Resoluciones.findAll", query = "SELECT r FROM Resoluciones r Order by r.resolucion")})
public class Resoluciones extends landelin.ent.Documentos implements Serializable {

    @NotNull(message = "Se debe especificar una resolucion")
    @Basic(optional = false)
    @DisplayName(displayName = "Resolución", edit = true)
    @Column(name = "resolucion", nullable = false, length = 50)
    private String resolucion;
    
    @NotNull(message = "Debe asignar una fecha de resolución")
    @Basic(optional = false)
    @Column(name = "fecha", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fecha;
    
    @NotNull(message = "Debe asignar una fecha de vencimiento de la resolución")
    @Basic(optional = false)
    @DisplayName(displayName = "Fecha de Vencimiento", edit = true)
    @Column(name = "fechaven", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date fechaven;
    
    @NotNull(message = "Se debe especificar un número de inicio")
    @Basic(optional = false)
    @DisplayName(displayName = "Al", edit = true)
    @Column(name = "numeroini", nullable = false)
    private Long numeroini;
    
    // numerofin closes the range that numeroini opens; getCantidadMin counts both ends, so it
    // expects numerofin to be at least numeroini.
    @NotNull(message = "Se debe especificar un numero de fin de rango")
    @Basic(optional = false)
    @DisplayName(displayName = "Al", edit = true)
    @Column(name = "numerofin", nullable = false)
    private Long numerofin;
    
    // Stored as a whole percent, for example 20 for 20%, and divided by 100 in getCantidadMin.
    @NotNull(message = "Se debe especificar un porcentaje minimo")
    @Basic(optional = false)    
    @DisplayName(displayName = "% Minimo", edit = true)
    @Column(name = "porcentaje", nullable = false)
    private Short porcentaje;
    
    private static final long serialVersionUID = 1L;

    public Resoluciones() {
        super();
    }

    public Resoluciones(Integer iddocumento) {
        super(iddocumento);
    }

    public Resoluciones(String descripcion) {
        super(descripcion);
    }
    
    public Resoluciones(Integer iddocumento, String descripcion) {
        super(iddocumento, descripcion);
    }

    // Reads the inherited iddocumento, so the resolution id and the document id are the same
    // value.
    public Integer getIdresolucion() {
        return iddocumento;
    }

    public void setIdresolucion(Integer idresolucion) {
        this.iddocumento = idresolucion;
    }

    public String getResolucion() {
        return resolucion;
    }

    public void setResolucion(String resolucion) {
        this.resolucion = resolucion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
    
    public Date getFechaVen() {
        return fechaven;
    }

    public void setFechaVen(Date fechaven) {
        this.fechaven = fechaven;
    }

    public Long getNumeroIni() {
        return numeroini;
    }

    public void setNumeroIni(Long value) {
        this.numeroini = value;
    }

    public Long getNumeroFin() {
        return numerofin;
    }

    public void setNumeroFin(Long value) {
        this.numerofin = value;
    }

    public Short getPorcentajeMin() {
        return porcentaje;
    }
    
    public void setPorcentajeMin(short value) {
        this.porcentaje = value;
    }
    
    // Needs porcentaje, numeroini and numerofin to be set, since each is unboxed. It counts the
    // range inclusively, scales that count by the percent and truncates the result: 1..100 at 20
    // gives 100 * 0.2 = 20, and 1..7 at 50 gives 3.5, returned as 3.
    public Long getCantidadMin() {
        Double porcent = porcentaje.doubleValue() / 100.0;
        // The long range size is promoted to double in the multiplication, so the fraction
        // survives until longValue drops it.
        Double cantidad = ((numerofin - numeroini + 1) * porcent);
        return cantidad.longValue();
    }
    
}
