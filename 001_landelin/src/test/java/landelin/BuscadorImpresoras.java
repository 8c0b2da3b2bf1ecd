package landelin;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * The tests' print service lookup: one printer, ImpresoraPrueba, named "Prueba".
 */
public class BuscadorImpresoras extends PrintServiceLookup {

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return getPrintServices();
    }

    @Override
    public PrintService[] getPrintServices() {
        return new PrintService[]{ImpresoraPrueba.IMPRESORA};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return ImpresoraPrueba.IMPRESORA;
    }
}
