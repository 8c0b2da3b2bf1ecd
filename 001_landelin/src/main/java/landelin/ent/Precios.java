/*
 * Maps the precios table to a JPA entity holding a generated id, a required description and an
 * optional price formula, and also marks it as an XML root. The findAll named query lists rows
 * sorted by description. Equality and hashing rest on the id, and toString returns the
 * description.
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

import talledex.table.ant.DisplayName;

@Entity
@Table(name = "precios")
@XmlRootElement
@NamedQueries({
    // Sorting by descripcion makes lists built from findAll come out alphabetically by the same
    // text that toString returns.
    @NamedQuery(name = "Precios.findAll", query = "SELECT p FROM Precios p ORDER BY p.descripcion")})
public class Precios implements Serializable {
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @DisplayName(displayName = "id", edit = false)
    @Column(name = "idprecio", nullable = false)
    private Integer idprecio;
    
    // Bean validation raises this message before an insert or update when no description is set,
    // and the column also caps the text at 20 characters.
    @NotNull(message = "Se debe especificar una descripción")
    @Basic(optional = false)
    @DisplayName(displayName = "Descripción", edit = true)
    @Column(name = "descripcion", nullable = false, length = 20)
    private String descripcion;
    
    @Basic(optional = false)
    @DisplayName(displayName = "Formula Precio", edit = true)
    @Column(name = "formula", nullable = true, length = 75)
    private String formula;
    
    private static final long serialVersionUID = 1L;
    
    public Precios() {
    }
    
    public Precios(Integer idprecio) {
        this.idprecio = idprecio;
    }
    
    public Precios(Integer idprecio, String codigo, String descripcion) {
        this.idprecio = idprecio;
        this.descripcion = descripcion;
    }
    
    public Integer getIdprecio() {
        return idprecio;
    }
    
    public void setIdprecio(Integer idprecio) {
        this.idprecio = idprecio;
    }
    
    public String getDescripcion() {
        return descripcion;
    }
    
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    
    // Never returns null: a stored formula is trimmed, so " p*1.2 " yields "p*1.2", and a missing
    // one yields the empty string, so callers can test isEmpty without a null check.
    public String getFormula() {
        if (formula != null)
            return formula.trim();
        else
            return "";
    }
    
    public void setFormula(String formula) {
        this.formula = formula;
    }
    
    @Override
    public int hashCode() {
        // Only the id feeds the hash, which matches equals, so an unsaved price with a null id
        // hashes to 0.
        int hash = 0;
        hash += (idprecio != null ? idprecio.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Precios)) {
            return false;
        }
        Precios other = (Precios) object;
        if ((this.idprecio == null && other.idprecio != null) || (this.idprecio != null && !this.idprecio.
                equals(other.idprecio))) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        return descripcion;
    }
    
}
