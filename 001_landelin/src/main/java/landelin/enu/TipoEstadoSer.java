/*
 * Three states coded 0 to 2, decoded by getEnum and, via EnumInterface, by getData.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoEstadoSer implements EnumInterface {

    DESHABILITADO(0),
    EN_ALMACEN(1),
    EGRESADO(2);
    private final int value;

    TipoEstadoSer(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; 1 gives EN_ALMACEN and codes outside 0 to 2 give null.
     */
    public static TipoEstadoSer getEnum(int value) {
        for (TipoEstadoSer ts : TipoEstadoSer.values()) {
            if (ts.getValue() == value) {
                return ts;
            }
        }
        return null;
    }

    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
