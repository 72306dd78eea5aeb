/*
 * Builds a two-tab pager in which page 0 holds the starred documents and page 1 the labels, with
 * tab titles from string resources and the toolbar's left button closing the screen.
 */
package cn.norvavio.pdf.document.label;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ActivityFavoriteAndLabelsBinding;
import cn.norvavio.pdf.document.label.favorite.FavoriteDocumentFragment;
import cn.norvavio.pdf.document.label.main.LabelMainFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Two pages: the starred documents and the labels.
 */
@Route(path = "/label/main/activity")
public class FavoriteAndLabelsActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        ActivityFavoriteAndLabelsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite_and_labels_layout);
        binding.toolbar.setTitle(getString(R.string.home_pdf_label));
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
        String[] titles = {getString(R.string.favorite_label_document_title_text), getString(R.string.home_pdf_label)};
        // With this behavior only the page on screen is resumed; the other stays at a lower
        // lifecycle state.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager has no fragment for that position yet, so each call
                // builds a fresh one.
                return position == 0 ? FavoriteDocumentFragment.newInstance() : LabelMainFragment.newInstance();
            }

            @Override
            public int getCount() {
                // The page count follows the titles array; any position other than 0 gets the
                // labels page, so a new page needs both a title and a case in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Comes after setAdapter so the tabs are built from the adapter's page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    protected void initData() {
    }
}
