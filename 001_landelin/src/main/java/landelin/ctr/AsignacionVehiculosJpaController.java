/*
 * Binds the shared EntityJpaController to AsignacionVehiculos, so destroy looks each id up in that
 * entity class.
 */
package landelin.ctr;

import javax.persistence.EntityManagerFactory;

import landelin.ent.AsignacionVehiculos;

/**
 * create, edit and destroy for AsignacionVehiculos.
 */
public class AsignacionVehiculosJpaController extends EntityJpaController {

    public AsignacionVehiculosJpaController(EntityManagerFactory emf) {
        super(emf, AsignacionVehiculos.class);
    }

}
