/*
 * Checks under Robolectric that the level screen holds its seek bar to the unlocked levels, shows
 * and saves the choice, and resets an unlocked level above ten to one.
 */
package torlevik.com.poketmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static torlevik.com.poketmath.MainTest.text;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DifficultyTest {

    @Test
    public void seekBarShowsAndSavesLevelWithinUnlockedLevels() {
        // The level fields are static and shared across tests, so each test sets them before
        // building the activity.
        difficulty.level = 1;
        difficulty.highestunlockedlevel = 3;
        difficulty d = Robolectric.buildActivity(difficulty.class).setup().get();
        SeekBar bar = d.findViewById(R.id.seekBar);

        // With 3 unlocked, asking for 7 leaves the bar at 3, which is shown and saved at once.
        bar.setProgress(7);
        assertEquals(3, bar.getProgress());
        assertEquals("3", text(d, R.id.levelcounter));
        assertEquals(3, d.getSharedPreferences("MYPREFS", 0).getInt("level", 0));

        bar.setProgress(0);
        assertEquals(1, difficulty.level);
        assertEquals("1", text(d, R.id.levelcounter));

        assertTrue(d.onSupportNavigateUp());
        assertTrue(d.isFinishing());
        assertEquals(1, d.getSharedPreferences("MYPREFS", 0).getInt("level", 0));
    }

    @Test
    public void unlockedLevelOutsideOneToTenFallsBackToOne() {
        difficulty.level = 1;
        // 25 is past ten, so setup resets it to 1 rather than clamping it to 10.
        difficulty.highestunlockedlevel = 25;
        Robolectric.buildActivity(difficulty.class).setup();
        assertEquals(1, difficulty.highestunlockedlevel);
    }
}
