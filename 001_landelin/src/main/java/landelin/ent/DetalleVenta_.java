/*
 * JPA static metamodel for DetalleVenta, listing only its persistent columns and links; the
 * transient amount, balance and flag fields have no entry because they are not mapped. The
 * provider populates the handles for Criteria queries.
 */
package landelin.ent;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DetalleVenta.class)
public class DetalleVenta_ {
    public static volatile SingularAttribute<DetalleVenta, Ventas> idventa;
    public static volatile SingularAttribute<DetalleVenta, Double> precio;
    public static volatile SingularAttribute<DetalleVenta, Double> costo;
    public static volatile SingularAttribute<DetalleVenta, Double> descuento;
    public static volatile SingularAttribute<DetalleVenta, String> observaciones;
    public static volatile SingularAttribute<DetalleVenta, Double> cantidad;
    public static volatile SingularAttribute<DetalleVenta, Short> orden;
    public static volatile SingularAttribute<DetalleVenta, Integer> iddetalle;
    public static volatile SingularAttribute<DetalleVenta, Servicios> idservicio;
}
