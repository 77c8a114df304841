package command;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads command files (README, "Command files"): UTF-8 text where a line "[name]" starts a config
 * and each following line is one of its steps; blank lines and lines starting with '#' are skipped.
 */
public class CommandParser {

    /** The file at path, or null when it can't be read or breaks the format. */
    public CommandFile parseFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in, new CommandFile());
        } catch (IOException e) {
            return null;
        }
    }

    /** Fills file with the configs read from in; null when the text breaks the format. */
    public static <T extends CommandFile> T read(InputStream in, T file) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<CommandStep> steps = null;
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                if (name.isEmpty() || file.configs.containsKey(name)) {
                    return null;
                }
                steps = new ArrayList<>();
                file.configs.put(name, steps);
                continue;
            }
            CommandStep step = CommandStep.parse(line);
            if (steps == null || step == null) {
                return null;
            }
            steps.add(step);
        }
        return file.configs.isEmpty() ? null : file;
    }
}
