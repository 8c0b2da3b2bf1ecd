/*
 * Mutable holder for one money denomination: an id, a description and a numeric value.
 */
package landelin.bns;

public class DenominacionMoneda {
    /**
     * The id and value start at 0 while the description starts as null, so only the description
     * can be missing.
     */
    private Integer iddenominacion = 0;
    private String descripcion;
    private Double valor = 0d;
    
    public DenominacionMoneda() {
        this.descripcion = null;
    }

    
    public Integer getIddenominacion() {
        return iddenominacion;
    }

    public void setIddenominacion(Integer iddenominacion) {
        this.iddenominacion = iddenominacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
