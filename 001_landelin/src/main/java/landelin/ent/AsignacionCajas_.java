/*
 * Static JPA metamodel for AsignacionCajas that exposes idterminal, idparqueo, idcaja and
 * idasignacion as typed attributes for criteria queries; the persistence provider fills the
 * fields.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AsignacionCajas.class)
public class AsignacionCajas_ { 

    public static volatile SingularAttribute<AsignacionCajas, Terminales> idterminal;
    public static volatile SingularAttribute<AsignacionCajas, Parqueos> idparqueo;
    public static volatile SingularAttribute<AsignacionCajas, Cajas> idcaja;
    public static volatile SingularAttribute<AsignacionCajas, Integer> idasignacion;

}
