/*
 * Tests the Dotenv loader through its two entry points: the static load, which reads the default
 * .env, and the configure builder, which sets another path, charset or debug flag. Three tests
 * write their file into a JUnit temporary directory through loadFile. Two tests write .env into
 * the working directory, and removeDefaultFile deletes it after each test so no test sees
 * another's file. The tests fix the parsing rules, the lookup order of get, and how a missing file
 * is handled with and without debug.
 */
package com.telrelor.dotenv;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DotenvTest {

    /** The default file, in the working directory that Surefire gives the tests. */
    private static final Path DEFAULT_FILE = Paths.get(".env");

    @TempDir
    Path dir;

    @AfterEach
    void removeDefaultFile() throws IOException {
        // deleteIfExists, so tests that never wrote the default file do not fail here.
        Files.deleteIfExists(DEFAULT_FILE);
    }

    private Dotenv loadFile(String content) throws IOException {
        Path file = dir.resolve("test.env");
        Files.write(file, content.getBytes(UTF_8));
        // Only the path is set, so the file is read with the default charset, which the configure
        // test shows to be UTF-8.
        return Dotenv.configure().path(file.toString()).load();
    }

    @Test
    void loadReadsDotenvFromWorkingDirectory() throws IOException {
        Files.write(DEFAULT_FILE, "GREETING=from working directory\n".getBytes(UTF_8));
        assertEquals("from working directory", Dotenv.load().get("GREETING"));
    }

    @Test
    void configureReadsOtherFileAndCharsetAndNullKeepsDefaults() throws IOException {
        Path latin1 = dir.resolve("latin1.env");
        // In ISO-8859-1 the accented letter is a single byte that does not decode to the same
        // letter as UTF-8, so a match proves the chosen encoding was used.
        Files.write(latin1, "NAME=caf\u00e9\n".getBytes(ISO_8859_1));
        Dotenv dotenv = Dotenv.configure().path(latin1.toString()).encoding("ISO-8859-1").debug(false).load();
        assertEquals("caf\u00e9", dotenv.get("NAME"));

        Files.write(DEFAULT_FILE, "NAME=na\u00efve\n".getBytes(UTF_8));
        // Null path and null encoding fall back to .env and UTF-8 rather than failing.
        assertEquals("na\u00efve", Dotenv.configure().path(null).encoding(null).load().get("NAME"));
    }

    @Test
    void parseSkipsCommentsAndBlankLinesTrimsAndSplitsOnFirstEquals() throws IOException {
        Dotenv dotenv = loadFile("# comment\n   # indented comment\n\n   \nKEY = value \nA=b=c\nEMPTY=\nBARE\n");
        assertEquals(new HashSet<>(Arrays.asList("KEY", "A", "EMPTY", "BARE")), dotenv.keys());
        assertEquals("value", dotenv.get("KEY"));
        assertEquals("b=c", dotenv.get("A"));
        assertEquals("", dotenv.get("EMPTY"));
        // A line without '=' still counts as a key, but its value is null, unlike EMPTY's empty
        // string.
        assertNull(dotenv.get("BARE"));
    }

    @Test
    void getPrefersEnvironmentThenFileThenDefault() throws IOException {
        String path = System.getenv("PATH");
        // The first assertion only means something if the running environment defines PATH.
        assertNotNull(path);
        Dotenv dotenv = loadFile("PATH=from file\nFILE_ONLY=file\nBARE\nEMPTY=\n");
        assertEquals(path, dotenv.get("PATH"));
        assertEquals("file", dotenv.get("FILE_ONLY", "default"));
        assertEquals("default", dotenv.get("ABSENT_FROM_FILE_AND_ENVIRONMENT", "default"));
        // The default replaces only a null value; an empty string is returned as is.
        assertEquals("default", dotenv.get("BARE", "default"));
        assertEquals("", dotenv.get("EMPTY", "default"));
    }

    @Test
    void keysListsFileKeysOnly() throws IOException {
        // PATH appears here only because the file defines it; keys reports no variables from the
        // environment.
        assertEquals(new HashSet<>(Arrays.asList("PATH", "BARE")), loadFile("PATH=from file\nBARE\n").keys());
    }

    @Test
    void missingFileGivesEmptyInstanceAndDebugPrintsStackTrace() {
        String missing = dir.resolve("missing.env").toString();
        PrintStream stderr = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            assertTrue(Dotenv.configure().path(missing).load().keys().isEmpty());
            // Without debug, a missing file prints nothing.
            assertEquals("", captured.toString());
            assertTrue(Dotenv.configure().path(missing).debug(true).load().keys().isEmpty());
            assertTrue(captured.toString().contains("NoSuchFileException"));
        } finally {
            System.setErr(stderr);
        }
    }
}
