// Stand-in for the B4A runtime's File: folders of the app, and key=value map files.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getAbsolutePath();
    }

    /** Opens a file of a folder, or of the assets. */
    public static InputStream OpenInput(String dir, String fileName) throws IOException {
        return ASSETS.equals(dir) ? BA.applicationContext.getAssets().open(fileName) : new FileInputStream(new java.io.File(dir, fileName));
    }

    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    /**
     * Lines are split at the first '=' with no unescaping, trimming or comment handling, and a
     * line with no '=' or starting with one is skipped, unlike B4A's ReadMap, which reads the Java
     * properties format.
     */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Map m = new Map();
        m.Initialize();
        for (String line : Files.readAllLines(new java.io.File(dir, fileName).toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (eq > 0) m.Put(line.substring(0, eq), line.substring(eq + 1));
        }
        return m;
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        Files.write(new java.io.File(dir, fileName).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
