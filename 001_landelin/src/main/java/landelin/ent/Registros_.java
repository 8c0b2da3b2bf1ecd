/*
 * Static JPA metamodel for the stay-record entity, giving Criteria queries typed handles to each
 * persistent field.
 */
package landelin.ent;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Registros.class)
public class Registros_ {
    
    public static volatile SingularAttribute<Registros, Date> fecha;
    public static volatile SingularAttribute<Registros, String> codigo;
    public static volatile SingularAttribute<Registros, Integer> estado;
    /**
     * Attribute names follow the fields, not the getters: filter on iddocumento, idparqueo and
     * idvehiculo, even though the accessors are getDocumento, getParqueo and getVehiculo.
     */
    public static volatile SingularAttribute<Registros, Documentos> iddocumento;
    public static volatile SingularAttribute<Registros, Long> numero;
    public static volatile SingularAttribute<Registros, Date> entrada;
    public static volatile SingularAttribute<Registros, Parqueos> idparqueo;
    public static volatile SingularAttribute<Registros, Double> multa;
    public static volatile SingularAttribute<Registros, Integer> idregistro;
    public static volatile SingularAttribute<Registros, Vehiculos> idvehiculo;
    public static volatile SingularAttribute<Registros, Date> salida;
    
}
