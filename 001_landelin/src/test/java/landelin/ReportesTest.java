/*
 * Drives the report screen end to end and checks two report table models directly. The first test
 * stores sales, an annulled invoice, a fined vehicle record and two log entries. It then walks
 * every category and report the form offers through Cargar and Imprimir, and checks that each
 * report shows a known text for that data. The other two tests load VentasTM, BitacoraTM and
 * SatBitacoraTM straight from code. They check how date ranges and log hours come out. The sales
 * data comes from DatosVentas.crear, which runs once before the class.
 */
package landelin;

import static landelin.DatosVentas.*;
import static landelin.Entorno.*;
import static org.junit.Assert.*;

import com.toedter.calendar.JDateChooser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import net.coderazzi.filters.gui.TableFilterHeader;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.BeforeClass;
import org.junit.Test;

import landelin.bns.CategoriaReporte;
import landelin.com.DBM;
import landelin.ctr.VentaJPA;
import landelin.ent.Bitacora;
import landelin.ent.Registros;
import landelin.ent.Resoluciones;
import landelin.ent.Vehiculos;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;
import landelin.enu.TipoEstadoDoc;
import landelin.enu.TipoResolucion;
import landelin.enu.TipoVehiculo;
import landelin.frm.MainForm;
import landelin.frm.ReportesForm;
import landelin.rpt.BitacoraTM;
import landelin.rpt.SatBitacoraTM;
import landelin.rpt.VentasTM;
import landelin.utl.ParkingTools;

/**
 * Reports in ReportesForm as MainForm opens it.
 */
public class ReportesTest {

    @BeforeClass
    public static void preparar() throws Exception {
        DatosVentas.crear();
    }

