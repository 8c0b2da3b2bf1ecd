/*
 * Lets an enum constant give an int code and look a constant up by code.
 */
package talledex.table.enu;

public interface EnumInterface {

    public int getValue();

    public Enum getData(int value);

}
