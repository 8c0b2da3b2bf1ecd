package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Empresas;

/**
 * create, edit and destroy for Empresas.
 */
public class EmpresasJpaController extends EntityJpaController {

    public EmpresasJpaController(EntityManagerFactory emf) {
        super(emf, Empresas.class);
    }

}
