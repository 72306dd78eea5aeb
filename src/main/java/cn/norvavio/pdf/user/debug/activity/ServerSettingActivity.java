/*
 * Debug screen for choosing which server host UrlConst.DebugServerHost uses, shown with a circular
 * reveal that expands from a point passed in by the launching intent. setupViews checks the radio
 * button whose tag matches the current host. The group's checked-change listener then writes the
 * matching host name back on each new selection. Clicking the radio group replays the reveal.
 */
package cn.norvavio.pdf.user.debug.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.user.R;

public class ServerSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_server_setting);
        setupViews();
        showRevealAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Waits for the first global layout so the decor view has its real width, which becomes the
     * final reveal radius; the listener removes itself so the animation runs once per call.
     */
    private void showRevealAnimation() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The extra is an int array keyed by this class's simple name; its first two
                // entries are the reveal centre's x and y within the decor view.
                int[] loc = getIntent().getIntArrayExtra(ServerSettingActivity.class.getSimpleName());
                Animator animator = ViewAnimationUtils.createCircularReveal(decorView, loc[0], loc[1], 0, decorView.getWidth()).setDuration(800);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setupViews() {
        String current = UrlConst.DebugServerHost.getHost();

        RadioButton tst = findViewById(R.id.test);
        RadioButton pre = findViewById(R.id.pre);
        RadioButton formal = findViewById(R.id.release);

        // These checks happen before the checked-change listener is attached, so showing the
        // current host does not write it back.
        tst.setChecked(current.equals(tst.getTag()));
        pre.setChecked(current.equals(pre.getTag()));
        formal.setChecked(current.equals(formal.getTag()));

        RadioGroup group = findViewById(R.id.group);
        group.setOnClickListener(this::onGroupClick);
        group.setOnCheckedChangeListener(this);
    }

    private void onGroupClick(View view) {
        showRevealAnimation();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if ( checkedId == R.id.test ) {
            UrlConst.DebugServerHost.setHost("test");
        } else if ( checkedId == R.id.pre ) {
            UrlConst.DebugServerHost.setHost("pre");
        } else if ( checkedId == R.id.release ) {
            UrlConst.DebugServerHost.setHost("release");
        }

    }


}
