/*
 * Five operation states coded 0 to 4; Ventas stores one as an integer and decodes it through
 * getEnum.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoEstadoOpe implements EnumInterface {

    ANULADO(0),
    OPERADO(1),
    PENDIENTE(2),
    EN_PROCESO(3),
    ENVIADO(4);
    private final int value;

    TipoEstadoOpe(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values(); 4 returns ENVIADO, while a negative or larger code returns null, which
     * Ventas.getEstado passes on.
     */
    public static TipoEstadoOpe getEnum(int value) {
        for (TipoEstadoOpe td : TipoEstadoOpe.values()) {
            if (td.getValue() == value) {
                return td;
            }
        }
        return null;
    }

    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
