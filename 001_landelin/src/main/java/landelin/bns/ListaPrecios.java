/*
 * Groups the price entries that belong to one service. Entries are added as Precio wrappers, the
 * default is found by its pred flag, and a value is looked up by price description; equality, hash
 * and display depend only on the service.
 */
package landelin.bns;

import java.util.ArrayList;
import java.util.List;

import landelin.ent.Precios;
import landelin.ent.Servicios;

public class ListaPrecios{

    private Servicios servicio;
    private List<Precio> preciosList;

    public ListaPrecios() {
        preciosList = new ArrayList<>();
    }

    public ListaPrecios(Servicios servicio) {
        this.servicio = servicio;
        preciosList = new ArrayList<>();
    }

    public Servicios getServicio() {
        return servicio;
    }

    public void setServicio(Servicios servicio) {
        this.servicio = servicio;
    }

    public List<Precio> getPrecios() {
        return preciosList;
    }

    public void setPrecios(List<Precio> precios) {
        this.preciosList = precios;
    }
    
    public void addPrecio(Precios precio, double valor, boolean pred){
        Precio newPrecio = new Precio();
        newPrecio.setPrecio(precio);
        newPrecio.setValor(valor);
        newPrecio.setPred(pred);
        preciosList.add(newPrecio);
    }
    
    /**
     * Returns the first entry flagged as default, or null when none is; if several are flagged,
     * list order decides.
     */
    public Precio getPrecioPred(){
        for(Precio precio : preciosList){
            if(precio.isPred()){
                return precio;
            }
        }
        return null;
    }
    
    /**
     * Calls equals on each entry's description, so every entry needs a Precios with a non-null
     * description; returns the first match's value, or null when nothing matches.
     */
    public Double getPrecio(String descrip){
        for(Precio precio : preciosList){
            if(precio.getPrecio().getDescripcion().equals(descrip)){
                return precio.getValor();
            }
        }
        return null;
    }

    /**
     * Lists for the same service are equal whatever prices they hold, and a null service equals
     * only another null service.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (servicio != null ? servicio.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ListaPrecios)) {
            return false;
        }
        ListaPrecios other = (ListaPrecios) object;
        if ((this.servicio == null && other.servicio != null) || (this.servicio != null && !this.servicio.equals(other.servicio))) {
            return false;
        }
        return true;
    }

    /**
     * Requires a service; the no-argument constructor leaves it null.
     */
    @Override
    public String toString() {
        return servicio.getDescripcion();
    }

}
