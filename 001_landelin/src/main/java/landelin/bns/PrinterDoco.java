/*
 * Printer settings for one document (printer name, copies, report path and an optional preview
 * flag), as written by DocoPrint.setPrinter and used when printing.
 */
package landelin.bns;

import landelin.enu.TipoImpresion;

public class PrinterDoco {

    private String documento;
    private String printername;
    private int copias;
    private String doco;
    private Boolean preview;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getImpresora() {
        return printername;
    }

    public void setImpresora(String nombre) {
        this.printername = nombre;
    }

    public int getCopias() {
        return copias;
    }

    public void setCopias(int copias) {
        this.copias = copias;
    }

    public String getDoco() {
        return doco;
    }

    public void setDoco(String doco) {
        this.doco = doco;
    }
    
    /**
     * A path containing ".xdco" anywhere yields OPOS, for example "t.xdco"; a ".jasper" path or
     * null yields SISTEMA.
     */
    public TipoImpresion getTipo() {
        if (doco != null) {
            if (doco.contains(".xdco")) {
                return TipoImpresion.OPOS;
            }
        }
        return TipoImpresion.SISTEMA;
    }
    
    /**
     * Preview is a Boolean, so an unset value, such as from settings saved without it, reads as
     * false.
     */
    public boolean isPreview() {
        if (preview != null) {
            return preview;
        }
        return false;
    }
    
    public void setPreview(boolean value) {
        preview = value;
    }
}
