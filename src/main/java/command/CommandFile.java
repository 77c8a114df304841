package command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed command file: its named configs in file order, each a list of steps.
 */
public class CommandFile {

    final Map<String, List<CommandStep>> configs = new LinkedHashMap<>();

    public List<String> getAppNames() {
        return new ArrayList<>(configs.keySet());
    }

    public List<CommandStep> getSteps(String appName) {
        return configs.get(appName);
    }
}
