/*
 * Holds per-form display options as plain mutable fields, three text values and one flag, read and
 * written through paired accessors; Sesion stores an instance as XML with XStream and reads it
 * back.
 */
package landelin;

public class FormSettings {

    private String vntpro;
    private String compro;
    private String opepro;
    private boolean ampsal;

    /**
     * These defaults are what Sesion writes out when no saved file exists.
     */
    public FormSettings() {

        vntpro = "producto";
        compro = "producto";
        opepro = "producto";
        ampsal = false;
    }

    public String getVentasProd() {
        return vntpro;
    }

    public void setVentasProd(String value) {
        vntpro = value;
    }

    public String getComprasProd() {
        return compro;
    }

    public void setComprasProd(String value) {
        compro = value;
    }

    public String getOperacionesProd() {
        return opepro;
    }

    public void setOperacionesProd(String value) {
        opepro = value;
    }

    public boolean isAmpliarSaldo() {
        return ampsal;
    }

    public void setAmpliarSaldo(boolean value) {
        ampsal = value;
    }
}
