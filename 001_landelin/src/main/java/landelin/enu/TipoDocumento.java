/*
 * Three constants with codes 1 to 3 that EnumInterface callers decode through getData, which
 * defers to getEnum.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoDocumento implements EnumInterface {

    VENTA(1),
    REGISTRO(2),
    CAJA(3);

    private final int value;

    TipoDocumento(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public Enum getData(int i) {
        return getEnum(i);
    }

    /**
     * Scans values() in order; 3 returns CAJA and any code outside 1 to 3 returns null.
     */
    public static TipoDocumento getEnum(int value) {
        for (TipoDocumento td : values()) {
            if (td.getValue() == value) {
                return td;
            }
        }
        return null;
    }
}