    @Test
    public void cadaReporteOfrecidoSeMuestraSeFiltraYSeImprime() {
        Date hoy = Sistema.getInstance().getDate();
        // Two sales dated today: a vale of 2 units and a factura of 3, so the Ventas and
        // resolution reports have rows to show.
        venta(vale, 2, hoy);
        venta(factura, 3, hoy);
        // A third factura sale is annulled through VentaJPA, so the "(Anuladas)" resolution
        // reports have a row carrying RES-VENTAS-1.
        VentaJPA anular = new VentaJPA(DBM.getEntityManager().getEntityManagerFactory());
        anular.setDeleteData(venta(factura, 1, hoy));
        assertTrue(anular.annulData());
        Vehiculos vehiculo = new Vehiculos();
        vehiculo.setPlaca("VTA-777");
        vehiculo.setTipo(TipoVehiculo.values()[0]);
        vehiculo.setEstado(TipoEstado.HABILITADO);
        guardar(vehiculo);
        // The record is stored with state MULTA and a fine of 30.0, so the vehicle VTA-777 appears
        // both in Registros and in Vehiculos con Multa.
        Registros registro = new Registros(null, new Date(), null, vehiculo, parqueo);
        registro.setCodigo("VTA-REG-1");
        registro.setFecha(hoy);
        registro.setMulta(30.0);
        registro.setEstado(TipoEstadoDoc.MULTA);
        guardar(registro);
        // The first log entry points at the factura document as a Resoluciones entity, so it shows
        // in the resolution log. The second has no entity, and the filter check near the end must
        // hide it.
        ParkingTools.guardarBitacora(factura.getIddocumento(), Resoluciones.class, "Resolución de reportes");
        ParkingTools.guardarBitacora(0, null, "Otra entrada de reportes");
        // A text that each report shows for this test's data.
        Map<String, String> esperado = new LinkedHashMap<>();
        // The order of these keys is the order the form must offer the reports, because the final
        // assertEquals compares the joined keys with the names in the order the combo boxes gave
        // them.
        esperado.put("Listado de Precios", "Lavado Ventas");
        esperado.put("Listado de Clientes", "Cliente Ventas");
        esperado.put("Ventas", "Vale");
        esperado.put("Registros", "VTA-777");
        esperado.put("Vehiculos con Multa", "VTA-777");
        esperado.put("Bitacora de Resoluciones", "Resolución de reportes");
        esperado.put("Ventas por Resolucion", "RES-VENTAS-1");
        esperado.put("Ventas por Resolucion(Anuladas)", "RES-VENTAS-1");
        esperado.put("Resumen Ventas por Resolucion", "RES-VENTAS-1");
        esperado.put("Resumen Ventas por Resolucion(Anuladas)", "RES-VENTAS-1");
        esperado.put("Bitacora", "Resolución de reportes");

        // The resolution type and the logged-in supervisor are changed only for this test, and the
        // finally block restores them.
        TipoResolucion antes = Sistema.getInstance().getTipoResolucion();
        Sistema.getInstance().setTipoResolucion(TipoResolucion.MULTIPLE_CAJA);
        Sesion.getInstance().setUsuario(supervisor);
        MainForm principal = abrirPrincipal();
        try {
            menu(principal, "Reportes");
            ReportesForm form = esperar(() -> buscar(principal, ReportesForm.class, f -> f.isShowing()));
            JTable tabla = enEdt(() -> buscar(form, JTable.class, t -> true));
            // The three combo boxes are told apart by content: categories hold CategoriaReporte
            // items, reports hold Strings, and the parking one is whichever is left.
            JComboBox categorias = enEdt(() -> buscar(form, JComboBox.class, c -> c.getItemAt(0) instanceof CategoriaReporte));
            JComboBox reportes = enEdt(() -> buscar(form, JComboBox.class, c -> c.getItemAt(0) instanceof String));
            JComboBox parqueos = enEdt(() -> buscar(form, JComboBox.class, c -> c != categorias && c != reportes));
            // From yesterday to today, for the test's parqueo (the form holds the final date first).
            JDateChooser fin = enEdt(() -> buscar(form, JDateChooser.class, c -> true));
            JDateChooser inicio = enEdt(() -> buscar(form, JDateChooser.class, c -> c != fin));
            enEdt(() -> {
                Calendar ayer = Calendar.getInstance();
                ayer.add(Calendar.DATE, -1);
                inicio.setDate(ayer.getTime());
                parqueos.setSelectedItem(parqueo);
                return null;
            });
            // Collects each offered report name followed by ";", in the order offered, for the
            // comparison against the expected keys.
            String ofrecidos = "";
            for (int c = 0; c < categorias.getItemCount(); c++) {
                // Loop indexes are copied into effectively final locals so the lambdas run on the
                // event thread can capture them.
                int categoria = c;
                enEdt(() -> {
                    categorias.setSelectedIndex(categoria);
                    return null;
                });
                // The report combo is read again after each category change, because the category
                // selection replaces its items.
                for (int r = 0; r < reportes.getItemCount(); r++) {
                    String reporte = (String) reportes.getItemAt(r);
                    ofrecidos += reporte + ";";
                    int indice = r;
                    enEdt(() -> {
                        reportes.setSelectedIndex(indice);
                        return null;
                    });
                    menu(principal, "Cargar");
                    // A report name missing from the map gives a null text; the report name is the
                    // assertion message.
                    assertTrue(reporte, esperar(() -> contiene(tabla, esperado.get(reporte))));
                    menu(principal, "Imprimir");
                    // Each report must open a JasperViewer, which is closed so the windows do not
                    // pile up over the loop.
                    JasperViewer visor = ventana(JasperViewer.class);
                    enEdt(() -> {
                        visor.dispose();
                        return null;
                    });
                }
            }
            // This fails when the form offers a report not in the map, leaves one out, or offers
            // them in another order.
            assertEquals(String.join(";", esperado.keySet()) + ";", ofrecidos);

            // After the loop the table still holds the last report offered, Bitacora, so the
            // filter below works on log rows.
            TableFilterHeader filtro = enEdt(() -> buscar(form, TableFilterHeader.class, f -> true));
            // Typing the description into the filter editor of column 4 must keep at least one row
            // and hide "Otra entrada de reportes". Imprimir must still open a viewer afterwards.
            escribir(enEdt(() -> filtro.getEditor(4)), "Resolución de reportes");
            assertTrue(esperar(() -> tabla.getRowCount() > 0 && !contiene(tabla, "Otra entrada de reportes")));
            menu(principal, "Imprimir");
            JasperViewer visor = ventana(JasperViewer.class);
            enEdt(() -> {
                visor.dispose();
                return null;
            });
        } finally {
            // Runs even when an assertion fails, so later tests do not inherit the supervisor, the
            // MULTIPLE_CAJA resolution type or an open main window.
            Sesion.getInstance().setUsuario(null);
            Sistema.getInstance().setTipoResolucion(antes);
            enEdt(() -> {
                principal.dispose();
                return null;
            });
        }
    }

