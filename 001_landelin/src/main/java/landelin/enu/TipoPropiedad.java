/*
 * Four property kinds coded 1 to 4, decoded from stored integers by getEnum and by getData for the
 * table library.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoPropiedad implements EnumInterface {

    CONSTANTE(1),
    VARIABLE(2),
    FORMULA(3),
    DATO(4);
    private final int value;

    TipoPropiedad(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; 3 returns FORMULA and 5 returns null.
     */
    public static TipoPropiedad getEnum(int value) {
        for (TipoPropiedad tp : TipoPropiedad.values()) {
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
