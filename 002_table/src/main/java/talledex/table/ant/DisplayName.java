/*
 * Runtime field annotation giving a field's form label and whether it gets an editor.
 */
package talledex.table.ant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayName {

    String displayName();

    boolean edit();

}
