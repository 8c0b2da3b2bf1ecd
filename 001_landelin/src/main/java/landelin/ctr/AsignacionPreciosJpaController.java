/*
 * Binds the shared EntityJpaController to AsignacionPrecios, so destroy looks each id up in that
 * entity class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.AsignacionPrecios;

/**
 * create, edit and destroy for AsignacionPrecios.
 */
public class AsignacionPreciosJpaController extends EntityJpaController {

    public AsignacionPreciosJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionPrecios.class);
    }

}
