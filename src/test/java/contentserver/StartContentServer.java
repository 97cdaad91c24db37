package contentserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the content servers' stand-in (stubs/contentserver/ContentServer) before the tests run;
 * registered as a listener in pom.xml's surefire configuration.
 */
public class StartContentServer extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Runs once before any test, so fetches made during tests reach a running server.
        ContentServer.start();
    }
}
