package bravira.smoothcreation.com.bravira.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README: {@code mvn -B test -Dtest=ProgramStart}): Robolectric hosts the app through its real
 * manifest and Application; the launcher activity is started, the main looper runs, each screen reached is written
 * to target/screens/, and the start follows the screens the app itself opens until it waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {
    @Test
    public void start() {
        Host.backend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Activity activity = Host.launch(next);
            Host.runUntil(() -> false, 2500);
            String name = screen + "-" + activity.getClass().getSimpleName();
            System.out.println("screen " + name + " -> " + Host.screenshot(activity, name));
            next = Host.nextStarted();
        }
    }
}
