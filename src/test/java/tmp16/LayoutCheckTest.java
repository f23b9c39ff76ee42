package tmp16;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class LayoutCheckTest {
    static Class<?> resolve(String n) {
        String[] tries = n.startsWith("ANDROID:") ? new String[]{"android.widget.", "android.view.", "android.webkit.", "android.inputmethodservice.", "android.support.v7.widget."} : new String[]{""};
        String s = n.replace("ANDROID:", "");
        for (String p : tries) {
            try { return Class.forName(p + s, false, LayoutCheckTest.class.getClassLoader()); } catch (Throwable e) { }
            // nested
            int k = (p + s).lastIndexOf('.');
            try { return Class.forName((p + s).substring(0, k) + "$" + (p + s).substring(k + 1), false, LayoutCheckTest.class.getClassLoader()); } catch (Throwable e) { }
        }
        return null;
    }
    @Test
    public void check() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("/tmp/lc16/pairs.txt"))) {
            String[] f = line.split(" ");
            Class<?> tag = resolve(f[3]);
            Class<?> want = resolve(f[4]);
            if (tag == null || want == null) { sb.append("UNRESOLVED ").append(line).append('\n'); continue; }
            if (!want.isAssignableFrom(tag)) sb.append("BAD ").append(line).append('\n');
        }
        Files.write(Paths.get("/tmp/lc16/bad.txt"), sb.toString().getBytes());
    }
}
