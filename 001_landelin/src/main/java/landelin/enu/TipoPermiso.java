/*
 * Two permission kinds coded 1 and 2, decoded by getEnum and the EnumInterface hook.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoPermiso implements EnumInterface {

    MENU(1),
    INFORME(2);
    private final int value;

    TipoPermiso(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; 2 returns INFORME and 0 returns null.
     */
    public static TipoPermiso getEnum(int value) {
        for (TipoPermiso tp : TipoPermiso.values()) {
            if (tp.getValue() == value) {
                return tp;
            }
        }
        return null;
    }

    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
