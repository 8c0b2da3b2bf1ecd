/*
 * Three states coded 0 to 2, decoded from stored integers by getEnum and, for the table library,
 * by getData.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoEstadoC implements EnumInterface {

    DESHABILITADO(0),
    HABILITADO(1),
    BLOQUEADO(2);
    private final int value;

    TipoEstadoC(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values(); 2 returns BLOQUEADO and a code such as 5 returns null.
     */
    public static TipoEstadoC getEnum(int value) {
        for (TipoEstadoC te : TipoEstadoC.values()) {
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
