/*
 * Plays the timed test under Robolectric and checks its clock, colors, win and loss, the level
 * dialog and the result screen that follows. Level, unlocked level and the won and not-on-highest
 * flags are static fields shared by the activities, so helpers set them before each activity is
 * built and results are read back from them.
 */
package torlevik.com.poketmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torlevik.com.poketmath.MainTest.answer;
import static torlevik.com.poketmath.MainTest.text;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The timed test and its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTestTest {

    /**
     * Sets the static levels first because the test screen reads them as it is created, for
     * example to decide whether to ask about the level.
     */
    static TimeTest start(int level, int highest) {
        difficulty.level = level;
        difficulty.highestunlockedlevel = highest;
        return Robolectric.buildActivity(TimeTest.class).setup().get();
    }

    /**
     * The cast assumes the background view's drawable is a plain color.
     */
    static int background(TimeTest t) {
        return ((ColorDrawable) t.findViewById(R.id.background).getBackground()).getColor();
    }

    /**
     * Throws if nothing was started, so assertNull is used where no activity is expected.
     */
    static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightAnswerMovesTheBarWrongOneCostsTenSeconds() {
        TimeTest t = start(1, 1);
        // One right answer moves the bar to 1 and turns the background green.
        answer(t, String.valueOf(numbers.res));
        assertEquals(1, ((ProgressBar) t.findViewById(R.id.progressBar)).getProgress());
        assertEquals(Color.rgb(75, 255, 75), background(t));

        int time = t.time;
        // A wrong answer takes 10 off the time, turns it red and shows the penalty toast.
        answer(t, String.valueOf(numbers.res + 1));
        assertEquals(time - 10, t.time);
        assertEquals(Color.rgb(255, 75, 75), background(t));
        assertEquals(t.getString(R.string.penalty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twentyFirstRightAnswerWinsAndUnlocksTheNextLevel() {
        TimeTest t = start(3, 3);
        for (int i = 0; i < 20; i++) {
            answer(t, String.valueOf(numbers.res));
        }
        // After 20 right answers nothing has been started; the 21st wins.
        assertNull(shadowOf(t).getNextStartedActivity());
        answer(t, String.valueOf(numbers.res));
        assertTrue(TimeTest.won);
        // Winning on level 3 raises the unlocked level to 4, saves it and opens the result screen.
        assertEquals(4, difficulty.highestunlockedlevel);
        assertEquals(4, t.getSharedPreferences("MYPREFS", 0).getInt("highestunlockedlevel", 0));
        assertEquals(TestResult.class.getName(), next(t));
        assertTrue(t.isFinishing());

        // At level 10 the unlocked level stays 10 after a win.
        t = start(10, 10);
        for (int i = 0; i < 21; i++) {
            answer(t, String.valueOf(numbers.res));
        }
        assertTrue(TimeTest.won);
        assertEquals(10, difficulty.highestunlockedlevel);
    }

    @Test
    public void timeBelowZeroLoses() {
        TimeTest t = start(1, 1);
        t.time = 5;
        // "0" is never an answer since every result is positive, so time 5 minus the penalty of 10
        // gives -5; one run of the clock's runnable then ends the test as lost.
        answer(t, "0");
        t.myRunnable.run();
        assertFalse(TimeTest.won);
        assertEquals(t.getString(R.string.time_over), ShadowToast.getTextOfLatestToast());
        assertEquals(TestResult.class.getName(), next(t));
    }

    @Test
    public void leavingTheTestStopsItsClock() throws InterruptedException {
        difficulty.level = 1;
        difficulty.highestunlockedlevel = 1;
        TimeTest t = Robolectric.buildActivity(TimeTest.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        int time = t.time;
        // A real 1.5-second sleep plus idling would let a still-running clock tick; after destroy
        // the time must stay as it was.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(time, t.time);
    }

    /**
     * Idling the looper lets the clicked button's handler take effect before callers assert.
     */
    static void choose(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void belowHighestLevelTheDialogChangesOrKeepsTheLevel() {
        start(2, 5);
        // Level 2 with 5 unlocked brings up the dialog; the positive button moves to level 5 and
        // clears the flag.
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, difficulty.level);
        assertFalse(TimeTest.not_playing_on_highest_unlocked_level);

        start(2, 5);
        // The negative button keeps level 2 and marks the test as not on the highest unlocked
        // level.
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, difficulty.level);
        assertTrue(TimeTest.not_playing_on_highest_unlocked_level);
    }

    static TestResult result(boolean won, boolean notOnHighest) {
        TimeTest.won = won;
        TimeTest.not_playing_on_highest_unlocked_level = notOnHighest;
        return Robolectric.buildActivity(TestResult.class).setup().get();
    }

    @Test
    public void resultAfterWinOnHighestLevelAdoptsIt() {
        difficulty.level = 3;
        difficulty.highestunlockedlevel = 4;
        TestResult r = result(true, false);
        assertEquals(r.getString(R.string.won), text(r, R.id.resulttitle));
        assertEquals(r.getString(R.string.won_with_increase), text(r, R.id.description));
        // With level 3 and 4 unlocked, the button after a win adopts 4 as the level, saves it and
        // returns to main.
        r.findViewById(R.id.button).performClick();
        assertEquals(4, difficulty.level);
        assertEquals(4, r.getSharedPreferences("MYPREFS", 0).getInt("level", 0));
        assertEquals(main.class.getName(), next(r));
        assertTrue(r.isFinishing());
    }

    @Test
    public void resultAfterWinBelowHighestLevelOnlyContinues() {
        TestResult r = result(true, true);
        assertEquals(r.getString(R.string.continue_to_main), text(r, R.id.button));
        // A win below the highest unlocked level only continues: the second button is disabled.
        assertFalse(r.findViewById(R.id.button2).isEnabled());
        r.findViewById(R.id.button).performClick();
        assertEquals(main.class.getName(), next(r));
    }

    @Test
    public void resultAfterLossTriesAgainOrGoesBackToTraining() {
        TestResult r = result(false, false);
        assertEquals(r.getString(R.string.lost), text(r, R.id.resulttitle));
        assertEquals(r.getString(R.string.try_again), ((Button) r.findViewById(R.id.button)).getText().toString());
        // After a loss the first button restarts the timed test and the second goes back to main.
        r.findViewById(R.id.button).performClick();
        assertEquals(TimeTest.class.getName(), next(r));

        r = result(false, false);
        r.findViewById(R.id.button2).performClick();
        assertEquals(main.class.getName(), next(r));
    }
}
