package bravira.smoothcreation.com.bravira.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README: {@code mvn -B test -Dtest=ProgramStart}): Robolectric hosts the app through its real
 * manifest and Application, with the backend stand-in on a loopback port; the launcher activity is started, the main
 * looper runs, the start follows the screens the app opens by itself until it waits for the user, and writes each
 * screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {
    @Test
    public void start() {
        Host.start(true);
    }
}
