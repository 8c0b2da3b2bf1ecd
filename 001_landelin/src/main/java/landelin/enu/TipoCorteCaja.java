/*
 * Three constants with no numeric code, identified only by name and declaration order.
 */
package landelin.enu;

public enum TipoCorteCaja {

    EGRESAR,
    TRASLADAR_A_CAJA,
    TRASLADAR_A_CUENTA
}
