/*
 * Reads a small command file through CommandParser into a new CommandFile, then checks which named
 * sections are kept, in what order, and the steps under each.
 */
package command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CommandParserTest {

    private static CommandFile parse(String text) throws IOException {
        return CommandParser.read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), new CommandFile());
    }

    @Test
    public void readsTheNamedConfigsInOrderWithTheirSteps() throws Exception {
        // Worked input: the # line and the blank line are skipped, "  HOME " is read as the step
        // "home", other steps keep their case, and a header with no lines gives an empty list.
        CommandFile file = parse("# comment\n\n[Mail]\n  HOME \n[Settings]\nclick Display\nlongclick Font size\nback\n[Empty]\n");
        assertEquals(Arrays.asList("Mail", "Settings", "Empty"), file.getAppNames());
        assertEquals("[home]", file.getSteps("Mail").toString());
        assertEquals("[click Display, longclick Font size, back]", file.getSteps("Settings").toString());
        assertEquals(0, file.getSteps("Empty").size());
    }
}
