/*
 * Checks how loading the system properties treats the stored version number. A stored version
 * lower than the program's is raised to it and flags a database update. A higher one is kept and
 * fails the version check. Neither reload adds property rows.
 */
package landelin;

import static landelin.Entorno.*;
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import landelin.com.DBM;

public class SistemaTest {

    @BeforeClass
    public static void preparar() throws Exception {
        Entorno.iniciar();
    }

    private static Object version() {
        // The persistence context is cleared first so the query reads the value the bulk UPDATE
        // just wrote, not a cached entity.
        DBM.getEntityManager().clear();
        return DBM.getEntityManager().createQuery("SELECT p.valor FROM Propiedades p WHERE p.descripcion = 'version'").getSingleResult();
    }

    private static long propiedades() {
        return (Long) DBM.getEntityManager().createQuery("SELECT COUNT(p) FROM Propiedades p").getSingleResult();
    }

    /**
     * The server raises a lower stored version to the program's and leaves a higher one, which
     * then fails the version check. The SISTEMA properties are created only once.
     */
    @Test
    public void laVersionGuardadaSoloSubeYLasPropiedadesSeCreanUnaVez() throws Exception {
        Sistema sistema = Sistema.getInstance();
        long creadas = propiedades();
        assertTrue(sistema.isVersion());
        // setPropiedades is private and is called through reflection to rerun the property loading
        // after each direct UPDATE of the stored version.
        Method recargar = Sistema.class.getDeclaredMethod("setPropiedades");
        recargar.setAccessible(true);

        ejecutar("UPDATE Propiedades p SET p.valor = '1809100' WHERE p.descripcion = 'version'");
        recargar.invoke(sistema);
        assertEquals("1809201", version());
        assertTrue(sistema.isVersion());
        assertTrue(sistema.isDBUpdate());

        ejecutar("UPDATE Propiedades p SET p.valor = '1809300' WHERE p.descripcion = 'version'");
        recargar.invoke(sistema);
        assertEquals("1809300", version());
        assertFalse(sistema.isVersion());
        // The property count taken before the reloads must not change, so reloading reuses the
        // existing rows instead of inserting new ones.
        assertEquals(creadas, propiedades());

        // Writes back the version the first reload produced, and reloads, so later tests start
        // with a matching version.
        ejecutar("UPDATE Propiedades p SET p.valor = '1809201' WHERE p.descripcion = 'version'");
        recargar.invoke(sistema);
    }
}
