package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Usuarios;

/**
 * create, edit and destroy for Usuarios.
 */
public class UsuariosJpaController extends EntityJpaController {

    public UsuariosJpaController(EntityManagerFactory emf) {
        super(emf, Usuarios.class);
    }

}
