/*
 * Maps a document type record with description, optional series, running correlative, type,
 * status, line limit and print document name. Type and status are stored as integers and exposed
 * only as the TipoDocumento and TipoEstado enums through their getValue and getEnum conversions.
 * The JOINED inheritance strategy lets subclass entities keep their extra columns in their own
 * tables joined on this key. Helper methods build a file name, a short code and a display string
 * from the description and series.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;

import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;

@Entity
@Table(name = "documentos")
@Inheritance(strategy = InheritanceType.JOINED)
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Documentos.findAll", query = "SELECT d FROM Documentos d Order by d.descripcion")})
public class Documentos implements Serializable {

    private static final long serialVersionUID = 1L;
    // The DisplayName labels and edit flags on each field come from the talledex table
    // annotations; the key alone is marked not editable.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName="id",edit=false)    
    @Column(name = "iddocumento", nullable = false)
    protected Integer iddocumento;
    @NotNull(message="Se debe especificar una descripción")
    @Basic(optional = false)
    @DisplayName(displayName="Descripción",edit=true)    
    @Column(name = "descripcion", nullable = false, length = 50)
    protected String descripcion;
    @Basic(optional = false)
    @DisplayName(displayName="Serie",edit=true)    
    @Column(name = "serie", nullable = true, length = 50)
    protected String serie;
    @NotNull(message="Se debe especificar un correlativo")
    @Basic(optional = false)
    @DisplayName(displayName="Correlativo",edit=true)        
    @Column(name = "correlativo", nullable = false)
    private Long correlativo;
    // Integer code of a TipoDocumento, set and read only through the enum accessors.
    @NotNull(message="Se debe especificar un tipo de documento")
    @Basic(optional = false)
    @DisplayEnum(enumClass=TipoDocumento.class)    
    @DisplayName(displayName="Tipo Documento",edit=true)    
    @Column(name = "tipo", nullable = false)
    private Integer tipo;
    @Basic(optional = false)
    @DisplayName(displayName="Max. Lineas Detalle",edit=true)        
    @Column(name = "maxlines", nullable = true)
    private Integer maxlines;
    @NotNull(message="Se debe especificar un estado")
    @Basic(optional = false)
    @DisplayName(displayName="Estado",edit=true)    
    @DisplayEnum(enumClass=TipoEstado.class)    
    @Column(name = "estado", nullable = false)
    private Integer estado;
    @Basic(optional = false)
    @DisplayName(displayName="Documento de impresión",edit=true)        
    @Column(name = "doco", nullable = true, length = 75)
    private String doco;
    

    public Documentos() {
    }

    public Documentos(Integer iddocumento) {
        this.iddocumento = iddocumento;
    }

    public Documentos(String descripcion) {
        this.descripcion = descripcion;
    }
    
    
    // Only this constructor starts the correlative and line limit at 0; the others leave them
    // null.
    public Documentos(Integer iddocumento, String descripcion) {
        this.iddocumento = iddocumento;
        this.descripcion = descripcion;
        this.correlativo = 0L;
        this.maxlines = 0;
    }

    public Integer getIddocumento() {
        return iddocumento;
    }

    public void setIddocumento(Integer iddocumento) {
        this.iddocumento = iddocumento;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }    
    
    public Long getCorrelativo() {
        return correlativo;
    }

    public void setCorrelativo(Long correlativo) {
        this.correlativo = correlativo;
    }

    // Expects a non-null enum, since getValue is called on it before storing the code.
    public void setTipo(TipoDocumento tipo) {
        this.tipo = tipo.getValue();
    }

    public TipoDocumento getTipo() {

        // A missing code maps to null rather than to an enum constant.
        if (this.tipo != null)
            return TipoDocumento.getEnum(this.tipo);
        else
            return null;        
    }
    
    public String getDoco() {
        return doco;
    }

    public void setDoco(String doco) {
        this.doco = doco;
    }
    
    public void setEstado(TipoEstado tipo) {
        this.estado = tipo.getValue();
    }

    public TipoEstado getEstado() {

        if (this.estado != null)
            return TipoEstado.getEnum(this.estado);
        else
            return null;        
    }
    
    public Integer getMaxLines() {
    	
    	// A null column reads as 0, so callers always get a number.
    	if (this.maxlines == null)
    		return 0;
    	
        return maxlines;
    }

    public void setMaxLines(Integer value) {
        this.maxlines = value;
    }
    
    public String getFileName()
    {
    	// Lower-cased description followed by the upper-cased series, or nothing without one:
    	// Factura with series a gives facturaA.
    	return descripcion.toLowerCase()+ (serie != null?serie:"").toUpperCase();
    }
    
    public String getCode()
    {
    	// First letter of the description upper-cased plus the upper-cased series: Factura with
    	// series a gives FA; an empty description throws StringIndexOutOfBoundsException.
    	return descripcion.substring(0,1).toUpperCase() + (serie != null?serie:"").toUpperCase();
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (iddocumento != null ? iddocumento.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Documentos)) {
            return false;
        }
        Documentos other = (Documentos) object;
        // Equality rests on the key alone, so two unsaved documents with null keys compare equal.
        if ((this.iddocumento == null && other.iddocumento != null) || (this.iddocumento != null && !this.iddocumento.equals(other.iddocumento))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
    	// Appends the series only when present: Factura with series A prints "Factura Serie A",
    	// and without one just "Factura".
    	String seriedoc = "";
    	
    	if (this.serie != null)
    		seriedoc = " Serie "+this.serie;
    	
        return descripcion + seriedoc;
    }
    
}
