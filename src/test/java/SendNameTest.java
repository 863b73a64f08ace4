/*
 * Presses keys on the phone and checks the overlay and screen that follow a left soft key press.
 * The phone starts once for the class. Before each test the overlay is hidden, the tab index is
 * reset to 0 and `Phone.open(0)` is called. One test starts the stub score server as a child
 * process and waits for its port to accept connections. Another runs with no server, so the
 * request fails.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SendNameTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Before
    public void firstTable() {
        // Each test starts with no overlay and tab index 0, whatever an earlier test left behind.
        Overlay.hide();
        GameCanvas.tabIndex = 0;
        Phone.open(0);
    }

    private static void waitForOverlay() throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, then fails if the overlay never
        // appeared.
        for (int i = 0; i < 200 && !Overlay.shown; i++) {
            Thread.sleep(50);
        }
        assertTrue(Overlay.shown);
    }

    @Test
    public void theLeftSoftKeySendsTheTopNameAndShowsTheReplyUntilTheNextKey() throws Exception {
        // Runs the stub with the java launcher of the JVM running the tests. `inheritIO` sends the
        // stub's log lines to the test output.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/ScoreServer.java").inheritIO().start();
        try {
            // Tries up to 300 times at 100 ms, about 30 seconds. If the port never opens, the loop
            // simply ends and the key press goes ahead anyway.
            for (int i = 0; i < 300; i++) {
                try {
                    new Socket("127.0.0.1", 8080).close();
                    break;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(100);
                }
            }
            Phone.key(Phone.LEFT_SOFT);
            waitForOverlay();
            // The stub joins the words of its reply with underscores, while the expected text has
            // spaces.
            assertTrue(Screen.paint().shows("Name Ann Lee received"));
            Phone.key(Phone.RIGHT);
            assertFalse(Overlay.shown);
            // the key only hid the reply
            assertSame(GameCanvas.screenHighScore, GameCanvas.currentScreen);
            assertTrue(GameCanvas.tabIndex == 0);
        } finally {
            // Waiting for the process to exit frees port 8080 before a test that needs the request
            // to fail.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void aFailedRequestShowsError() throws Exception {
        Phone.key(Phone.LEFT_SOFT);
        waitForOverlay();
        assertTrue(Screen.paint().shows("error"));
    }

    @Test
    public void withATopScoreOf0TheLeftSoftKeyGoesBack() throws Exception {
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT_SOFT);
        // Uses a fixed pause instead of polling, because the check is that no overlay appears.
        Thread.sleep(200);
        assertFalse(Overlay.shown);
        assertSame(GameCanvas.screenMainMenu, GameCanvas.currentScreen);
    }
}
