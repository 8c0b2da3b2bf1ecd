/*
 * Two constants with no numeric code, told apart only by name.
 */
package landelin.enu;

public enum TipoImpresion {

    SISTEMA, OPOS
}
