/*
 * Five constants coded 1 to 5; codes are set explicitly, so reordering the constants does not
 * change what is stored.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoGasto implements EnumInterface {

    PRODUCCION(1),
    VENTA(2),
    OPERACION(3),
    NO_DEDUCIBLE(4),
    OTROS(5);

    private final int value;

    TipoGasto(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values(); 4 returns NO_DEDUCIBLE and 0 returns null.
     */
    public static TipoGasto getEnum(int value) {
        for (TipoGasto td : TipoGasto.values()) {
            if (td.getValue() == value) {
                return td;
            }
        }
        return null;
    }

    @Override
    public Enum getData(int i) {
        return getEnum(i);
    }
}
