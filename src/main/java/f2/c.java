package f2;

import java.io.File;

/**
 * File helpers.
 */
public class c {

    /** Deletes the file at path; false when it could not be deleted. */
    public static boolean g(String path) {
        return path != null && new File(path).delete();
    }
}
