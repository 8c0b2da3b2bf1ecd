package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.Vehiculos;

/**
 * create, edit and destroy for Vehiculos.
 */
public class VehiculosJpaController extends EntityJpaController {

    public VehiculosJpaController(EntityManagerFactory emf) {
        super(emf, Vehiculos.class);
    }

}
