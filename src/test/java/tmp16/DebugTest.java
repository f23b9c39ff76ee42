package tmp16;

import android.content.Intent;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.messages.Helpers;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void tabs() throws Exception {
        Helpers.ann();
        org.robolectric.android.controller.ActivityController<ContactV2Activity> c = Robolectric.buildActivity(ContactV2Activity.class, new Intent());
        c.create();
        View v = c.get().findViewById(com.dallalix.teldatro.R.id.activity_contact_search_holder);
        System.out.println("DBG " + v);
        dump(c.get().getWindow().getDecorView(), "");
    }
    static void dump(View v, String ind) {
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
