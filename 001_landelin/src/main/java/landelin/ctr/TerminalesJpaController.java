/*
 * Binds the shared EntityJpaController to Terminales, so destroy looks each id up in that class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Terminales;

/**
 * create, edit and destroy for Terminales.
 */
public class TerminalesJpaController extends EntityJpaController {

    public TerminalesJpaController(EntityManagerFactory emf) {
        super(emf, Terminales.class);
    }

}
