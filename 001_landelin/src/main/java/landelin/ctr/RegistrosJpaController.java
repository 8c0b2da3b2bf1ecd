package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Registros;

/**
 * create, edit and destroy for Registros.
 */
public class RegistrosJpaController extends EntityJpaController {

    public RegistrosJpaController(EntityManagerFactory emf) {
        super(emf, Registros.class);
    }

}
