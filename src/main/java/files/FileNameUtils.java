package files;

/**
 * Names taken from the last path segment of a URL (query left out).
 */
public class FileNameUtils {

    static String lastSegment(String url) {
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * "http://h/files/a.docx" gives "a".
     */
    public static String fileName(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * "http://h/files/a.docx" gives "docx"; "" when there is none.
     */
    public static String fileExtension(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
