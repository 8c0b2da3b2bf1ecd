/*
 * Holds one table row: the entity, its edit state and a filter string that ties it to a parent
 * record. The two-argument constructor sets the filter to "-1", the same value DynamicTableModel's
 * two-argument addRow passes.
 */
package talledex.table.mod;

import talledex.table.enu.DataState;

public class StructTable {

    private Object object;
    private DataState state;
    private String filtro;

    public StructTable(Object dObject, DataState dState) {
        object = dObject;
        state = dState;
        filtro = "-1";
    }

    public StructTable(Object dObject, DataState dState, String idfiltro) {
        object = dObject;
        state = dState;
        filtro = idfiltro;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public DataState getState() {
        return state;
    }

    public void setState(DataState dState) {
        state = dState;
    }

    public String getIdfiltro() {
        return filtro;
    }

    public void setIdfiltro(String filtro) {
        this.filtro = filtro;
    }

}
