/*
 * Two constants coded 0 for NO and 1 for SI, decoded by getEnum and the EnumInterface hook.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoOpcion implements EnumInterface {

    NO(0),
    SI(1);
    private final int value;

    TipoOpcion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; any code other than 0 or 1 returns null.
     */
    public static TipoOpcion getEnum(int value) {
        for (TipoOpcion te : TipoOpcion.values()) {
            if (te.getValue() == value) {
                return te;
            }
        }
        return null;
    }

    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
