/*
 * JPA static metamodel for Empresas; the transient selection flag is absent, and estado is typed
 * as its stored Integer code.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Empresas.class)
public class Empresas_ {

    public static volatile SingularAttribute<Empresas, Integer> idempresa;
    public static volatile SingularAttribute<Empresas, Integer> estado;
    public static volatile SingularAttribute<Empresas, String> nombre;
    
}
