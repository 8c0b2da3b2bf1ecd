/*
 * Drives the library's forms on the event dispatch thread, typing, clicking and pressing keys as a
 * user would, and checks the models behind them. Every model uses BASE, whose EntityManager proxy
 * answers null to every call, whose controller keeps each created entity in creados, and whose
 * paths point at an empty temporary folder. The helpers carry each step: enEdt runs code on the
 * dispatch thread and waits for it, esperar polls for a condition, buscar walks the component
 * tree, and pulsar and pulsarYElegir click without waiting on the click, so that a modal message
 * or file chooser it opens can be found among the open windows and answered.
 */
package talledex.table.frm;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import talledex.table.ant.DisplayName;
import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.JpaController;
import talledex.table.spn.SpanModel;
import talledex.table.utl.DataBaseManager;

import net.coderazzi.filters.gui.TableFilterHeader;

/**
 * The library's forms driven as a user would, over models that need no database.
 */
public class FormulariosTest {

    /**
     * Ficha inherits nombre from Base, so the DataForm test covers fields declared in a
     * superclass.
     */
    public static class Base {

        @DisplayName(displayName = "Nombre", edit = true)
        String nombre;
    }

    public static class Ficha extends Base {

        @DisplayName(displayName = "Cantidad", edit = true)
        int cantidad;
    }

    /**
     * idficha carries no DisplayName; the tests pass "idficha" as the link field name to Editar,
     * Nuevo and setFields.
     */
    public static class Fila {

        @DisplayName(displayName = "id", edit = false)
        Integer idfila;
        @DisplayName(displayName = "Clave", edit = true)
        String clave;
        @DisplayName(displayName = "Nombre", edit = true)
        String nombre;
        Object idficha;

        public Fila() {
        }

        Fila(String nombre) {
            this.nombre = nombre;
        }
    }

    /**
     * Needs a public no-argument constructor, and its query finds no rows, so its rows come only
     * from what the forms add.
     */
    public static class Detalle extends DynamicTableModel {

        public Detalle() {
            super(Fila.class, BASE);
            setQuery(consulta());
        }
    }

    /**
     * Static and shared by every test; the DataForm test clears it before it counts.
     */
    static final List<Object> creados = new ArrayList<>();

    static final String CARPETA;

