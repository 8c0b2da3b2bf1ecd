package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Clientes;

/**
 * create, edit and destroy for Clientes.
 */
public class ClientesJpaController extends EntityJpaController {

    public ClientesJpaController(EntityManagerFactory emf) {
        super(emf, Clientes.class);
    }

}
