/*
 * Seven group constants coded 1 to 7; the code is one more than the ordinal here, but lookups use
 * only the explicit code.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoGrupo implements EnumInterface {

    SISTEMA(1),
    USUARIO(2),
    REPORTE(3),
    CLIENTES(4),
    PROVEEDORES(5),
    COMPRAS(6),
    VENTAS(7);
    private final int value;

    TipoGrupo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; 7 returns VENTAS and any code outside 1 to 7 returns null.
     */
    public static TipoGrupo getEnum(int value) {
        for (TipoGrupo cl : TipoGrupo.values()) {
            if (cl.getValue() == value) {
                return cl;
            }
        }
        return null;
    }

    @Override
    public Enum getData(int value) {
        return getEnum(value);
    }
}
