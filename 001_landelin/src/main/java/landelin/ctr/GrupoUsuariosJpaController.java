/*
 * Binds the shared EntityJpaController to GrupoUsuarios, so destroy looks each id up in that
 * class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.GrupoUsuarios;

/**
 * create, edit and destroy for GrupoUsuarios.
 */
public class GrupoUsuariosJpaController extends EntityJpaController {

    public GrupoUsuariosJpaController(EntityManagerFactory emf) {
        super(emf, GrupoUsuarios.class);
    }

}
