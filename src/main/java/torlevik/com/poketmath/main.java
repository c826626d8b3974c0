/*
 * Main training screen: shows a task from numbers, checks typed answers and links through a
 * navigation drawer to the timed test and the level screen. onCreate loads level and highest
 * unlocked level from MYPREFS into difficulty's static fields, then schedules the daily
 * DailyChallenge broadcast. save writes level, highest unlocked level and solved back; it runs
 * after each correct answer and on pause, while onResume reloads solved from the same preferences.
 * A special input switches checkresult into a mode where the next entry sets the highest unlocked
 * level directly.
 */
package torlevik.com.poketmath;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class main extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so that TimeTest and TestResult can persist it along with the level values.
     */
    public static int solved; //number of all solved exercises
    /**
     * True between entering the special code and the next submission.
     */
    boolean level_selector = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Runs first, so the static levels hold the saved values before this or any other screen
        // uses them.
        loadsavegame();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        createnewtask();

        // Posts the daily challenge once a day. The same PendingIntent replaces the alarm of an
        // earlier start instead of adding a second one.
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, DailyChallenge.class), 0));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Items other than test and difficulty only close the drawer.
        int id = item.getItemId();

        if (id == R.id.test) {
            try {
                startActivity(new Intent(this, TimeTest.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.difficulty) {
            try {
                startActivity(new Intent(this, difficulty.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    void createnewtask() {
        try {
            numbers.maketask();
            ((TextView) findViewById(R.id.task)).setText(numbers.task);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void checkresult(View view) {
        try {
            EditText et = findViewById(R.id.editText);

            // In selector mode the entry is parsed as the new highest unlocked level. A non-number
            // throws, the catch below logs it, and the mode stays on because the reset comes after
            // the parse.
            if(level_selector == true){
                //level_selector
                difficulty.highestunlockedlevel = Integer.parseInt(et.getText().toString());
                Toast.makeText(this, "LEVEL SELECTOR: Level " + difficulty.highestunlockedlevel + " unlocked", Toast.LENGTH_SHORT).show();
                level_selector = false;
            }
            else if (numbers.correct(et.getText().toString()) == true) {

                Toast.makeText(this, R.string.right, Toast.LENGTH_SHORT).show();

                et.setText("");
                createnewtask();
                save();         //save progress
                updatesolved(); //update number of solved exercises
            } else {
                // The special code is checked only when the input is not a correct answer; instead
                // of counting as wrong, it turns on selector mode.
                if (et.getText().toString().equals("25012003")) {
                    Toast.makeText(this, "LEVEL SELECTOR: please enter level", Toast.LENGTH_SHORT).show();
                    level_selector = true;
                    save();
                } else {
                    Toast.makeText(this, R.string.wrong, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            System.out.println("Error with comparision. Stack trace: ");
            ex.printStackTrace();
        }
    }



    public void loadsavegame() {
        try {
            SharedPreferences sp = getSharedPreferences("MYPREFS", MODE_PRIVATE);
            // Missing keys default to level 1 and highest unlocked level 1.
            difficulty.level = sp.getInt("level", 1);
            difficulty.highestunlockedlevel = sp.getInt("highestunlockedlevel", 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void save() {
        try {
            SharedPreferences.Editor editor = getSharedPreferences("MYPREFS", MODE_PRIVATE).edit();
            editor.putInt("level", difficulty.level);
            editor.putInt("highestunlockedlevel", difficulty.highestunlockedlevel);
            editor.putInt("solved", solved);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.exercise).setChecked(true);

        //get solved
        solved = getSharedPreferences("MYPREFS", MODE_PRIVATE).getInt("solved", 0);
        createnewtask();
        updatesolved();

    }

    @Override
    protected void onPause() {
        // A level set in selector mode lives only in the static field until this save writes it to
        // preferences.
        super.onPause();
        save();
    }

    void updatesolved() {
        try {
            ((TextView) findViewById(R.id.tvSolved)).setText("Solved: " + solved);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
