/*
 * Opens the adjust screen for pictures handed over from the scan editor and reports the new order
 * when the user leaves. initLayout loads the edited_path list into the shared PictureDataManager
 * and snapshots it in selectedItems; AdjustFragment works on the manager's list; on back,
 * getChangedPaths compares the two and the paths go back under _change_list only when they differ.
 */
package cn.norvavio.pdf.picture;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.picture.fragment.AdjustFragment;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/picture/scaner/AdjustPictureActivity")
public class AdjustPictureActivity extends BaseActivity {


    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * The pictures as they stood on entry, filled once in initLayout and used as the baseline for
     * change detection.
     */
    private List<PictureItem> selectedItems = new ArrayList<>();

    @Override
    protected void initLayout() {
        // Coming from the main add-photo entry hides the fragment's bottom bar.
        boolean isHide = "main_add_photo".equals(refer);
        AdjustFragment fragment = (AdjustFragment) ARouter.getInstance().build("/picture/AdjustFragment")
                .withBoolean("_hide_bottom", isHide)
                .navigation();

        List<EditImage> images = (List<EditImage>) getIntent().getSerializableExtra("edited_path");
        // A missing or empty list closes the screen at once, with no result set.
        if (images != null && !images.isEmpty()) {
            PictureDataManager.getInstance().clear();
            Iterator<EditImage> iterator = images.iterator();
            while (iterator.hasNext()) {
                EditImage image = iterator.next();
                PictureItem pictureItem = new PictureItem();
                // The path is what the grid shows and what goes back: the scan editor knows its
                // pictures by their origin paths.
                pictureItem.setPath(image.getOriginPath());
                pictureItem.setEditPath(image.getEditPath());
                pictureItem.setOriginPath(image.getOriginPath());
                PictureDataManager.getInstance().add(pictureItem);
            }

            selectedItems.addAll(PictureDataManager.getInstance().getPictures());

            replaceFragment(android.R.id.content,  fragment);
        }else {
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity, so they are passed on to every attached fragment,
        // including AdjustFragment.
        List<Fragment> everyFragmentRef = getSupportFragmentManager().getFragments();
        if (everyFragmentRef != null) {
            for (Fragment fragment : everyFragmentRef) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        ArrayList<String> list = getChangedPaths();
        // A null list means nothing changed, so the activity finishes without setting a result and
        // the caller sees RESULT_CANCELED.
        if (list != null) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("_change_list", list));
        }
        finish();
    }

    private ArrayList<String> getChangedPaths() {
        List<PictureItem> list = PictureDataManager.getInstance().getPictures();
        int size = list.size();
        ArrayList<String> paths = new ArrayList<>(size);
        boolean isChanged = false;
        // An empty manager list returns null, so removing every picture reports no change.
        if (list.isEmpty()) {
            return null;
        }

        // Example: entry [a, b, c] and now [a, c] counts as changed by size; now [b, a, c] changes
        // at index 0; the same order returns null. When sizes match, get(i) below stays in range;
        // when they differ, isChanged short-circuits it.
        if (list.size() != selectedItems.size()) {
            isChanged = true;
        }

        for (int i = 0; i < size; i++) {
            PictureItem item = list.get(i);
            String path = item.getPath();
            paths.add(path);
            if (!isChanged && !TextUtils.equals(selectedItems.get(i).getPath(), path)) {
                isChanged = true;
            }
        }
        if (isChanged) {
            return paths;
        } else {
            return null;
        }
    }
}
