/*
 * Static JPA metamodel for the resolution entity; because it extends Documentos_, Criteria queries
 * can reach the inherited document attributes through this class as well as the six resolution
 * attributes listed here.
 */
package landelin.ent;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Resoluciones.class)
public class Resoluciones_ extends landelin.ent.Documentos_ {
    
    public static volatile SingularAttribute<Resoluciones, Date> fecha;
    public static volatile SingularAttribute<Resoluciones, Long> numerofin;
    public static volatile SingularAttribute<Resoluciones, String> resolucion;
    public static volatile SingularAttribute<Resoluciones, Long> numeroini;
    public static volatile SingularAttribute<Resoluciones, Date> fechaven;
    public static volatile SingularAttribute<Resoluciones, Short> porcentaje;
    
}
