/*
 * Checks SpanTable against its SpanModel: a table made without a model takes the SpanModel set
 * later, a column change in the model reaches the table, and a renderer SpanCellRenderer holds for
 * one cell is not handed out for another cell, even with eleven columns.
 */
package talledex.table.spn;

import static org.junit.Assert.*;

import javax.swing.JLabel;

import org.junit.Test;

import talledex.table.utl.SpanCellRenderer;

public class SpanTableTest {

    @Test
    public void seCreaSinModeloYTomaElSpanModelQueSeLeDaDespues() {
        SpanTable table = new SpanTable();
        SpanModel model = new SpanModel(new String[]{"a", "b"});
        table.setModel(model);
        assertSame(model, table.getSpanModel());
    }

    @Test
    public void cambiarLasColumnasDelModeloCambiaLasDeLaTabla() {
        SpanModel model = new SpanModel(new String[]{"a", "b"});
        SpanTable table = new SpanTable(model);
        model.setColumns(new String[]{"a", "b", "c"});
        assertEquals(3, table.getColumnCount());
    }

    @Test
    public void elRendererDeUnaCeldaNoPasaAOtraConOnceColumnas() {
        // Eleven columns make (0,10) and (1,0) differ, where any key built as row times ten plus
        // column would give 10 for both.
        SpanModel model = new SpanModel(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"});
        SpanTable table = new SpanTable(model);
        JLabel propio = new JLabel();
        SpanCellRenderer renderer = new SpanCellRenderer();
        renderer.setRenderer(0, 10, (t, valor, sel, foco, fila, col) -> propio);
        assertSame(propio, renderer.getTableCellRendererComponent(table, null, false, false, 0, 10));
        assertNotSame(propio, renderer.getTableCellRendererComponent(table, null, false, false, 1, 0));
    }
}
