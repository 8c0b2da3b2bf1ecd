package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Bitacora;

/**
 * create, edit and destroy for Bitacora.
 */
public class BitacoraJpaController extends EntityJpaController {

    public BitacoraJpaController(EntityManagerFactory emf) {
        super(emf, Bitacora.class);
    }

}
