/*
 * Runtime field annotation naming the enum whose constants fill that field's combo-box editor.
 */
package talledex.table.ant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayEnum {

    Class<? extends Enum<?>> enumClass();

}
