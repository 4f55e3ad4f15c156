import com.telrelor.dotenv.Dotenv;

/**
 * Loads the .env beside this file and prints each of its keys with its value.
 */
public class Example {

    /**
     * Run from this folder after the build: {@code java -cp ../target/classes Example.java}
     *
     * @param args unused
     */
    public static void main(String[] args) {
        Dotenv dotenv = Dotenv.load();
        for (String key : dotenv.keys()) {
            // A bare key shows the default, and an environment variable of the same name overrides
            // the file.
            System.out.println(key + " = " + dotenv.get(key, "(no value)"));
        }
    }
}
