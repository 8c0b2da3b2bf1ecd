/*
 * Static JPA metamodel for Vehiculos, filled by the persistence provider so Criteria queries can
 * name its fields with checked types.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Vehiculos.class) 
public class Vehiculos_ { 
    /**
     * Integer, like estado, because the mapped field stores the raw enum code.
     */
    public static volatile SingularAttribute<Vehiculos, Integer> tipo;
    public static volatile SingularAttribute<Vehiculos, Integer> estado;
    public static volatile SingularAttribute<Vehiculos, Integer> idvehiculo;
    public static volatile SingularAttribute<Vehiculos, String> placa;
}
