/*
 * Drives the main exercise screen under Robolectric, typing answers and checking the task line,
 * solved count, saved preferences, drawer navigation and the daily reminder alarm. The static
 * answer and text helpers are package-private so the other test classes reuse them. Since
 * numbers.res and numbers.task are static, tests take the current answer from them rather than
 * from the screen.
 */
package torlevik.com.poketmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Fills the answer field and clicks the check button; callers assert right after it returns,
     * relying on the click handler having run.
     */
    static void answer(android.app.Activity a, String text) {
        ((EditText) a.findViewById(R.id.editText)).setText(text);
        a.findViewById(R.id.check).performClick();
    }

    /**
     * The cast throws if the view with this id is not a TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithTaskSolvedCountAndDrawerToggle() {
        main a = Robolectric.buildActivity(main.class).setup().get();
        // The task reads as two whole numbers, one of the four operator signs and "= ?", for
        // example "12 + 5 = ?", and equals the static numbers.task.
        assertTrue(text(a, R.id.task).matches("\\d+ [-+x:] \\d+ = \\?"));
        assertEquals(numbers.task, text(a, R.id.task));
        assertEquals("Solved: 0", text(a, R.id.tvSolved));
        assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void rightAnswerCountsAndSavesWrongOneChangesNothing() {
        main a = Robolectric.buildActivity(main.class).setup().get();
        String task = text(a, R.id.task);

        // res plus one is never the answer, so this guess is wrong: it toasts, keeps the task and
        // leaves the count at 0.
        answer(a, String.valueOf(numbers.res + 1));
        assertEquals(a.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(task, text(a, R.id.task));
        assertEquals("Solved: 0", text(a, R.id.tvSolved));

        answer(a, String.valueOf(numbers.res));
        assertEquals(a.getString(R.string.right), ShadowToast.getTextOfLatestToast());
        // A right answer draws a new task, counts it and stores the total under "solved".
        assertNotEquals(task, text(a, R.id.task));
        assertEquals("Solved: 1", text(a, R.id.tvSolved));
        assertEquals(1, a.getSharedPreferences("MYPREFS", 0).getInt("solved", 0));
    }

    @Test
    public void levelSelectorUnlocksTheNextAnswersLevel() {
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        // After the answer 25012003, the next answer, 7, becomes the highest unlocked level.
        answer(controller.get(), "25012003");
        answer(controller.get(), "7");
        assertEquals(7, difficulty.highestunlockedlevel);
        // Pausing the activity writes the unlocked level to preferences.
        controller.pause();
        assertEquals(7, controller.get().getSharedPreferences("MYPREFS", 0).getInt("highestunlockedlevel", 0));
    }

    @Test
    public void drawerOpensScreensAndBackClosesItFirst() {
        main a = Robolectric.buildActivity(main.class).setup().get();
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.exercise).isChecked());

        // getNextStartedActivity hands out started intents in order, so each check reads the one
        // just opened.
        nav.getMenu().performIdentifierAction(R.id.test, 0);
        assertEquals(TimeTest.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.difficulty, 0);
        assertEquals(difficulty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; the first back press must close the
        // drawer, not the activity.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        // Closing does animate, so the main looper runs a second ahead before the drawer can
        // report closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the step that drawing takes: it ends the closing slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dailyAlarmPostsTheChallengeThatOpensMain() throws Exception {
        // A first activity is built and dropped so the second launch shows the alarm is not
        // scheduled twice: one alarm, repeating daily.
        Robolectric.buildActivity(main.class).setup();
        main a = Robolectric.buildActivity(main.class).setup().get();
        ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent and idling the main looper delivers it, which posts
        // the notification checked below.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Daily Challenge", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1", n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(main.class.getName(), tap.getComponent().getClassName());
    }
}
