/*
 * Static JPA metamodel for the price entity, giving Criteria queries typed handles that the
 * persistence provider fills in.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Precios.class)
public class Precios_ {
    
    public static volatile SingularAttribute<Precios, String> descripcion;
    public static volatile SingularAttribute<Precios, String> formula;
    public static volatile SingularAttribute<Precios, Integer> idprecio;
    
}
