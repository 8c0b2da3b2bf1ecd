/*
 * Checks that a Ticket built from a layout file and a printer name sends the header, one line per
 * detail call and the footer to the printer with that name and to no other, and that it prints
 * nothing and throws nothing when the printer or the layout is missing. The helper registers proxy
 * print services whose jobs copy the byte payload of each printed Doc into a stream the test reads
 * back.
 */
package talledex.print.utl;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.junit.Test;

public class TicketTest {

    /**
     * A print service that keeps the bytes it is sent.
     */
    private static PrintService impresora(String nombre, ByteArrayOutputStream salida) {
        // The job proxy acts only on print, casting the Doc's print data to a byte array; every
        // other call returns null.
        DocPrintJob trabajo = (DocPrintJob) Proxy.newProxyInstance(TicketTest.class.getClassLoader(), new Class<?>[]{DocPrintJob.class},
                (p, m, a) -> {
                    if (m.getName().equals("print")) {
                        salida.write((byte[]) ((Doc) a[0]).getPrintData());
                    }
                    return null;
                });
        // The service answers its name, hands out its one job, and uses identity for equals and
        // hashCode, so the two registered services never compare equal.
        PrintService servicio = (PrintService) Proxy.newProxyInstance(TicketTest.class.getClassLoader(), new Class<?>[]{PrintService.class},
                (p, m, a) -> switch (m.getName()) {
                    case "getName", "toString" -> nombre;
                    case "createPrintJob" -> trabajo;
                    case "equals" -> p == a[0];
                    case "hashCode" -> System.identityHashCode(p);
                    default -> null;
                });
        PrintServiceLookup.registerService(servicio);
        return servicio;
    }

    @Test
    public void cabeceraUnaLineaPorDetalleYPieVanALaImpresoraNombrada() throws Exception {
        Path layout = Files.createTempFile("ticket", ".xdco");
        // The layout has a line before any section and a {FALTA} placeholder that no map supplies.
        Files.writeString(layout, "sin sección\n[HEADER]\nFactura {NUMERO}\n[DETAIL]\n{cantidad} x {descripcion} = {monto}\n[FOOTER]\nTotal {TOTAL}{FALTA}\n");
        ByteArrayOutputStream otra = new ByteArrayOutputStream();
        ByteArrayOutputStream impreso = new ByteArrayOutputStream();
        // A second printer is registered before the target, so the empty stream shows that output
        // goes by name.
        impresora("TICKET-OTRA", otra);
        impresora("TICKET-PRUEBA", impreso);

        Ticket ticket = new Ticket(layout.toString(), "TICKET-PRUEBA");
        ticket.printHeader(Map.of("NUMERO", 15));
        ticket.printDetail(Map.of("cantidad", 2, "descripcion", "Lavado", "monto", 50.0));
        ticket.printDetail(Map.of("cantidad", 1, "descripcion", "Hora", "monto", 12.5));
        ticket.printFooter(Map.of("TOTAL", 62.5));
        // The line before [HEADER] is absent, {FALTA} prints as nothing, and 50.0 and 62.5 print
        // as Double.toString gives them.
        assertEquals("Factura 15\n2 x Lavado = 50.0\n1 x Hora = 12.5\nTotal 62.5\n", impreso.toString("UTF-8"));
        assertEquals(0, otra.size());

        // Without that printer, or without the layout, nothing is printed and nothing is thrown.
        new Ticket(layout.toString(), "TICKET-NINGUNA").printFooter(Map.of());
        // No file exists at the layout path plus ".no".
        new Ticket(layout + ".no", "TICKET-PRUEBA").printFooter(Map.of());
        assertEquals(0, otra.size());
        Files.delete(layout);
    }
}
