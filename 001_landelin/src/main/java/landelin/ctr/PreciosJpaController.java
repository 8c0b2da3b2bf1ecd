package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Precios;

/**
 * create, edit and destroy for Precios.
 */
public class PreciosJpaController extends EntityJpaController {

    public PreciosJpaController(EntityManagerFactory emf) {
        super(emf, Precios.class);
    }

}
