/*
 * Fills JasperReports documents and either previews or prints them using saved printer settings
 * for each document, and lets the user save those settings. Each public overload funnels into the
 * private printDoco, taking the name and report path from a Documentos entity or only a name. The
 * settings come from ParkingTools.getPrinterDoco and can replace the report path, force a preview
 * and choose the printer and copies. setPrinter builds such settings from a file chooser and the
 * system print dialog and writes them as XStream XML under Sesion.PRINTERDOCO_PATH.
 */
package landelin.bns;

import com.thoughtworks.xstream.XStream;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.view.JasperViewer;

import landelin.Sesion;
import landelin.ent.Documentos;
import landelin.utl.ParkingTools;

public class DocoPrint {

    public void previewDoco(Documentos documento, JRDataSource dataSource) {
        previewDoco(documento, dataSource, null);
    }

    public void previewDoco(String documento, JRDataSource dataSource) {
        previewDoco(documento, dataSource, null);
    }

    public void previewDoco(Documentos documento, JRDataSource dataSource, Map<String, Object> parametros) {
        printDoco(documento.getFileName(), documento.getDoco(), dataSource, parametros, true);
    }

    /**
     * Name-only overloads pass no report path, so the report file has to come from the stored
     * settings' doco value.
     */
    public void previewDoco(String documento, JRDataSource dataSource, Map<String, Object> parametros) {
        printDoco(documento, null, dataSource, parametros, true);
    }

    public void printDoco(String documento, JRDataSource dataSource) {
        printDoco(documento, null, dataSource, null, false);
    }

    public void printDoco(String documento, JRDataSource dataSource, Map<String, Object> parametros) {
        printDoco(documento, null, dataSource, parametros, false);
    }

    public void printDoco(Documentos documento, JRDataSource dataSource) {
        printDoco(documento, dataSource, null);
    }

    public void printDoco(Documentos documento, JRDataSource dataSource, Map<String, Object> parametros) {
        printDoco(documento.getFileName(), documento.getDoco(), dataSource, parametros, false);
    }

    /**
     * Does nothing when no settings exist for fileName; with settings but no installed print
     * service it only shows a message, even for a preview.
     */
    private void printDoco(String fileName, String docoFile, JRDataSource dataSource, Map<String, Object> parametros, boolean preview) {
        PrinterDoco printerDoco = ParkingTools.getPrinterDoco(fileName);
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

        if (printerDoco != null) {
            if (services.length > 0) {
                try {
                    // A stored report path overrides the caller's path, and a stored preview flag
                    // turns a print into a preview, never the reverse.
                    String doco = docoFile;
                    if (printerDoco.getDoco() != null) {
                        doco = printerDoco.getDoco();
                    }

                    if (printerDoco.isPreview()) {
                        preview = true;
                    }

                    JasperReport jasperReport = (JasperReport) JRLoader.loadObjectFromFile(doco);
                    JasperPrint jasperPrint;

                    // Without a data source the report is filled from the parameters alone.
                    if (dataSource != null) {
                        jasperPrint = JasperFillManager.fillReport(jasperReport, parametros, dataSource);
                    } else {
                        jasperPrint = JasperFillManager.fillReport(jasperReport, parametros);
                    }

                    if (preview) {
                        // The viewer is opened with exit-on-close false, so closing it does not
                        // end the application.
                        JasperViewer.viewReport(jasperPrint, false);
                    } else {
                        // Sends the job straight to the printer named in the settings with the
                        // saved copy count; page and print dialogs are both turned off, so the
                        // user is not asked anything.
                        PrintRequestAttributeSet requestAttributeSet = new HashPrintRequestAttributeSet();
                        PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
                        serviceAttributeSet.add(new PrinterName(printerDoco.getImpresora(), null));
                        requestAttributeSet.add(new Copies(printerDoco.getCopias()));

                        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                        SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
                        configuration.setPrintRequestAttributeSet(requestAttributeSet);
                        configuration.setPrintServiceAttributeSet(serviceAttributeSet);
                        configuration.setDisplayPageDialog(false);
                        configuration.setDisplayPrintDialog(false);
                        exporter.setConfiguration(configuration);
                        exporter.exportReport();
                    }

                } catch (JRException ex) {
                    // A cause message equal to "Printer is not accepting job.", ignoring case, is
                    // shown as the printer being off; any other JRException is only logged.
                    if (ex.getCause() != null && "Printer is not accepting job.".equalsIgnoreCase(ex.getCause().getMessage())) {
                        JOptionPane.showMessageDialog(null, "La impresora esta apagada.", "Impresión", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        Logger.getLogger(DocoPrint.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } else {
                JOptionPane.showMessageDialog(null, "No se ha instalado una impresora.", "Impresión", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Stores the printer name, copy count and chosen .jasper or .xdco path for documento.
     * Cancelling either dialog leaves existing settings untouched. Documento and preview are not
     * set here, and a null preview reads as false.
     */
    public void setPrinter(String documento) {
        XStream xs = new XStream();
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        String doco = null;

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter("Archivos de Impresión", "jasper", "xdco"));
        if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            doco = fileChooser.getSelectedFile().toString();
        } else {
            return;
        }

        if (printerJob.printDialog()) {
            try {
                PrinterDoco printerDoco = new PrinterDoco();
                printerDoco.setCopias(printerJob.getCopies());
                printerDoco.setImpresora(printerJob.getPrintService().getName());
                printerDoco.setDoco(doco);
                // try-with-resources closes the stream even when serialization fails; an
                // IOException from opening or writing is logged.
                try (FileOutputStream fos = new FileOutputStream(getFile(documento))) {
                    xs.toXML(printerDoco, fos);
                }
            } catch (IOException ex) {
                Logger.getLogger(DocoPrint.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Creates the settings directory if absent, then appends filename plus ".xml" directly to the
     * path, so PRINTERDOCO_PATH must end with a separator; "Ticket" yields PRINTERDOCO_PATH +
     * "Ticket.xml".
     */
    private File getFile(String filename) {
        String ruta = Sesion.PRINTERDOCO_PATH;
        File file = new File(ruta);
        if (!file.exists()) {
            file.mkdirs();
        }

        filename += ".xml";
        file = new File(ruta + filename);
        return file;
    }

}
