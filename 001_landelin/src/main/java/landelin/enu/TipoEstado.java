/*
 * Two states coded 0 and 1, used by Vehiculos to decode its estado column through getEnum or the
 * EnumInterface hook.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoEstado implements EnumInterface {

    DESHABILITADO(0),
    HABILITADO(1);
    private final int value;

    TipoEstado(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; 0 gives DESHABILITADO, 1 gives HABILITADO, anything else null.
     */
    public static TipoEstado getEnum(int value) {
        for (TipoEstado te : TipoEstado.values()) {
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