    @Test
    public void elRangoDeFechasIncluyeSusDosDiasSeaCualSeaLaHora() {
        // Two vale sales at 20:00, ten and nine days ago: 7 units give 87.5 and 9 units give
        // 112.5, at 12.5 each.
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DATE, -10);
        dia.set(Calendar.HOUR_OF_DAY, 20);
        Date primero = dia.getTime();
        venta(vale, 7, primero);
        dia.add(Calendar.DATE, 1);
        venta(vale, 9, dia.getTime());
        dia.set(Calendar.HOUR_OF_DAY, 6);
        VentasTM modelo = new VentasTM();
        // A range that starts and ends at the first sale's 20:00 instant still returns that sale,
        // so the range bounds work as whole days and not as instants.
        modelo.cargarDatos(TipoDocumento.VENTA, primero, primero);
        assertEquals(List.of(87.5), montos(modelo));
        // The end is the next day at 06:00, before the second sale's 20:00, yet both amounts come
        // back. The end day is therefore included whatever the hour.
        modelo.cargarDatos(TipoDocumento.VENTA, primero, dia.getTime());
        assertEquals(List.of(87.5, 112.5), montos(modelo));
    }

    @Test
    public void lasBitacorasDistinguenLasHorasDeLaTardeDeLasDeLaManana() {
        Calendar dia = Calendar.getInstance();
        // One log row at 02:45 and one at 14:45 today, both tied to the factura as Resoluciones,
        // so they show in both log models.
        for (String hora : new String[]{"02:45:11", "14:45:11"}) {
            Bitacora bitacora = new Bitacora();
            bitacora.setFecha(dia.getTime());
            bitacora.setHora(java.sql.Time.valueOf(hora));
            bitacora.setIdEntidad(factura.getIddocumento());
            bitacora.setCtype(Resoluciones.class.getSimpleName());
            bitacora.setDescripcion("Hora de reportes");
            guardar(bitacora);
        }
        dia.add(Calendar.DATE, -1);
        BitacoraTM bitacoras = new BitacoraTM();
        bitacoras.cargarDatos(dia.getTime(), new Date());
        SatBitacoraTM resoluciones = new SatBitacoraTM();
        resoluciones.cargarDatos(dia.getTime(), new Date());
        // A size of 2 means the two hours give two different texts that both start with 02:45:11.
        // A 12-hour text must then carry what sets afternoon apart, whereas a plain 24-hour
        // 14:45:11 would not start with 02:45:11 and would give 1.
        assertEquals(2, horas(bitacoras, 1).size());
        assertEquals(2, horas(resoluciones, 9).size());
        // A table that shows the bitacora follows a reload of another range.
        JTable tabla = enEdt(() -> new JTable(bitacoras));
        // With a row sorter attached, reloading the model for the empty epoch range must leave the
        // table at 0 rows. The table has to follow the model's change and must not keep the old
        // row count.
        enEdt(() -> {
            tabla.setAutoCreateRowSorter(true);
            bitacoras.cargarDatos(new Date(0), new Date(0));
            return null;
        });
        assertEquals(0, (int) enEdt(tabla::getRowCount));
    }

    /**
     * The different texts of the hour column that show 02:45:11.
     */
    private static Set<Object> horas(TableModel modelo, int columna) {
        // A Set counts distinct cell texts, so two rows that render the same hour count once.
        Set<Object> horas = new HashSet<>();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            if (String.valueOf(modelo.getValueAt(i, columna)).startsWith("02:45:11")) {
                horas.add(modelo.getValueAt(i, columna));
            }
        }
        return horas;
    }

    private static List<Object> montos(VentasTM modelo) {
        List<Object> montos = new ArrayList<>();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            // Column 8 of VentasTM is read as each sale's amount, in row order.
            montos.add(modelo.getValueAt(i, 8));
        }
        return montos;
    }

    private static boolean contiene(JTable tabla, String texto) {
        for (int i = 0; i < tabla.getRowCount(); i++) {
            for (int j = 0; j < tabla.getColumnCount(); j++) {
                // Every cell is turned into text with String.valueOf, so null cells are compared
                // as "null" and cause no exception.
                if (String.valueOf(tabla.getValueAt(i, j)).contains(texto)) {
                    return true;
                }
            }
        }
        return false;
    }
}
