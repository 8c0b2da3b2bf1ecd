/*
 * Checks that GenCod.Code and Deco undo each other both with and without the key from setKeyGen.
 * It also checks that the two modes give different text, that getValor decodes keyed text, and
 * that Code turns null into null.
 */
package talledex.tools.utl;

import static org.junit.Assert.*;

import org.junit.Test;

public class GenCodTest {

    @Test
    public void codificaYDecodificaConYSinLaClave() {
        String texto = "Clave ñandú 123";
        String sinClave = GenCod.Code(texto, false);
        assertNotEquals(texto, sinClave);
        assertEquals(texto, GenCod.Deco(sinClave, false));

        GenCod.setKeyGen("SK");
        String conClave = GenCod.Code(texto, true);
        assertNotEquals(sinClave, conClave);
        assertEquals(texto, GenCod.Deco(conClave, true));
        assertEquals(texto, GenCod.getValor(conClave));
        assertNotEquals(texto, GenCod.Deco(conClave, false));
        assertNull(GenCod.Code(null, true));
    }
}
