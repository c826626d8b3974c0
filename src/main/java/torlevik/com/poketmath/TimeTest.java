/*
 * Runs a timed arithmetic test: the player has 100 ticks of about one second to answer 21 tasks
 * from numbers.maketask, and loses 10 for each wrong answer. A Timer thread posts myRunnable to
 * the main-thread Handler every second; the runnable counts time down, fades the green or red
 * answer flash and calls timeover once time drops below zero. checkresult drives scoring, and won
 * or timeover set the static won flag that TestResult reads before showing the result. When the
 * chosen level is below the highest unlocked one, a dialog first lets the player switch levels and
 * records the choice in a static flag that TestResult also reads.
 */
package torlevik.com.poketmath;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class TimeTest extends AppCompatActivity {

    final Handler myHandler = new Handler();
    final Timer timer = new Timer();

    /**
     * Count of correct answers in the current run; it is also the progress bar value.
     */
    int right = 0;
    /**
     * Seconds left. checkresult subtracts penalties from it and onResume resets it.
     */
    int time = 100;
    /**
     * Snapshot taken when the activity object is built; won increments this copy and writes it
     * back to the shared static field.
     */
    int copy_highestunlockedlevel = difficulty.highestunlockedlevel;

    /**
     * Ticks the colour flash still lasts. Setting it to 0 makes the next tick show the colour once
     * and then go back to white.
     */
    int background_sec;
    char background_color = 'w';    // g=green, r=red, w=white
    boolean paused = false; //if set on true, the activity will not show "time over" message when time is over --> no activity turn
    public static boolean won;
    public static boolean not_playing_on_highest_unlocked_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetest);

        // Reset on each creation so a value from an earlier run does not carry into this one; the
        // dialog choices set it again.
        not_playing_on_highest_unlocked_level = false;
        if (difficulty.level != difficulty.highestunlockedlevel) {

            final TextView time_text_view = findViewById(R.id.tvTime);
            time_text_view.setEnabled(false);

            // show returns at once while the timer is already running, so both choices reset time
            // to 100 and draw a fresh task. Dismissing the dialog leaves the flag false.
            AlertDialog.Builder builder = new AlertDialog.Builder(TimeTest.this);
            builder.setMessage(R.string.not_playing_on_highestunlocked_level);
            builder.setPositiveButton(R.string.Change_to_highest_unlocked_level, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    change_difficulty();
                    time = 100;
                    createnewtask();
                    TimeTest.not_playing_on_highest_unlocked_level = false;
                }
            });
            builder.setNegativeButton(R.string.continue_with_current_level, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    time = 100;
                    createnewtask();
                    TimeTest.not_playing_on_highest_unlocked_level = true;
                }
            });
            builder.setCancelable(true);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            time_text_view.setEnabled(true);


        }

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        createnewtask();

        //update view
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                UpdateGUI();
            }
        };
        // The Timer fires on its own thread immediately and then every 1000 ms. UpdateGUI posts to
        // myHandler so that views are only touched on the main thread. onDestroy() cancels it.
        timer.schedule(doAsynchronousTask, 0, 1000);

    }

    private void UpdateGUI() {
        try {
            myHandler.post(myRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Runnable myRunnable = new Runnable() {
        public void run() {

            try {
                // count time down by one
                time--;
                if (time < 0) {
                    timeover();
                } else {
                    //get textview for time and update (decreese time by one sec)
                    final TextView timeview = findViewById(R.id.tvTime);
                    timeview.setText(time + "s");
                    View background = findViewById(R.id.background);

                    //make background white
                    background.setBackgroundColor(Color.WHITE);
                    // Example: a correct answer sets 'g' and 0. The next tick paints white, then
                    // green, and drops the count to -1. The tick after that leaves the background
                    // white.
                    if (background_color == 'g' && background_sec >= 0) {
                        background_sec--;
                        background.setBackgroundColor(Color.rgb(75, 255, 75));
                    } else if (background_color == 'r' && background_sec >= 0) {
                        background.setBackgroundColor(Color.rgb(255, 75, 75));
                        background_sec--;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    void createnewtask() {
        try {
            numbers.maketask();
            //display task in textview
            ((TextView) findViewById(R.id.task)).setText(numbers.task);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void checkresult(View view) {
        try {
            EditText et = findViewById(R.id.editText);

            // A correct answer scores, clears the input and flashes green. A wrong one costs 10
            // seconds (100 becomes 90), flashes red and still moves on to a new task.
            if (numbers.correct(et.getText().toString()) == true) {

                Toast.makeText(this, R.string.right, Toast.LENGTH_SHORT).show();

                right++;
                //update text field and progressbar
                et.setText("");
                ProgressBar pb = findViewById(R.id.progressBar);
                pb.setProgress(right);

                View background = findViewById(R.id.background);
                background_color = 'g';
                background_sec = 0;
                background.setBackgroundColor(Color.rgb(75, 255, 75));

                //limit reached?
                if (right > 20) {
                    won();
                    save();
                }
                createnewtask();
            } else {
                et.setText("");
                time = time - 10;
                createnewtask();
                View background = findViewById(R.id.background);
                background_color = 'r';
                background_sec = 0;
                background.setBackgroundColor(Color.rgb(255, 75, 75));
                Toast.makeText(this, R.string.penalty, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void save() {
        try {
            SharedPreferences.Editor editor = getSharedPreferences("MYPREFS", MODE_PRIVATE).edit();
            editor.putInt("level", difficulty.level);
            editor.putInt("highestunlockedlevel", difficulty.highestunlockedlevel);
            editor.putInt("solved", main.solved);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * paused is set in onPause. If time runs out while the activity is off screen, the activity
     * only closes, with no toast and no result screen.
     */
    void timeover() {
        //prevent error if activity doesn't exist anymore
        if(paused == false){
            Toast.makeText(this, R.string.time_over, Toast.LENGTH_LONG).show();
            won = false;
            startActivity(new Intent(this, TestResult.class));
        }
        finish();
    }

    void won(){
        won = true;

        // Unlocks the next level only when playing at or above the highest unlocked level and
        // below the cap of 10. For example, level 3 with highest 3 unlocks 4; at highest 10, or
        // when playing a lower level, nothing changes.
        if (difficulty.level >= difficulty.highestunlockedlevel && difficulty.highestunlockedlevel < 10) {
            Toast.makeText(this, "WON!", Toast.LENGTH_LONG).show();
            copy_highestunlockedlevel++;
            difficulty.highestunlockedlevel = copy_highestunlockedlevel;
        } else {
            Toast.makeText(this, R.string.won, Toast.LENGTH_LONG).show();
        }
        save();

        //go to result page
        startActivity(new Intent(this, TestResult.class));
        finish();
    }

    /**
     * Each return to the screen restarts the run with full time, zero score and a new task, so
     * leaving in the middle of a test discards its progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        time = 100;
        right = 0;
        createnewtask();
        ((ProgressBar) findViewById(R.id.progressBar)).setProgress(right);
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Stops the timer thread, which otherwise keeps posting ticks after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Up navigation saves and closes the test; the timer itself stops in onDestroy.
     */
    @Override
    public boolean onSupportNavigateUp() {
        save(); //save data
        finish();
        return true;
    }

    //called when the difficulty is not set to maximum level any more
    void change_difficulty(){
        //variable level is used by difficulty.java class of seekbar where max level is set
        difficulty.level = difficulty.highestunlockedlevel;
        //persist changed level
        SharedPreferences.Editor editor = getSharedPreferences("MYPREFS", MODE_PRIVATE).edit();
        editor.putInt("level", difficulty.level);
        editor.apply();
    }
}
