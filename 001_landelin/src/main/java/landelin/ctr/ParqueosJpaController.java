package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Parqueos;

/**
 * create, edit and destroy for Parqueos.
 */
public class ParqueosJpaController extends EntityJpaController {

    public ParqueosJpaController(EntityManagerFactory emf) {
        super(emf, Parqueos.class);
    }

}
