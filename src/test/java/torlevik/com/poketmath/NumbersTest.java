/*
 * Checks the task generator in plain JUnit: at every level from 1 to 10 each task string must
 * parse and compute to numbers.res within the level's range, and numbers.correct must count only
 * the right answer.
 */
package torlevik.com.poketmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumbersTest {

    /**
     * 500 tasks in all; the timeout fails the run if generating them stalls.
     */
    @Test(timeout = 20000)
    public void everyLevelGivesTasksThatComputeToRes() {
        Pattern form = Pattern.compile("(\\d+) ([-+x:]) (\\d+) = \\?");
        for (int level = 1; level <= 10; level++) {
            difficulty.level = level;
            for (int i = 0; i < 50; i++) {
                numbers.maketask();
                Matcher m = form.matcher(numbers.task);
                assertTrue(numbers.task, m.matches());
                int a = Integer.parseInt(m.group(1));
                int b = Integer.parseInt(m.group(3));
                char op = m.group(2).charAt(0);
                // Integer division truncates, so the remainder check below is what rules out a
                // task such as "7 : 2 = ?", whose quotient 3 could otherwise pass.
                int result = op == '+' ? a + b : op == '-' ? a - b : op == 'x' ? a * b : a / b;
                assertEquals(numbers.task, result, numbers.res);
                // Every answer lies between 1 and maxval() for the current level.
                assertTrue(numbers.task, result > 0 && result <= numbers.maxval());
                if (op == ':') {
                    assertEquals(numbers.task, 0, a % b);
                }
                if (level == 1) {
                    assertTrue(numbers.task, op == '+' || op == '-');
                }
            }
        }
    }

    @Test
    public void correctTakesTheRightAnswerOnly() {
        difficulty.level = 2;
        numbers.maketask();
        int solved = main.solved;
        // A wrong number and non-numeric text both return false and leave main.solved unchanged;
        // only the right answer adds one.
        assertFalse(numbers.correct(String.valueOf(numbers.res + 1)));
        assertFalse(numbers.correct("seven"));
        assertEquals(solved, main.solved);
        assertTrue(numbers.correct(String.valueOf(numbers.res)));
        assertEquals(solved + 1, main.solved);
    }
}
