/*
 * Binds the shared EntityJpaController to Resoluciones, so destroy looks each id up in that class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Resoluciones;

/**
 * create, edit and destroy for Resoluciones.
 */
public class ResolucionesJpaController extends EntityJpaController {

    public ResolucionesJpaController(EntityManagerFactory emf) {
        super(emf, Resoluciones.class);
    }

}