    static {
        try {
            CARPETA = Files.createTempDirectory("formularios").toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    static final DataBaseManager BASE = new DataBaseManager() {
        public EntityManager getEntityManager() {
            // A new proxy on each call, and every method on it returns null.
            return (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(),
                    new Class[]{EntityManager.class}, (p, m, a) -> null);
        }

        public JpaController getJpaController(Class clazz) {
            // Only create records anything; edit and destroy ignore their argument.
            return new JpaController() {
                public void create(Object entity) {
                    creados.add(entity);
                }

                public void edit(Object entity) {
                }

                public void destroy(Object id) {
                }
            };
        }

        // Both paths lead to the same empty folder, so no image file there can be read.
        public String getPath() {
            return CARPETA;
        }

        public String getTemplatePath() {
            return CARPETA;
        }
    };

    /**
     * A query that finds no rows.
     */
    static Query consulta() {
        // Only getResultList gives a value, an empty list; every other method returns null.
        return (Query) Proxy.newProxyInstance(Query.class.getClassLoader(), new Class[]{Query.class},
                (p, m, a) -> m.getName().equals("getResultList") ? Collections.emptyList() : null);
    }

    /**
     * A header model that keeps its image and counts its saves.
     */
    static class Cabecera extends SpanModel {

        /**
         * Holds what setImage stores, so tests can set or inspect the header image directly.
         */
        byte[] imagen;
        /**
         * Save only counts, so the F10 test can prove that no save ran.
         */
        int guardados;

        Cabecera() {
            super(new String[]{"Campo", "Valor"}, Ficha.class);
        }

        @Override
        public byte[] getImage() {
            return imagen;
        }

        @Override
        public void setImage(byte[] image) {
            imagen = image;
        }

        @Override
        public void Save() {
            guardados++;
        }
    }

    /**
     * With "doce" the first Aceptar shows a warning and creates nothing; with "12" a second
     * Aceptar creates one Ficha holding both values.
     */
    @Test
    public void dataFormGuardaCamposHeredadosYEnterosYAvisaDeUnNumeroNoValido() {
        creados.clear();
        DataForm form = enEdt(() -> new DataForm("Ficha", Ficha.class, BASE));
        // escribir finds the text field whose component name equals the field name, the inherited
        // nombre included.
        escribir(form, "nombre", "Caja");
        escribir(form, "cantidad", "doce");
        // Queued instead of clicked through enEdt, because the warning is modal and would keep the
        // dispatch task from ending.
        EventQueue.invokeLater(boton(form, "Aceptar")::doClick);
        assertEquals("Valor numérico no válido", cerrarMensaje());
        assertTrue(creados.isEmpty());

        escribir(form, "cantidad", "12");
        // A null result means the click finished without throwing.
        assertNull(pulsar(boton(form, "Aceptar")));
        assertEquals(1, creados.size());
        assertEquals("Caja", ((Ficha) creados.get(0)).nombre);
        assertEquals(12, ((Ficha) creados.get(0)).cantidad);
        cerrar(form);
    }

    /**
     * Enter in the filter field records "Nuevo" as the new description; Escape on the table must
     * then clear both the selection and that description.
     */
    @Test
    public void searchFormCanceladoConEscapeNoDevuelveElTextoDeUnUsoAnterior() {
        DynamicTableModel modelo = new DynamicTableModel(Fila.class, BASE);
        modelo.addRow(new Fila("Uno"), DataState.NONE);
        SearchForm form = enEdt(() -> new SearchForm(modelo));
        // The filter field is the text field whose parent is the TableFilterHeader.
        JTextField filtro = enEdt(() -> buscar(form, JTextField.class, t -> t.getParent() instanceof TableFilterHeader));
        JTable tabla = enEdt(() -> buscar(form, JTable.class, t -> true));
        enEdt(() -> {
            filtro.setText("Nuevo");
            return null;
        });
        tecla(filtro, KeyEvent.VK_ENTER);
        assertEquals("Nuevo", form.getNewDescription());
        tecla(tabla, KeyEvent.VK_ESCAPE);
        assertNull(form.getSelectObject());
        assertNull(form.getNewDescription());
        cerrar(form);
    }

    @Test
    public void objectFormQuitaLaImagenYBorraLaCeldaDelDetalle() {
        Cabecera cabecera = new Cabecera();
        ObjectForm form = enEdt(() -> new ObjectForm(cabecera, new Detalle()));
        enEdt(() -> {
            form.Editar(new Ficha(), Collections.singletonList(new Fila("Uno")), "idficha");
            return null;
        });
        // Set on the model after Editar, so the tests below start from a known image.
        cabecera.imagen = new byte[]{1};

        // A file that cannot be read leaves the current image in place.
        assertNull(pulsarYElegir(boton(form, "<<"), new File(CARPETA, "borrada.png")));
        assertArrayEquals(new byte[]{1}, cabecera.imagen);

        assertNull(pulsar(boton(form, ">>")));
        assertNull(cabecera.imagen);

        // The detail table is the one whose model is a Detalle.
        JTable detalle = enEdt(() -> buscar(form, JTable.class, t -> t.getModel() instanceof Detalle));
        enEdt(() -> {
            detalle.changeSelection(0, 1, false, false);
            return null;
        });
        // With that cell selected, Delete must leave it empty.
        tecla(detalle, KeyEvent.VK_DELETE);
        assertNull(enEdt(() -> detalle.getValueAt(0, 1)));
        cerrar(form);
    }

    /**
     * A form that was cancelled and disposed must not react to F10 pressed in another window.
     */
    @Test
    public void objectFormCerradoNoVuelveAGuardarConF10() {
        Cabecera cabecera = new Cabecera();
        ObjectForm form = enEdt(() -> new ObjectForm(cabecera, new Detalle()));
        enEdt(() -> {
            form.Nuevo(new Ficha(), "idficha");
            return null;
        });
        // Shown later and then polled, so the test goes on whether or not setVisible blocks.
        EventQueue.invokeLater(() -> form.setVisible(true));
        esperar(form::isShowing);
        pulsar(boton(form, "Cancelar"));
        cerrar(form);
        // Through the focus manager, as a key pressed in any other window.
        enEdt(() -> {
            JTextField otra = new JTextField();
            otra.dispatchEvent(new KeyEvent(otra, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals(0, cabecera.guardados);
    }

    /**
     * Loads the form twice, then checks that one new data row adds exactly one detail row and that
     * picking an unreadable image for a selected row throws nothing.
     */
    @Test
    public void listDetailFormConVariasCargasYSinImagenLegible() {
        DynamicTableModel datos = new DynamicTableModel(Ficha.class, BASE);
        datos.setQuery(consulta());
        Detalle detalle = new Detalle();
        ListDetailForm form = enEdt(() -> {
            ListDetailForm ldf = new ListDetailForm("Fichas", "Filas", 4, CARPETA);
            ldf.setDatos(datos);
            ldf.setDetalle(detalle, true);
            ldf.setFields("idficha", "idficha");
            ldf.cargarDatos();
            ldf.cargarDatos();
            return ldf;
        });
        // Each new data row gets one detail placeholder, however often the form was loaded.
        int antes = detalle.getRowCount();
        enEdt(() -> {
            datos.addRow(new Ficha(), DataState.EMPTY);
            return null;
        });
        assertEquals(antes + 1, detalle.getRowCount());

        JTable tabla = enEdt(() -> buscar(form, JTable.class, t -> t.getModel() == datos));
        enEdt(() -> {
            tabla.changeSelection(0, 0, false, false);
            return null;
        });
        // Row 0 is selected before the unreadable file is chosen.
        assertNull(pulsarYElegir(boton(form, "<<"), new File(CARPETA, "borrada.png")));
        enEdt(() -> {
            form.dispose();
            return null;
        });
    }

    /**
     * Delete with no row selected must throw nothing and keep both rows.
     */
    @Test
    public void extensionFormSuprimirSinFilaSeleccionadaNoEliminaNada() {
        DynamicTableModel modelo = new DynamicTableModel(Fila.class, BASE);
        modelo.addRow(new Fila("Uno"), DataState.NONE);
        modelo.addRow(new Fila("Dos"), DataState.NONE);
        ExtensionForm form = enEdt(() -> new ExtensionForm(modelo));
        JTable tabla = enEdt(() -> buscar(form, JTable.class, t -> true));
        assertNull(tecla(tabla, KeyEvent.VK_DELETE));
        assertEquals(2, modelo.getRowCount());
        cerrar(form);
    }

    /**
     * Blocks the caller until the task has run on the dispatch thread and wraps whatever it threw;
     * called from the dispatch thread itself it would wait forever on a task queued behind the
     * current one.
     */
    static <T> T enEdt(Callable<T> valor) {
        FutureTask<T> tarea = new FutureTask<>(valor);
        EventQueue.invokeLater(tarea);
        try {
            return tarea.get();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Tries up to 100 times, 100 ms apart, so about ten seconds; null and Boolean.FALSE mean not
     * yet, and the first other value is returned.
     */
    static <T> T esperar(Callable<T> valor) {
        for (int i = 0; i < 100; i++) {
            T resultado = enEdt(valor);
            if (resultado != null && !Boolean.FALSE.equals(resultado)) {
                return resultado;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }
        throw new AssertionError("No ocurrió a tiempo");
    }

    /**
     * Depth-first, testing each child before its descendants, and returns the first match; the
     * root itself is never tested.
     */
    static <T extends Component> T buscar(Container raiz, Class<T> clase, Predicate<T> condicion) {
        for (Component hijo : raiz.getComponents()) {
            if (clase.isInstance(hijo) && condicion.test(clase.cast(hijo))) {
                return clase.cast(hijo);
            }
            if (hijo instanceof Container) {
                T encontrado = buscar((Container) hijo, clase, condicion);
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }

    /**
     * Matches the button text exactly and gives null when none matches.
     */
    static AbstractButton boton(Container raiz, String texto) {
        return enEdt(() -> buscar(raiz, AbstractButton.class, b -> texto.equals(b.getText())));
    }

    static void escribir(Container raiz, String nombre, String texto) {
        enEdt(() -> {
            buscar(raiz, JTextField.class, t -> nombre.equals(t.getName())).setText(texto);
            return null;
        });
    }

    /**
     * Presses a key on the component, whose listeners take it as they would from the keyboard,
     * and gives what it threw, if anything.
     */
    static Throwable tecla(Component componente, int codigo) {
        // Calls the listeners directly, with no focus or event queue involved, so the component
        // need not be on screen or focused.
        return enEdt(() -> {
            try {
                for (KeyListener oyente : componente.getKeyListeners()) {
                    oyente.keyPressed(new KeyEvent(componente, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED));
                }
                return null;
            } catch (RuntimeException ex) {
                return ex;
            }
        });
    }

    /**
     * Clicks later, so that a dialog the click opens does not hold the test, and waits for the
     * click to end; gives what it threw, if anything.
     */
    static Throwable pulsar(AbstractButton boton) {
        // The one-element array lets the queued click report back: "hecho" on a normal end or the
        // exception; esperar reads it on the dispatch thread, the same thread that writes it.
        Object[] fin = new Object[1];
        EventQueue.invokeLater(() -> {
            try {
                boton.doClick();
                fin[0] = "hecho";
            } catch (RuntimeException ex) {
                fin[0] = ex;
            }
        });
        Object resultado = esperar(() -> fin[0]);
        return resultado instanceof Throwable ? (Throwable) resultado : null;
    }

    /**
     * Clicks as pulsar does, waits for a shown dialog holding a JFileChooser, approves the given
     * file in it, then waits for the click to end.
     */
    static Throwable pulsarYElegir(AbstractButton boton, File archivo) {
        Object[] fin = new Object[1];
        EventQueue.invokeLater(() -> {
            try {
                boton.doClick();
                fin[0] = "hecho";
            } catch (RuntimeException ex) {
                fin[0] = ex;
            }
        });
        JFileChooser selector = esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && buscar((JDialog) w, JFileChooser.class, c -> true) != null) {
                    return buscar((JDialog) w, JFileChooser.class, c -> true);
                }
            }
            return null;
        });
        enEdt(() -> {
            selector.setSelectedFile(archivo);
            selector.approveSelection();
            return null;
        });
        Object resultado = esperar(() -> fin[0]);
        return resultado instanceof Throwable ? (Throwable) resultado : null;
    }

    /**
     * Waits for a shown dialog holding a JOptionPane, keeps its message as text, closes it by
     * setting the OK value, and waits until it is hidden.
     */
    static String cerrarMensaje() {
        JOptionPane panel = esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && buscar((JDialog) w, JOptionPane.class, p -> true) != null) {
                    return buscar((JDialog) w, JOptionPane.class, p -> true);
                }
            }
            return null;
        });
        String mensaje = String.valueOf(panel.getMessage());
        enEdt(() -> {
            panel.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        esperar(() -> !panel.isShowing());
        return mensaje;
    }

    static void cerrar(Window ventana) {
        enEdt(() -> {
            ventana.dispose();
            return null;
        });
    }
}
