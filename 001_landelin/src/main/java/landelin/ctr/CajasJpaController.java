package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Cajas;

/**
 * create, edit and destroy for Cajas.
 */
public class CajasJpaController extends EntityJpaController {

    public CajasJpaController(EntityManagerFactory emf) {
        super(emf, Cajas.class);
    }

}
