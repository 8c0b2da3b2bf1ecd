/*
 * Two user kinds coded 1 and 2, decoded by getEnum and via EnumInterface.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoUsuario implements EnumInterface {

    SUPERVISOR(1),
    USUARIO(2);
    private final int value;

    TipoUsuario(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; 1 returns SUPERVISOR, anything other than 1 or 2 null.
     */
    public static TipoUsuario getEnum(int value) {
        for (TipoUsuario tp : TipoUsuario.values()) {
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
