/*
 * Static JPA metamodel for the Terminales entity, exposing typed handles to its id, name, serial
 * and description attributes for Criteria queries.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Terminales.class)
public class Terminales_ {
    
    public static volatile SingularAttribute<Terminales, String> descripcion;
    public static volatile SingularAttribute<Terminales, Integer> idterminal;
    public static volatile SingularAttribute<Terminales, String> serial;
    public static volatile SingularAttribute<Terminales, String> nombre;
    
}
