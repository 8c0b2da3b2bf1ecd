/*
 * Static JPA metamodel for the property entity; tipo and grupo are typed Integer and Short, so
 * Criteria queries on them compare raw codes, not enum values.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Propiedades.class)
public class Propiedades_ {
    
    public static volatile SingularAttribute<Propiedades, Integer> idpropiedad;
    public static volatile SingularAttribute<Propiedades, String> descripcion;
    public static volatile SingularAttribute<Propiedades, Integer> tipo;
    public static volatile SingularAttribute<Propiedades, String> valor;
    public static volatile SingularAttribute<Propiedades, Short> grupo;
    
}
