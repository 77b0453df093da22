/*
 * Times a solve from a start instant chosen by the caller and reports the result back. While the
 * screen is open, a background Timer redraws the elapsed seconds. A tap on the display ends the
 * screen with the elapsed time and the case index, but only when the trainer name is one of the
 * two known events.
 */
package com.zenvolia.cubegym;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TimerActivity extends AppCompatActivity {

    private String event;
    private TextView timer;
    private long startTime;
    private int index;
    private Timer refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        Intent intent = getIntent();
        event = intent.getStringExtra("TRAINER");
        // This is compared against System.nanoTime below, so it must be a reading from that same
        // clock; a missing or non-numeric extra throws here.
        startTime = Long.parseLong(intent.getStringExtra("NANOTIME"));
        index = Integer.parseInt(intent.getStringExtra("INDEX"));
        timer = findViewById(R.id.timerDisplay);

        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other event name leaves a tap doing nothing. TIME is sent as raw
                // nanoseconds, not seconds, so the receiver must convert it.
                if(event.equals("SQUARE1OBL")){
                    Intent intent = new Intent(view.getContext(), OBLTrainer.class);
                    long time = System.nanoTime() - startTime;
                    intent.putExtra("TIME", time + "");
                    intent.putExtra("INDEX", index + "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if(event.equals("SQUARE1PBL")){
                    Intent intent = new Intent(view.getContext(), PBLTrainer.class);
                    long time = System.nanoTime() - startTime;
                    intent.putExtra("TIME", time + "");
                    intent.putExtra("INDEX", index + "");
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        refresh = new Timer();
        TimerTask refreshTask = new TimerTask() {
            @Override
            public void run() {
                double time = System.nanoTime() - startTime;
                // For example, 12345678901 ns becomes 12.345678901 s, which "#.##" formats as
                // "12.35"; 12.5 shows as "12.5", since trailing zeros are dropped.
                time = time/1000000000;
                DecimalFormat df = new DecimalFormat("#.##");
                final String newTime = df.format(time);
                //views may only be touched from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timer.setText(newTime);
                    }
                });
            }
        };
        // The first run is immediate, then one every 75 ms on the Timer's own thread.
        refresh.schedule(refreshTask, 0, 75);
    }

    @Override
    protected void onDestroy() {
        // Stops the redraws, so the Timer's thread does not outlive the screen.
        refresh.cancel();
        super.onDestroy();
    }
}
