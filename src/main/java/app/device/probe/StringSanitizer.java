package app.device.probe;

public class StringSanitizer {
    static {
        String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
    }

    public static String sanitize(String s) {
        if (s == null || s.length() <= 0) {
            return "";
        }
        // replace ' and " as well as line breaks with spaces
        return s.trim().replace('\'', ' ').replace('"', ' ').replace('\r', ' ').replace('\n', ' ');
    }
}
