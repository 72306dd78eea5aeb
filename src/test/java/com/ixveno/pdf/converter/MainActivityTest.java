package com.ixveno.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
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

import java.util.ArrayList;

/**
 * The main screen hosts four tabs; each tab button shows its page and its title, and the
 * last row of the Home and Me pages can be scrolled onto the screen.
 */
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
        assertReachable(main, pager, main.getString(cn.norvavio.pdf.user.R.string.pdf_user_mine_recommend));

        main.findViewById(R.id.rb_tab_home).performClick();
        assertPage(main, pager, 0, HomeFragment.class);
        assertReachable(main, pager, main.getString(R.string.pdf_tool_format_transform_string,
                main.getString(R.string.pdf_memo_easy_ppt), main.getString(R.string.pdf_memo_easy_pdf)));
    }

    /** The page scrolls to the view with the text, as a user scrolls to it, and shows it whole. */
    private static void assertReachable(MainActivity main, ViewPager pager, String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !text.contentEquals(((TextView) view).getText()));
        View view = found.get(0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int[] row = new int[2];
        int[] page = new int[2];
        view.getLocationInWindow(row);
        pager.getLocationInWindow(page);
        assertTrue(text + " can't be brought onto the screen",
                row[1] >= page[1] && row[1] + view.getHeight() <= page[1] + pager.getHeight());
    }

    private static void assertPage(MainActivity main, ViewPager pager, int index, Class<?> page) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, pager.getCurrentItem());
        Fragment shown = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue(page.isInstance(shown));
        assertTrue(shown.isAdded() && shown.getView() != null);
    }
}
