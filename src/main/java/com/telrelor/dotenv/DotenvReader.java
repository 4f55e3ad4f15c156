package com.telrelor.dotenv;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Uses NIO to read file into a stream
 *
 */
class DotenvReader {

    private final String path;
    private final String encoding;

    DotenvReader(String path, String encoding) {
        this.encoding = encoding;
        this.path = path;
    }

    /**
     * Use NIO Files to Stream file line-by-line
     *
     * @return stream
     * @throws IOException
     */
    Stream<String> lines() throws IOException {
        // The stream is not closed here, so the file handle is only released when the caller
        // closes the stream.
        return Files.lines(Paths.get(path), Charset.forName(encoding));

    }
}
