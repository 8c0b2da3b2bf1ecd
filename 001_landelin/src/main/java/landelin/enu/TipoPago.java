/*
 * Six constants with no numeric code, identified only by name and order.
 */
package landelin.enu;

public enum TipoPago {

    COMPRA,
    VENTA,
    CUENTAP,
    CUENTAC,
    INGRESO,
    EGRESO
}
