/*
 * Three constants coded 0 to 2, turned back into constants by getEnum and the EnumInterface hook.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoResolucion implements EnumInterface {

    NINGUNA(0),
    POR_CAJA(1),
    MULTIPLE_CAJA(2);
    private final int value;

    TipoResolucion(int value) {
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
     * Scans values(); 2 returns MULTIPLE_CAJA and unknown codes return null.
     */
    public static TipoResolucion getEnum(int value) {
        for (TipoResolucion tr : values()) {
            if (tr.getValue() == value) {
                return tr;
            }
        }
        return null;
    }
}
