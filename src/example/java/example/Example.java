package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the host's part under Robolectric, runs each part of the project from its real
 * start on input that it makes, and prints what comes back. Run it with `mvn -Pexample test`; it is
 * not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        HandoffExample.run();
        FactoriesExample.run();
        AudioScreensExample.run();
        ReaderPiecesExample.run();
    }
}
