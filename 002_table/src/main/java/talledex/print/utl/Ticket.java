package talledex.print.utl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Text ticket printed from a .xdco layout. The layout is a UTF-8 text file with three sections,
 * each introduced by a line [HEADER], [DETAIL] or [FOOTER]; lines before the first section are
 * ignored. In a section's text every {KEY} is replaced by the map's value for KEY (empty when
 * missing or null). Call printHeader once, printDetail once per line and printFooter last: the
 * footer sends the whole text to the print service named printerName. When the layout cannot be
 * read or no such service exists, nothing is printed and the fact is logged.
 */
public class Ticket {

    private static final Logger LOG = Logger.getLogger(Ticket.class.getName());
    private static final Pattern KEY = Pattern.compile("\\{(\\w+)\\}");

    private final String printerName;
    private final Map<String, StringBuilder> sections;
    private final StringBuilder text;
    private boolean loaded;

    public Ticket(String xdcoFile, String printerName) {
        this.printerName = printerName;
        sections = new HashMap<>();
        text = new StringBuilder();
        try {
            StringBuilder section = null;
            String layout = new String(Files.readAllBytes(new File(xdcoFile).toPath()), StandardCharsets.UTF_8);
            for (String line : layout.split("\\R")) {
                String mark = line.trim();
                if (mark.equals("[HEADER]") || mark.equals("[DETAIL]") || mark.equals("[FOOTER]")) {
                    section = new StringBuilder();
                    sections.put(mark, section);
                } else if (section != null) {
                    section.append(line).append('\n');
                }
            }
            loaded = true;
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Ticket layout not read: " + xdcoFile, ex);
        }
    }

    public void printHeader(Map<String, Object> values) {
        text.append(render("[HEADER]", values));
    }

    public void printDetail(Map<String, Object> values) {
        text.append(render("[DETAIL]", values));
    }

    /**
     * Adds the footer and prints the ticket.
     */
    public void printFooter(Map<String, Object> values) {
        text.append(render("[FOOTER]", values));
        if (!loaded) {
            return;
        }
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (service.getName().equals(printerName)) {
                try {
                    byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
                    service.createPrintJob().print(new SimpleDoc(bytes, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
                } catch (PrintException ex) {
                    LOG.log(Level.WARNING, "Ticket not printed on " + printerName, ex);
                }
                return;
            }
        }
        LOG.warning("Ticket not printed, no print service named " + printerName);
    }

    private String render(String section, Map<String, Object> values) {
        StringBuilder rendered = new StringBuilder();
        Matcher matcher = KEY.matcher(sections.getOrDefault(section, new StringBuilder()));
        while (matcher.find()) {
            Object value = values.get(matcher.group(1));
            matcher.appendReplacement(rendered, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(rendered);
        return rendered.toString();
    }
}
