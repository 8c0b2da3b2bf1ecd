/*
 * JPA static metamodel for AsignacionVehiculos: the persistence provider fills these attribute
 * handles at startup so Criteria queries can refer to vehicle, client and key type-safely.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AsignacionVehiculos.class)
public class AsignacionVehiculos_ {
    
    public static volatile SingularAttribute<AsignacionVehiculos, Vehiculos> idvehiculo;
    public static volatile SingularAttribute<AsignacionVehiculos, Clientes> idcliente;
    public static volatile SingularAttribute<AsignacionVehiculos, Integer> idasignacion;

    
    
}
