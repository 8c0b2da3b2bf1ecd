package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Permisos;

/**
 * create, edit and destroy for Permisos.
 */
public class PermisosJpaController extends EntityJpaController {

    public PermisosJpaController(EntityManagerFactory emf) {
        super(emf, Permisos.class);
    }

}
