/*
 * Four document states coded 0 to 3, decoded by getEnum and by the EnumInterface hook.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoEstadoDoc implements EnumInterface {

    ANULADO(0),
    COBRADO(1),
    EN_COBRO(2),
    MULTA(3);
    private final int value;

    TipoEstadoDoc(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Narrows the return type to TipoEstadoDoc, so callers holding this enum need no cast.
     */
    @Override
    public TipoEstadoDoc getData(int value) {
        return getEnum(value);
    }

    /**
     * Linear scan; 2 returns EN_COBRO and unknown codes return null.
     */
    public static TipoEstadoDoc getEnum(int value) {
        for (TipoEstadoDoc te : TipoEstadoDoc.values()) {
            if (te.getValue() == value) {
                return te;
            }
        }
        return null;
    }
}
