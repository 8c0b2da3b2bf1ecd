/*
 * Pairs two search modes with fixed codes 1 and 2; getEnum scans values() to turn a code back into
 * its constant and returns null for any other code.
 */
package landelin.enu;

public enum TipoBusqueda {

    SIN_ASTERISKO(1),
    CON_ASTERISCO(2);
    private final int value;

    TipoBusqueda(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TipoBusqueda getEnum(int value) {
        for (TipoBusqueda tb : TipoBusqueda.values()) {
            if (tb.getValue() == value) {
                return tb;
            }
        }
        return null;
    }
}
