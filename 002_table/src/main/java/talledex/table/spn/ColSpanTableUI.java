package talledex.table.spn;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * UI of a SpanTable. The geometry of merged cells comes from SpanTable.getCellRect; this UI paints
 * every visible cell once over its merged rectangle and skips the cells a span hides, so the grid
 * lines never cross a merged cell.
 */
public class ColSpanTableUI extends BasicTableUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        int rows = table.getRowCount();
        int cols = table.getColumnCount();
        if (rows <= 0 || cols <= 0) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        // Only the rows inside the clip are painted; a point past either end gives -1.
        int firstRow = table.rowAtPoint(new Point(0, clip.y));
        int lastRow = table.rowAtPoint(new Point(0, clip.y + clip.height - 1));
        if (firstRow < 0) {
            firstRow = 0;
        }
        if (lastRow < 0) {
            lastRow = rows - 1;
        }
        SpanModel model = ((SpanTable) table).getSpanModel();
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = 0; col < cols; col++) {
                // A hidden cell is drawn by the column that owns its span.
                if (model.visibleCell(row, col) != col) {
                    continue;
                }
                Rectangle bounds = table.getCellRect(row, col, true);
                if (bounds.intersects(clip)) {
                    paintGrid(g, bounds);
                    paintCell(g, table.getCellRect(row, col, false), row, col);
                }
            }
        }
    }

    /**
     * The lines take the last pixel row and column of the cell, as BasicTableUI draws them.
     */
    private void paintGrid(Graphics g, Rectangle r) {
        g.setColor(table.getGridColor());
        if (table.getShowHorizontalLines()) {
            g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
        }
        if (table.getShowVerticalLines()) {
            g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
        }
    }

    private void paintCell(Graphics g, Rectangle r, int row, int col) {
        // The cell being edited is covered by the editor component, which the table paints as its
        // child.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == col) {
            return;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, col);
        Component component = table.prepareRenderer(renderer, row, col);
        rendererPane.paintComponent(g, component, table, r.x, r.y, r.width, r.height, true);
    }
}
