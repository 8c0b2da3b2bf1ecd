/*
 * Supplies Jasper Reports with a single record whose fields are all null.
 */
package landelin.rpt;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class RegistroDS implements JRDataSource {

    protected int indice = -1;

    @Override
    public boolean next() throws JRException {
        indice++;
        // Returns true only on the first call, when indice moves from -1 to 0.
        return (indice < 1);
    }

    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        return null;
    }

    public void cargarDatos() {
    }

}
