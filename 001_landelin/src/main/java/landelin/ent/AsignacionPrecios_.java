/*
 * Static JPA metamodel for AsignacionPrecios, listing valor, preo, cantidadmin, idprecio,
 * idservicio and idasignacion as typed attributes for criteria queries. The transient valorprecio
 * field has no entry, because transient fields are not persistent attributes.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AsignacionPrecios.class)
public class AsignacionPrecios_ { 

    public static volatile SingularAttribute<AsignacionPrecios, Double> valor;
    public static volatile SingularAttribute<AsignacionPrecios, Boolean> preo;
    public static volatile SingularAttribute<AsignacionPrecios, Double> cantidadmin;
    public static volatile SingularAttribute<AsignacionPrecios, Precios> idprecio;
    public static volatile SingularAttribute<AsignacionPrecios, Servicios> idservicio;
    public static volatile SingularAttribute<AsignacionPrecios, Integer> idasignacion;

}
