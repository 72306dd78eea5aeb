package com.ixveno.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.user.mine.MineFragment;
import cn.norvavio.pdf.share.TestReset;

import com.ixveno.pdf.converter.clean.HistoryFragment;
import com.ixveno.pdf.converter.home.DocumentPageFragment;
import com.ixveno.pdf.converter.home2.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 2: the main screen hosts four tabs; each tab button shows its page and its title. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    @Test
    public void tabButtonsSwitchTheFourPages() {
        // a device has a primary external storage volume; the host has one once it is added
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.ac_main_body);
        TextView title = main.findViewById(R.id.first_page_toolbar_title);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(main.getString(R.string.app_name), title.getText().toString());

        main.findViewById(R.id.rb_tab_document).performClick();
        assertPage(main, pager, 1, DocumentPageFragment.class);
        assertEquals(main.getString(R.string.pdf_converter_page_document_page_title),
                title.getText().toString());

        main.findViewById(R.id.rb_tab_history).performClick();
        assertPage(main, pager, 2, HistoryFragment.class);
        assertEquals(main.getString(R.string.converter_file_history), title.getText().toString());

        main.findViewById(R.id.rb_tab_mine).performClick();
        assertPage(main, pager, 3, MineFragment.class);

        main.findViewById(R.id.rb_tab_home).performClick();
        assertPage(main, pager, 0, HomeFragment.class);
    }

    private static void assertPage(MainActivity main, ViewPager pager, int index, Class<?> page) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, pager.getCurrentItem());
        Fragment shown = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue(page.isInstance(shown));
        assertTrue(shown.isAdded() && shown.getView() != null);
    }
}
