/*
 * Static JPA metamodel for Ventas: the persistence provider fills these attributes so Criteria
 * queries can name Ventas fields with checked types. Each entry mirrors a persisted field, with
 * relations typed by their target entity; the transient cost and long values have no entry because
 * they are not mapped.
 */
package landelin.ent;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Ventas.class) 
public class Ventas_ { 
    public static volatile SingularAttribute<Ventas, Integer> idventa;
    public static volatile SingularAttribute<Ventas, Date> fecha;
    /**
     * Integer because the column keeps the raw TipoEstadoOpe code, not the enum.
     */
    public static volatile SingularAttribute<Ventas, Integer> estado;
    public static volatile SingularAttribute<Ventas, Documentos> iddocumento;
    public static volatile SingularAttribute<Ventas, Double> monto;
    public static volatile SingularAttribute<Ventas, Long> numero;
    public static volatile SingularAttribute<Ventas, Parqueos> idparqueo;
    public static volatile SingularAttribute<Ventas, String> observaciones;
    public static volatile SingularAttribute<Ventas, Registros> idregistro;
    public static volatile SingularAttribute<Ventas, Clientes> idcliente;
    public static volatile SingularAttribute<Ventas, OperacionesCaja> idoperacioncaja;
    public static volatile SingularAttribute<Ventas, Usuarios> idusuario;
}
