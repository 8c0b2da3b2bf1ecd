/*
 * Tests three groups of NsrTools helpers. The first writes an amount in Spanish words followed by
 * the currency name, with the cents as a fraction over 100. The second evaluates arithmetic
 * formulas whose names are looked up in a map. The third parses decimal strings and rounds them to
 * a given number of places.
 */
package talledex.tools.utl;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NsrToolsTest {

    @Test
    public void montosEnLetras() {
        // The cents are always two digits, so 0.05 gives 05/100 and a whole amount gives 00/100.
        assertEquals("Mil doscientos cincuenta quetzales con 75/100", NsrTools.getLetterOfNumber(1250.75, "quetzales"));
        assertEquals("Cien quetzales con 00/100", NsrTools.getLetterOfNumber(100.0, "quetzales"));
        assertEquals("Ciento quince quetzales con 05/100", NsrTools.getLetterOfNumber(115.05, "quetzales"));
        // Twenty-one before mil takes the shortened form Veintiún.
        assertEquals("Veintiún mil quinientos quetzales con 00/100", NsrTools.getLetterOfNumber(21500.0, "quetzales"));
        assertEquals("Dos millones setecientos mil novecientos noventa y nueve quetzales con 10/100", NsrTools.getLetterOfNumber(2700999.10, "quetzales"));
        assertEquals("Cero quetzales con 00/100", NsrTools.getLetterOfNumber(0.0, "quetzales"));
    }

    @Test
    public void formulasConNombresParentesisYDecimales() {
        Map<String, Object> valores = new HashMap<>();
        valores.put("VALOR", 10.0);
        // The values come as a Double, a numeric String and an Integer, so the evaluator must turn
        // each kind into a number.
        valores.put("COSTO", "4");
        valores.put("TOTAL", 3);
        // 10 * 2 + 4 * 1.5 = 20 + 6 = 26, because multiplication binds tighter than addition.
        assertEquals(26.0, NsrTools.evaluateFormulates("VALOR * 2 + COSTO * 1.5", valores), 0.0001);
        // -(10 + 2) * 3 / 2 = -12 * 3 / 2 = -18, with a unary minus in front of a parenthesis.
        assertEquals(-18.0, NsrTools.evaluateFormulates("-(VALOR + 2) * TOTAL / 2", valores), 0.0001);
        // 10 - 6 / 2 = 7 rather than (10 - 6) / 2 = 2.
        assertEquals(7.0, NsrTools.evaluateFormulates("10 - 6 / 2", valores), 0.0001);
    }

    @Test
    public void numerosYRedondeo() {
        assertTrue(NsrTools.isDouble("12.50"));
        assertTrue(NsrTools.isDouble("-3"));
        // A comma and a trailing letter make the text fail to parse.
        assertFalse(NsrTools.isDouble("12,5x"));
        assertFalse(NsrTools.isDouble(""));
        // The expected values match half-even rounding: the ties 2.125 and 2.5 go down to the even
        // digit, while 2.135 goes up to 2.14.
        assertEquals(2.12, NsrTools.getDoubleValue("2.125", 2), 0.0);
        assertEquals(2.14, NsrTools.getDoubleValue("2.135", 2), 0.0);
        assertEquals(2.0, NsrTools.getDoubleValue("2.5", 0), 0.0);
    }
}
