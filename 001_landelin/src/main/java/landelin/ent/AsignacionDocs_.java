/*
 * Static JPA metamodel for AsignacionDocs, with one SingularAttribute for each persistent field
 * including the preo flag; the persistence provider fills them for type-safe criteria queries.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AsignacionDocs.class)
public class AsignacionDocs_ { 

    public static volatile SingularAttribute<AsignacionDocs, Documentos> iddocumento;
    public static volatile SingularAttribute<AsignacionDocs, Parqueos> idparqueo;
    public static volatile SingularAttribute<AsignacionDocs, Boolean> preo;
    public static volatile SingularAttribute<AsignacionDocs, Cajas> idcaja;
    public static volatile SingularAttribute<AsignacionDocs, Integer> idasignacion;

}
