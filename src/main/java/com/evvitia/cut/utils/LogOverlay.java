/*
 * Builds an on-screen debug panel over an Activity and connects it to Logger. The constructor
 * creates buttons to mail or clear the log, a scrolling text view that receives each message
 * Logger passes to its listener, and a counter of visible children of the given BannerLayout. It
 * becomes Logger's only listener, so a later overlay or setListener call replaces it. A
 * CountDownTimer then polls the banner layout every 200 ms and warns when more than one child is
 * visible. The constructor creates and adds views, so it has to run on the UI thread.
 */
package com.evvitia.cut.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitia.cut.banner.BannerLayout;

public class LogOverlay {

    private TextView debugText;
    private ScrollView sv;
    private Button emailReport;
    private Button clearLog;

    private Activity activity;
    FrameLayout root;
    /**
     * Set on the first tick that finds two or more visible children. The marker line goes into the
     * log only once, while the toast repeats on every such tick.
     */
    private boolean dblViewReported = false;
    BannerLayout bannerLayout;
    TextView visibleElementsCount;

    public LogOverlay(final Activity activity, BannerLayout bannerLayout) {
        this.activity = activity;
        this.bannerLayout = bannerLayout;

        emailReport = new Button(this.activity);
        emailReport.setText("email");

        clearLog = new Button(this.activity);
        clearLog.setText("clear");
        clearLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the text view; Logger's logcat output is not affected.
                debugText.setText("");
                Toast.makeText(LogOverlay.this.activity, "Log cleared", Toast.LENGTH_SHORT).show();
            }
        });
        emailReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is whatever the view holds at the moment of the click, so after a clear
                // it holds only messages that arrived since then.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("text/plain");
                String[] receiver = new String[1];
                receiver[0] = "debug.reports@mail.example";

                Email.putExtra(Intent.EXTRA_EMAIL, receiver);
                Email.putExtra(Intent.EXTRA_SUBJECT, "Debug");
                Email.putExtra(Intent.EXTRA_TEXT, debugText.getText());
                LogOverlay.this.activity.startActivity(Intent.createChooser(Email, "Send mail..."));
            }
        });

        // A second mail button that differs from the first only in its recipient; the only
        // references to it are its listener and the button row.
        Button emailReport2 = new Button(this.activity);
        emailReport2.setText("email2");
        emailReport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("text/plain");
                String[] receiver = new String[1];
                receiver[0] = "debug.backup@mail.example";

                Email.putExtra(Intent.EXTRA_EMAIL, receiver);
                Email.putExtra(Intent.EXTRA_SUBJECT, "Debug");
                Email.putExtra(Intent.EXTRA_TEXT, debugText.getText());
                LogOverlay.this.activity.startActivity(Intent.createChooser(Email, "Send mail..."));
            }
        });

        visibleElementsCount = new TextView(this.activity);
        visibleElementsCount.setBackgroundColor(Color.BLACK);

        sv = new ScrollView(this.activity);
        debugText = new TextView(this.activity);
        sv.addView(debugText);

        // Logger calls sendMessage on whatever thread did the logging, including background tasks,
        // so each append is posted to the UI thread.
        Logger.setListener(new Logger.LogListener() {
            @Override
            public void sendMessage(final String message) {
                LogOverlay.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        debugText.append("\n" + message);
                        // The scroll is posted so it runs after the appended text is laid out,
                        // letting FOCUS_DOWN reach the new last line.
                        sv.post(new Runnable() {
                            @Override
                            public void run() {
                                sv.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                });
            }

            @Override
            public void sendCriticalError() {
                LogOverlay.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A critical report turns the first mail button red to prompt sending the
                        // log; nothing here resets the color.
                        emailReport.setBackgroundColor(Color.RED);
                        Toast.makeText(LogOverlay.this.activity, "BUG: unknown type, please submit log to email", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        LinearLayout buttonsL = new LinearLayout(this.activity);
        buttonsL.setOrientation(LinearLayout.HORIZONTAL);
        buttonsL.addView(emailReport);
        buttonsL.addView(emailReport2);
        buttonsL.addView(clearLog);
        buttonsL.addView(visibleElementsCount);
        LinearLayout lv = new LinearLayout(this.activity);
        lv.setOrientation(LinearLayout.VERTICAL);
        lv.addView(buttonsL);
        lv.addView(sv);
        root = new FrameLayout(this.activity);

        root.addView(lv);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The panel is sized from the shorter screen side. On a 1080x1920 display, v is 1080,
        // which gives a panel 972 pixels wide and 1080 high, pinned to the bottom center.
        int v = Math.min(dm.widthPixels, dm.heightPixels);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (v * 0.9f), v, Gravity.BOTTOM | Gravity.CENTER);
        // addContentView lays root over the activity's existing content instead of replacing it.
        this.activity.addContentView(root, params);

        // Ticks every 200 ms for 60,000,000 ms, about 16.7 hours, or until the first tick after the
        // activity is destroyed.
        CountDownTimer mainTimer = new CountDownTimer(60000000, 200) {
            @Override
            public void onTick(long millis) {
                if (LogOverlay.this.activity.isDestroyed()) {
                    cancel();
                    return;
                }
                // With a null bannerLayout the timer keeps ticking but does nothing until the
                // activity is destroyed.
                if (LogOverlay.this.bannerLayout != null) {
                    // Only direct children are counted, and only View.VISIBLE counts as shown;
                    // INVISIBLE and GONE are both hidden. For example, three children with one
                    // visible show "V: 1 T: 3".
                    int count = LogOverlay.this.bannerLayout.getChildCount();
                    int vCount = 0;

                    for (int i = 0; i < count; i++) {
                        View v = LogOverlay.this.bannerLayout.getChildAt(i);
                        if (v.getVisibility() == View.VISIBLE) {
                            vCount++;
                        }
                    }

                    LogOverlay.this.visibleElementsCount.setText("V: " + String.valueOf(vCount) + " T: " + count);
                    // Two or more visible children count as a failed cycle, and the toast fires on
                    // every 200 ms tick while that lasts.
                    if (vCount > 1) {
                        if (!dblViewReported) {
                            dblViewReported = true;
                            debugText.append("\n *****************************DOUBLE VIEW FIRST SHOW**********************");
                        }
                        Toast.makeText(LogOverlay.this.activity, "BUG: Cycle FAILED - more than one visible view on the screen." +
                                "Please submit log to email", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mainTimer.start();
    }
}
