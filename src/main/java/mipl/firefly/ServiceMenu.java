/*
 * Service menu screen with a carousel of seven product pictures and three menu tiles, each of
 * which shows a "Coming soon" toast. init() fills the pager and its dot indicator, then starts a
 * Timer that advances the pager every five seconds. onDestroy cancels that timer.
 */
package mipl.firefly;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class ServiceMenu extends AppCompatActivity {

    LinearLayout LLroutine,LLbreakdown,LLhistory;
    /**
     * Static, so it outlives the activity instance; init() reassigns it on each creation.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static final Integer[] PRODUCT_IMAGES = {R.drawable.p2_2, R.drawable.p3_3, R.drawable.gasoline_pump,R.drawable.mcu,R.drawable.pressuregun,R.drawable.powertakeoff_1,R.drawable.trailer_mounted1};

    private ArrayList<Integer> productImages = new ArrayList<Integer>();
    private Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_menu);

        // Must run before the mPager listener below, since init() assigns mPager.
        init();

        LLroutine=(LinearLayout)findViewById(R.id.LLroutine);
        LLbreakdown=(LinearLayout)findViewById(R.id.LLbreakdown);
        LLhistory=(LinearLayout)findViewById(R.id.LLhistory);

        LLroutine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ServiceMenu.this, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });

        LLhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ServiceMenu.this, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });

        LLbreakdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ServiceMenu.this, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });

        mPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void init() {
        for(int i=0;i<PRODUCT_IMAGES.length;i++)
            productImages.add(PRODUCT_IMAGES[i]);
        mPager = (ViewPager) findViewById(R.id.pagerProductService);
        mPager.setAdapter(new MyAdapter(ServiceMenu.this,productImages));

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicatorProductService);

        indicator.setViewPager(mPager);

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Moves one page forward and wraps around. With seven images, page 6 gives 7,
                // which is reset to 0. The post-increment changes currentPage only after the call,
                // and the next run recomputes it from the pager.
                currentPage = mPager.getCurrentItem() + 1;
                if (currentPage == PRODUCT_IMAGES.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so the page change is posted to the Handler
                // created on the UI thread.
                handler.post(Update);
            }
        }, 5000, 5000);

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer posts page changes after the screen is gone.
        swipeTimer.cancel();
        super.onDestroy();
    }
}
