package tmp16;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.dallalix.teldatro.training.RealTabHost.class, com.dallalix.teldatro.training.RealTabHost.Spec.class})
public class DebugTest {
    @Test
    public void tabs() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.setContentView(com.dallalix.teldatro.R.layout.activity_train);
        FragmentTabHost h = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
        h.setup(a, a.getSupportFragmentManager(), com.dallalix.teldatro.R.id.train_contentPanel);
        for (int i = 0; i < 3; i++) {
            View v = LayoutInflater.from(a).inflate(com.dallalix.teldatro.R.layout.fragment_tab_content, null);
            h.addTab(h.newTabSpec("t" + i).setIndicator(v), android.support.v4.app.Fragment.class, null);
            System.out.println("DBG count " + h.getTabWidget().getTabCount() + " " + h.getTabWidget().getChildCount() + " " + h.getTabWidget());
        }
    }
}
