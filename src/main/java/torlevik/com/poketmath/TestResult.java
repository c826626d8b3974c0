/*
 * Shows the outcome of a timed test and sends the player onward. onResume reads the static
 * TimeTest.won and TimeTest.not_playing_on_highest_unlocked_level flags, which TimeTest sets
 * before starting this screen, and fills the title, texts and two buttons from them. op1 and op2
 * then act on the same flags. Accepting the unlocked level writes difficulty.level to the MYPREFS
 * "level" key, and onPause writes level, highest unlocked level and main.solved to the same
 * preferences.
 */
package torlevik.com.poketmath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TestResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any failure while finding or filling views is swallowed, which leaves the layout's
        // default texts on screen.
        try {
            boolean won = TimeTest.won;

            TextView resulttitle = findViewById(R.id.resulttitle);
            TextView description = findViewById(R.id.description);
            TextView question = findViewById(R.id.question);
            Button primary = findViewById(R.id.button);
            Button secondary = findViewById(R.id.button2);

            if (won == true) {
                resulttitle.setText(R.string.won);
                // A win while playing below the highest unlocked level unlocks nothing, so only a
                // way back to the main screen is offered and the second button is disabled.
                if (TimeTest.not_playing_on_highest_unlocked_level && won == true) {
                    description.setText("");
                    question.setText("");
                    primary.setText(R.string.continue_to_main);
                    make_invisible(secondary);
                } else {
                    description.setText(R.string.won_with_increase);
                    question.setText(R.string.TestResult_Positive_Question);
                    primary.setText(R.string.set_new_level_as_default);
                    secondary.setText(R.string.continue_with_current_level);
                }
            } else {
                resulttitle.setText(R.string.lost);
                description.setText(R.string.TestResult_Negative_Description);
                question.setText(R.string.TestResult_Negative_Question);
                primary.setText(R.string.try_again);
                secondary.setText(R.string.go_back_to_training_mode);
            }
        }
        catch (Exception ex){};
    }

    /**
     * Primary button. After a win below the top level it returns to the main screen. After a win
     * at the top level it makes the newly unlocked level the current one and persists it. After a
     * loss it restarts the timed test. The screen finishes in every case.
     */
    public void op1(View view) {
        if(TimeTest.won == true){
            if(TimeTest.not_playing_on_highest_unlocked_level){
                go_back_to_training_mode();
            }
            else{
                //set new difficulty
                difficulty.level = difficulty.highestunlockedlevel;

                //persist changed level
                SharedPreferences.Editor editor = getSharedPreferences("MYPREFS", MODE_PRIVATE).edit();
                editor.putInt("level", difficulty.level);
                editor.apply();

                startActivity(new Intent(this, main.class));
            }
        }
        else{
            try_again();
        }
        finish();
    }

    /**
     * Secondary button: both a win and a loss lead to the main screen.
     */
    public void op2(View view) {
        if(TimeTest.won){
            startActivity(new Intent(this, main.class));
            finish();
        }
        else{
            go_back_to_training_mode();
        }
        finish();
    }

    public void try_again(){
        startActivity(new Intent(this, TimeTest.class));
    }

    public void go_back_to_training_mode(){
        startActivity(new Intent(this, main.class));

    }



    /**
     * Disables the button and blanks its text and background, so it keeps its place in the layout
     * but neither shows nor reacts.
     */
    void make_invisible(Button b){
        b.setEnabled(false);
        b.setText("");
        b.setBackgroundColor(Color.TRANSPARENT);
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
     * Saving on pause writes the level change from op1 and any unlock made by TimeTest to MYPREFS
     * together with the solved count.
     */
    @Override
    protected void onPause() {
        super.onPause();
        save();
    }
}
