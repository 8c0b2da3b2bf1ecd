/*
 * JPA static metamodel for Cajas, whose handles the provider fills at startup for type-safe
 * Criteria queries on description, status and key.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Cajas.class)
public class Cajas_ {

	public static volatile SingularAttribute<Cajas, String> descripcion;
	public static volatile SingularAttribute<Cajas, Integer> estado;
	public static volatile SingularAttribute<Cajas, Integer> idcaja;

}
