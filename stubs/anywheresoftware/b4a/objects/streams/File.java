// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Files by folder and name. Two folder names are markers: DirAssets reads the app's assets, and
 * ContentDir takes the name as a content URI.
 */
public class File {
    public static final String ContentDir = "ContentDir";
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static String Combine(String dir, String name) {
        return new java.io.File(dir, name).toString();
    }

    private static java.io.File file(String dir, String name) {
        return new java.io.File(dir, name);
    }

    public static boolean Exists(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) {
            try {
                BA.applicationContext.getAssets().open(name).close();
                return true;
            } catch (FileNotFoundException e) {
                return false;
            }
        }
        return file(dir, name).exists();
    }

    public static boolean IsDirectory(String dir, String name) {
        return file(dir, name).isDirectory();
    }

    public static long Size(String dir, String name) {
        return file(dir, name).length();
    }

    public static boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    public static void MakeDir(String parent, String dir) {
        file(parent, dir).mkdirs();
    }

    /** The names in the folder; an uninitialized list if it cannot be read. */
    public static List ListFiles(String dir) throws IOException {
        String[] names = ASSETS.equals(dir) ? BA.applicationContext.getAssets().list("") : new java.io.File(dir).list();
        List l = new List();
        if (names != null) {
            l.Initialize();
            for (String n : names)
                l.Add(n);
        }
        return l;
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStream in = ASSETS.equals(dir) ? BA.applicationContext.getAssets().open(name)
                : ContentDir.equals(dir) ? BA.applicationContext.getContentResolver().openInputStream(Uri.parse(name))
                : new FileInputStream(file(dir, name));
        return AbsObjectWrapper.ConvertToWrapper(new InputStreamWrapper(), in);
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        return AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(), new FileOutputStream(file(dir, name), append));
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file(dir, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
        try (InputStream in = OpenInput(dirSource, nameSource).getObject();
             OutputStream out = OpenOutput(dirTarget, nameTarget, false).getObject()) {
            Copy2(in, out);
        }
    }

    /** Copies the rest of in to out; neither is closed. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; )
            out.write(b, 0, n);
    }

    /**
     * Copies as Copy2 does, then raises `complete` (success) from the returned sender on the next pass
     * of the main looper, so that a WaitFor set up after this call gets it.
     */
    public static Object Copy2Async(final BA ba, InputStream in, OutputStream out) {
        final Object sender = new Object();
        boolean ok;
        try {
            // The copy runs on the calling thread and blocks it until done, while B4A's Copy2Async
            // copies on a background thread; only the complete event waits for the looper.
            Copy2(in, out);
            ok = true;
        } catch (IOException e) {
            ba.setLastException(e);
            ok = false;
        }
        final boolean success = ok;
        BA.handler.post(() -> ba.raiseEvent(sender, "complete", success));
        return sender;
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize(InputStream in) {
            setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }

        /** The next line, or null at the end. */
        public String ReadLine() throws IOException {
            return getObject().readLine();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        public void Initialize(OutputStream out) {
            setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
        }

        public void WriteLine(String text) throws IOException {
            getObject().write(text);
            getObject().write('\n');
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}
