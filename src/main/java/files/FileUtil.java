package files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Small file writes; both return false when the write fails.
 */
public class FileUtil {

    /**
     * Copies src over dst, creating dst's folder when missing.
     */
    public static boolean copy(String src, String dst) {
        try {
            File target = new File(dst);
            target.getParentFile().mkdirs();
            Files.copy(new File(src).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file.
     */
    public static boolean writeText(String path, String content) {
        try {
            File target = new File(path);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
