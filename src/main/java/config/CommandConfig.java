package config;

import command.CommandFile;
import command.CommandStep;

import java.util.List;

/**
 * The command file fetched for this device: the configs of a command file, called commands here.
 */
public class CommandConfig extends CommandFile {

    public int getCommandCount() {
        return getCommandNames().size();
    }

    public List<String> getCommandNames() {
        return getAppNames();
    }

    public List<CommandStep> getCommandSteps(String name) {
        return getSteps(name);
    }
}
