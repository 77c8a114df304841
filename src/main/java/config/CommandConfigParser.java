package config;

import android.content.Context;
import android.net.Uri;

import command.CommandParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a downloaded command file, in the format of CommandParser.
 */
public class CommandConfigParser {

    /** The command file at uri, or null when it can't be read or breaks the format. */
    public CommandConfig parse(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return CommandParser.read(in, new CommandConfig());
        } catch (IOException e) {
            return null;
        }
    }
}
