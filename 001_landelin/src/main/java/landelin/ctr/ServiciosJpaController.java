package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Servicios;

/**
 * create, edit and destroy for Servicios.
 */
public class ServiciosJpaController extends EntityJpaController {

    public ServiciosJpaController(EntityManagerFactory emf) {
        super(emf, Servicios.class);
    }

}
