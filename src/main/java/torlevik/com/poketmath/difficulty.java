/*
 * Lets the player pick the current level on a seek bar, limited to the highest unlocked level. The
 * static level and highestunlockedlevel are shared with main, TimeTest and TestResult. main loads
 * them from MYPREFS at start, and this screen writes only the "level" key. Every seek bar event
 * runs check, which clamps the bar, updates the level label and saves.
 */
package torlevik.com.poketmath;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;
import android.widget.TextView;

public class difficulty extends AppCompatActivity {

    /**
     * Current level, read by the timed test and the result screen.
     */
    public static int level;

    /**
     * Highest level the player may choose; TimeTest.won raises it up to a maximum of 10.
     */
    public static int highestunlockedlevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.difficulty);

        final SeekBar sb = findViewById(R.id.seekBar);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Any value outside 1 to 10 falls back to 1 before the bar can be clamped against it.
            if(highestunlockedlevel < 1 || highestunlockedlevel > 10){
                highestunlockedlevel = 1;
            }

            try {
                sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        try{
                            level = seekBar.getProgress();
                            // Level 0 is not allowed. Moving the bar to 1 fires this listener
                            // again with progress 1, and that call then runs check.
                            if (level == 0) {
                                seekBar.setProgress(1);
                            }
                            check();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        try{
                            level = sb.getProgress();
                            check();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        try{
                            level = sb.getProgress();
                            check();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        save(); //save difficulty level
        finish();
        return true;
    }

    //to restore the last used difficulty level
    public void loadsavegame() {
        try {
            SharedPreferences sp = getSharedPreferences("MYPREFS", MODE_PRIVATE);
            // Both keys default to 1 when nothing has been saved yet.
            highestunlockedlevel = sp.getInt("highestunlockedlevel", 1);
            level = sp.getInt("level", 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //to save the last used difficulty level
    public void save() {
        try {
            SharedPreferences.Editor editor = getSharedPreferences("MYPREFS", MODE_PRIVATE).edit();
            SeekBar sb = findViewById(R.id.seekBar);
            // The static level is refreshed from the bar's position before writing, so the saved
            // value always matches what the bar shows. Only the level key is stored here.
            level = sb.getProgress();
            editor.putInt("level", level);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //check if a lower / higher number then the maximum level is used for numberrange and update progressbar
    private void check() {
        try {
            SeekBar sb = findViewById(R.id.seekBar);

            level = sb.getProgress();
            // Example: with highest unlocked level 4, dragging to 7 sets level to 4 and snaps the
            // bar back to 4.
            if (level > highestunlockedlevel) {
                //set level back on unlocked level
                level = highestunlockedlevel;
                sb.setProgress(level);
            }
            ((TextView) findViewById(R.id.levelcounter)).setText(String.valueOf(level));
            save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Pushes the shared level into the bar, so the screen reflects a level set elsewhere, such
        // as by TestResult or TimeTest.
        super.onResume();
        ((SeekBar) findViewById(R.id.seekBar)).setProgress(level);
        ((TextView) findViewById(R.id.levelcounter)).setText(String.valueOf(level));
    }

    /**
     * Saving on pause stores the bar's position as the level even when the screen is left without
     * Up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        save();
    }
}
