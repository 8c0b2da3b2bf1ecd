/*
 * Checks that a selection made through DynamicComboModel.setSelectedItem reaches a JComboBox built
 * on it, arriving as exactly one SELECTED item event carrying "b".
 */
package talledex.table.mod;

import static org.junit.Assert.*;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

public class DynamicComboModelTest {

    @Test
    public void laSeleccionHechaEnElModeloLlegaAlCombo() {
        DynamicComboModel model = new DynamicComboModel();
        model.addData("a");
        model.addData("b");
        JComboBox combo = new JComboBox(model);
        List<Object> elegidos = new ArrayList<>();
        combo.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                elegidos.add(e.getItem());
            }
        });
        model.setSelectedItem("b");
        assertEquals(List.of("b"), elegidos);
    }
}
