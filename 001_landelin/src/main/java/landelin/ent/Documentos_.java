/*
 * JPA static metamodel for Documentos; type and status appear with their stored Integer types, not
 * the enums the entity's accessors return, so Criteria queries compare against the integer codes.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Documentos.class)
public class Documentos_ {

    public static volatile SingularAttribute<Documentos, String> descripcion;
    public static volatile SingularAttribute<Documentos, Integer> tipo;
    public static volatile SingularAttribute<Documentos, Integer> estado;
    public static volatile SingularAttribute<Documentos, Integer> iddocumento;
    public static volatile SingularAttribute<Documentos, String> serie;
    public static volatile SingularAttribute<Documentos, String> doco;
    public static volatile SingularAttribute<Documentos, Long> correlativo;
    public static volatile SingularAttribute<Documentos, Integer> maxlines;

}
