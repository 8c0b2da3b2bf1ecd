/*
 * Binds the shared EntityJpaController to Propiedades, so destroy looks each id up in that class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Propiedades;

/**
 * create, edit and destroy for Propiedades.
 */
public class PropiedadesJpaController extends EntityJpaController {

    public PropiedadesJpaController(EntityManagerFactory emf) {
        super(emf, Propiedades.class);
    }

}
