/*
 * Pairs a Precios entity with an amount and a default flag; identity and display come from the
 * Precios alone.
 */
package landelin.bns;

import landelin.ent.Precios;

public class Precio {
    private Precios precio;
    private double valor;
    private boolean pred;
    
    public Precio() {
        valor = 0d;
        pred = false;
    }

    /**
     * Valor and pred keep their Java defaults, 0.0 and false.
     */
    public Precio(Precios precio) {
        this.precio = precio;
    }

    public Precios getPrecio() {
        return precio;
    }

    public void setPrecio(Precios precio) {
        this.precio = precio;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public boolean isPred() {
        return pred;
    }

    public void setPred(boolean pred) {
        this.pred = pred;
    }
    
    /**
     * Equality ignores valor and pred, so two entries for the same Precios with amounts 10 and 20
     * are equal.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (precio != null ? precio.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Precio)) {
            return false;
        }
        Precio other = (Precio) object;
        if ((this.precio == null && other.precio != null) || (this.precio != null && !this.precio.equals(other.precio))) {
            return false;
        }
        return true;
    }

    /**
     * Requires a Precios to be set.
     */
    @Override
    public String toString() {
        return precio.getDescripcion();
    }
    
}
