/*
 * Checks that Save turns each row's DataState into controller calls, which BASE notes as text in
 * llamadas. Three loaded rows start as NONE; editing a name makes a loaded row UPDATE and the
 * blank row NEW. Removing loaded rows leads to destroy with their id, removing the EMPTY row leads
 * to no call, and the asserted order is the destroys in removal order, then edits, then creates.
 * After DeleteData, Save calls nothing.
 */
package talledex.table.mod;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Test;

import talledex.table.ant.DisplayName;
import talledex.table.enu.DataState;
import talledex.table.utl.DataBaseManager;

public class DynamicTableModelTest {

    /**
     * The model shows only one column for this class, so idfila, which is not editable, is not
     * among its columns.
     */
    public static class Fila {

        @DisplayName(displayName = "id", edit = false)
        private Integer idfila;
        @DisplayName(displayName = "Nombre", edit = true)
        private String nombre;

        public Fila() {
        }

        Fila(Integer idfila) {
            this.idfila = idfila;
        }
    }

    /**
     * Notes the calls Save and DeleteData make.
     */
    static final List<String> llamadas = new ArrayList<>();

    static final DataBaseManager BASE = new DataBaseManager() {
        public EntityManager getEntityManager() {
            return null;
        }

        public JpaController getJpaController(Class clazz) {
            return new JpaController() {
                public void create(Object entity) {
                    // Each record names its kind of call plus the row's nombre, or the id for
                    // destroy.
                    llamadas.add("create " + ((Fila) entity).nombre);
                }

                public void edit(Object entity) {
                    llamadas.add("edit " + ((Fila) entity).nombre);
                }

                public void destroy(Object id) {
                    llamadas.add("destroy " + id);
                }
            };
        }

        public String getPath() {
            return "";
        }

        public String getTemplatePath() {
            return "";
        }
    };

    @Test
    public void guardarCreaEditaYEliminaSegunElEstadoDeCadaFila() {
        DynamicTableModel model = new DynamicTableModel(Fila.class, BASE);
        model.addRow(new Fila(1), DataState.NONE);
        model.addRow(new Fila(2), DataState.NONE);
        model.addRow(new Fila(3), DataState.NONE);
        // Added with no state; after the edits below the model also reports a row at index 4 in
        // state EMPTY.
        model.addRow(new Fila());
        assertEquals(1, model.getColumnCount());

        model.setValueAt("dos", 1, 0);
        model.setValueAt("nueva", 3, 0);
        assertEquals(DataState.UPDATE, model.getState(1));
        assertEquals(DataState.NEW, model.getState(3));
        assertEquals(DataState.EMPTY, model.getState(4));
        // Removed from the highest index down, so the earlier indices stay put: index 2 is id 3
        // and index 0 is id 1.
        model.removeRow(4);
        model.removeRow(2);
        model.removeRow(0);
        llamadas.clear();
        model.Save();
        assertEquals(List.of("destroy 3", "destroy 1", "edit dos", "create nueva"), llamadas);

        llamadas.clear();
        model.DeleteData();
        model.Save();
        assertEquals(List.of(), llamadas);
    }
}
