package talledex.table.utl;

/**
 * One saved column of a table, as TabSettings writes it: the column name, its model index (col),
 * its view position (order) and its width. The "frame" entry keeps the window height in col.
 */
public class ColSettings {

    private String colName;
    private int col;
    private int order;
    private int width;

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
