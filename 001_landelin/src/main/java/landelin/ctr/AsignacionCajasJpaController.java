/*
 * Binds the shared EntityJpaController to AsignacionCajas, so destroy looks each id up in that
 * entity class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.AsignacionCajas;

/**
 * create, edit and destroy for AsignacionCajas.
 */
public class AsignacionCajasJpaController extends EntityJpaController {

    public AsignacionCajasJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionCajas.class);
    }

}
