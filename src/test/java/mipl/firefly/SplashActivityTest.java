package mipl.firefly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static Intent routeAfterTimer() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void noSavedUserOpensLoginScreen() throws InterruptedException {
        assertEquals(MainActivity.class.getName(), routeAfterTimer().getComponent().getClassName());
    }

    @Test
    public void savedFireOfficerOpensBottomView() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putString("Usertype", "Fire Officer").putString("Name", "Asha").commit();
        assertEquals(BottomView.class.getName(), routeAfterTimer().getComponent().getClassName());
    }
}
