/*
 * Two constants coded 1 and 2 with a getEnum lookup, outside EnumInterface.
 */
package landelin.enu;

public enum TipoProduccion {

    INGRESO(1),
    EGRESO(2);
    private final int value;

    TipoProduccion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values(); any code other than 1 or 2 returns null.
     */
    public static TipoProduccion getEnum(int value) {
        for (TipoProduccion tm : TipoProduccion.values()) {
            if (tm.getValue() == value) {
                return tm;
            }
        }
        return null;
    }
}
