/*
 * Six vehicle kinds coded 1 to 6 that Vehiculos stores as integers; getEnum and getData decode a
 * code, and getSign gives each constant a short letter.
 */
package landelin.enu;

import talledex.table.enu.EnumInterface;

public enum TipoVehiculo implements EnumInterface {

    PARTICULAR(1),
    COMERCIAL(2),
    OFICIAL(3),
    ALQUILER(4),
    MOTO(5),
    OTRO(6);

    private final int value;

    TipoVehiculo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values(); 5 returns MOTO and 7 returns null.
     */
    public static TipoVehiculo getEnum(int value) {
        for (TipoVehiculo td : TipoVehiculo.values()) {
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

    /**
     * Five constants map to one letter each; OTRO has no case and falls to the default, which
     * returns an empty string.
     */
    public String getSign() {
        switch (this) {
            case PARTICULAR:
                return "P";
            case COMERCIAL:
                return "C";
            case ALQUILER:
                return "A";
            case OFICIAL:
                return "O";
            case MOTO:
                return "M";
            default:
                return "";
        }
    }
}
