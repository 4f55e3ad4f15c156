package com.telrelor.dotenv;

import java.util.Map;
import java.util.Set;

/**
 * Simple DotEnv utility to load environment variables from a file
 * Uses a builder pattern
 *
 */
public final class Dotenv {

    private final Map<String, String> map;

    private Dotenv(Map<String, String> map) {
        this.map = map;
    }

    /**
     * Create a new builder and configure defaults
     *
     * @see #load()
     * @return builder
     */
    public static DotenvBuilder configure() {
        return new DotenvBuilder();
    }

    /**
     * Configure and load all entries in the environment variables store
     *
     * @see #configure()
     * @return loaded dotenv instance
     */
    public static Dotenv load() {
        return configure().load();
    }

    /**
     * Gets environment variable:
     * - if found in System (getenv) - returns the System value
     * - if not defined in System - loads value defined in dotenv file
     *
     * @param key
     * @return value-> found in System.getenv or dotenv file
     */
    public String get(String key) {
        String value = System.getenv(key);
        if (value == null) {
            // A null from getenv means the variable is unset, so only then is the file consulted;
            // a variable set to an empty string still wins over the file.
            return map.get(key);
        }
        return value;
    }

    /**
     * Gets environment variable:
     * - if found in System (getenv) - returns the System value
     * - if not defined in System - loads value defined in dotenv file
     * - fallback to default when not found
     *
     * @param key
     * @param defaultValue
     * @return found in System.getenv, dotenv file or default value
     */
    public String get(String key, String defaultValue) {
        String value = get(key);
        // Null here covers both an absent key and a key declared in the file without '=', which
        // maps to null.
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Get all configured keys from dotenv file store
     *
     * Ignores enviornment variables set with System.getenv
     *
     * @see #get(String)
     * @return all keys
     */
    public Set<String> keys() {
        // This is the live key set of the parsed map, not a copy.
        return map.keySet();
    }

    /**
     * Simple builder to configure path and encoding of target DotEnv source
     */
    public static class DotenvBuilder {

        private boolean debug = false;
        private String encoding = "utf8";
        private String path = ".env";

        private DotenvBuilder() {

        }

        /**
         * Configure a path to a dotfile
         *
         * Default is `.env`
         *
         * @param path
         * @return fluent builder
         */
        public DotenvBuilder path(String path) {
            // A null path keeps the previous value instead of clearing it, so the default ".env"
            // survives.
            if (path != null) {
                this.path = path;
            }
            return this;
        }

        /**
         * Configure the encoding of the dotfile
         *
         * Default is `utf8`
         *
         * @param encoding
         * @return fluent builder
         */
        public DotenvBuilder encoding(String encoding) {
            // A null encoding is ignored in the same way, leaving "utf8".
            if (encoding != null) {
                this.encoding = encoding;
            }
            return this;
        }

        /**
         * Toggle debug messages
         *
         * Default is false
         *
         * @param debug
         * @return fluent builder
         */
        public DotenvBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Load the configure dotenv file
         *
         * @return loaded instance of Dotenv
         */
        public Dotenv load() {
            // A new reader and parser are built on each call, so the file is read again every time
            // load runs.
            DotenvReader reader = new DotenvReader(path, encoding);
            DotenvParser parser = new DotenvParser(reader, debug);
            // A missing or unreadable file still yields an empty instance rather than an error.
            return new Dotenv(parser.parse());
        }
    }

}
