package com.telrelor.dotenv;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Parse dotenv file
 *
 */
class DotenvParser {

    private final DotenvReader reader;
    private final boolean debug;

    DotenvParser(DotenvReader reader, boolean debug) {
        this.reader = reader;
        this.debug = debug;
    }

    /**
     * Parse file and return a map with all entries defined
     *
     * All defined entries are included, non-defined values but simply declared with key are also loaded
     *
     * Lines starting with a `#` are ignored and empty lines too
     *
     * @return map
     */
    Map<String, String> parse() {
        Map<String, String> map = new HashMap<>();
        try (Stream<String> lines = reader.lines()) {
            lines.forEach(line -> {
                if (isComment(line)) {
                    return;
                }
                if (isWhiteSpace(line)) {
                    return;
                }
                int idx = line.indexOf("=");
                // A line whose first character is '=' has idx 0 and is stored whole as a key with
                // a null value. Example: "A=b=c" gives key "A" and value "b=c", because only the
                // first '=' splits.
                if (idx > 0) {
                    String key = line.substring(0, idx);
                    String value = line.substring(idx + 1);
                    map.put(key.trim(), value.trim());
                } else {
                    // A bare key is stored trimmed with a null value, and a later line with the
                    // same key replaces an earlier one.
                    map.put(line.trim(), null);
                }
            });
        } catch (IOException e) {
            if (debug) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private boolean isWhiteSpace(String line) {
        return line.matches("^\\s*$");
    }

    private boolean isComment(String line) {
        return line.matches("^\\s*#.*");
    }

}
