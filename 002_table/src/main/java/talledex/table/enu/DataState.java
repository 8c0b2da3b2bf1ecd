/*
 * Declares four constants, NONE, NEW, UPDATE and EMPTY, carrying no values or behavior.
 */
package talledex.table.enu;

public enum DataState {
    NONE, NEW, UPDATE, EMPTY;
}
