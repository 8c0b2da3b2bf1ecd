/*
 * Three constants coded 1 to 3, without EnumInterface, so only getEnum decodes a stored code.
 */
package landelin.enu;

public enum TipoOperacion {

    ENTRADA(1),
    SALIDA(2),
    CONCILIACION(3);
    private final int value;

    TipoOperacion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values(); 3 returns CONCILIACION and unknown codes return null.
     */
    public static TipoOperacion getEnum(int value) {
        for (TipoOperacion tm : TipoOperacion.values()) {
            if (tm.getValue() == value) {
                return tm;
            }
        }
        return null;
    }
}
