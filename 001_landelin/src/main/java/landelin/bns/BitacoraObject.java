package landelin.bns;

import landelin.ent.Bitacora;

/**
 * Pairs a bitacora entry with the entity it refers to, e.g. the Resoluciones named by its
 * identidad.
 */
public class BitacoraObject {

    private Bitacora bitacora;
    private Object object;

    public BitacoraObject() {
    }

    public Bitacora getBitacora() {
        return bitacora;
    }

    public void setBitacora(Bitacora bitacora) {
        this.bitacora = bitacora;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

}
