/*
 * Nine constants with codes 1 to 9, implementing the table library's EnumInterface so generic code
 * can turn a stored integer into a constant.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoDatos implements EnumInterface {

    DESCRIPTIVO(1),
    TELEFONO(2),
    DIRECCION(3),
    DOCUMENTO(4),
    EMAIL(5),
    REDSOCIAL(6),
    FECHA(7),
    VALOR(8),
    CLIENTES(9);

    private final int value;

    TipoDatos(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan of values(); 8 returns VALOR, while 0 or 10 return null.
     */
    public static TipoDatos getEnum(int value) {
        for (TipoDatos td : TipoDatos.values()) {
            if (td.getValue() == value) {
                return td;
            }
        }
        return null;
    }

    /**
     * Delegates to getEnum, so unknown codes give null here too.
     */
    @Override
    public Enum getData(int i) {
        return getEnum(i);
    }
}
