/*
 * Runs the main screen, which shows four pages (home, documents, history, mine) in a pager driven
 * by four tab radio buttons, with a toolbar whose title and action button follow the selected
 * page. A checked tab goes through onCheckedChanged to viewPager.setCurrentItem. The pager's page
 * listener then calls updateTab, and switchToPage calls onReload on the page being left and
 * onFragmentShown on the new one. The fragments array is shared by the pager adapter and the
 * property-store observer, and the page indexes are reset to -1 in onPause. Unless the intent
 * carries the splash billing flag, each resume either requests storage permission, or handles a
 * file passed in the intent and then shows a rating or ad-billing prompt. onNewIntent and
 * onCheckedChanged use viewPager and radioButtons unguarded, so they rely on initData having run.
 */
package com.ixveno.pdf.converter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.business.editor.InsAdBillingHelper;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.manager.ConvertTask;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.common.db.controller.DatabaseManager;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.analytics.UserStatusReporter;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.rate.RateGuideConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;
import cn.norvavio.pdf.share.util.ShareUtils;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import cn.norvavio.pdf.user.mine.MineFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.converter.fragment.BaseBindingPage;
import com.ixveno.pdf.converter.clean.HistoryFragment;
import com.ixveno.pdf.converter.home.DocumentPageFragment;
import com.ixveno.pdf.converter.home2.HomeFragment;
import com.ixveno.pdf.converter.ratedialog.RateAction;
import com.ixveno.pdf.converter.ratedialog.RateDialog;
import com.ixveno.pdf.converter.ratedialog.RateHelper;
import com.ixveno.pdf.converter.main.bootpage.splash.SplashActivity;
import com.ixveno.pdf.converter.main.typeChoose.PDFConvertTaskNotifyCallback;
import com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM;
import com.ixveno.pdf.converter.share.DotRadioButton;
import com.ixveno.pdf.converter.share.thirdparty.ThirdPartyHelper;

import java.io.File;

/**
 * The route path lets the router library start this activity by path rather than by class.
 */
@Route(path = "/converter/main/mainActivity")
public class MainActivity
        extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Gates the debug logging in callFragmentVisible and callFragmentInvisible.
     */
    private static final boolean DEBUG = BaseConfig.DEBUG;

    private static final String TAG = "MainActivity";

    /**
     * Tab buttons keyed 0 to 3 in the order given to bindTabButtons, so a key equals its page
     * index; onNewIntent and openFileByComponent check a tab by that index.
     */
    private SparseArray<RadioButton> radioButtons = new SparseArray<>(4);

    private PDFViewPager viewPager;
    private final int pageCount = 4;
    /**
     * Pages keyed 0 to 3 (home, document, history, mine) by initData; keys are dense, so
     * valueAt(i) and get(i) return the same page; the pager adapter holds this same array
     * instance.
     */
    private SparseArray<DataBindingFragment> fragments = new SparseArray<>(pageCount);

    private ImageView actionButton;
    private TextView titleView;
    private RateDialog ratingDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; the Handler binds to the looper of the
     * thread that constructs the activity, so onChange runs on that thread.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Nothing to refresh before initData has filled the pages.
            if (fragments.size() == 0) {
                return;
            }
            // Asks each page that is attached to reload via onInitData; pages not yet added are
            // skipped.
            for (int i = 0; i < pageCount; i++) {
                Fragment fragment = fragments.valueAt(i);
                if (fragment instanceof BaseBindingPage
                        && fragment.isAdded()) {
                    ((BaseBindingPage) fragment).onInitData();
                }
            }
            // Only the home toolbar depends on stored flags (ads and member state), so only that
            // tab is redrawn.
            if (viewPager != null &&
                    viewPager.getCurrentItem() == 0) {
                updateTab(0);
            }
        }
    };
    /**
     * Set by handleExternalIntent: true when the intent carried a non-empty external file path.
     */
    private boolean hasExternalFile;
    /**
     * Page left on the last tab change; -1 means none, which makes callFragmentInvisible a no-op.
     */
    private int previousPageIndex = -1;
    /**
     * Page currently shown as visible; -1 after onPause until switchToPage runs again.
     */
    private int selectedPageIndex = -1;

    @Override
    protected void initLayout() {
        // Inflates the screen from a layout resource id; initData later finds the pager, toolbar
        // and tab views in it.
        setContentView(2131493128);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPager == null) {
            return;
        }
        MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
        // The adapter is null until initData installs it.
        if (adapter != null) {
            adapter.fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    @Override
    public void onBackPressed() {
        if (ConvertManager.getInstance().getTasks().isEmpty()) {
            super.onBackPressed();
        } else {
            new CommonDialogBuilder(this).setTitle(2131756147)
                    .setMessage(2131756146)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        onExitConfirmed(dialog, which);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        }
    }

    /**
     * Calls onReload on the page being left; indexes outside 0..size-1, including the -1 sentinel,
     * are ignored.
     */
    private void callFragmentInvisible(int pageIndex) {
        if (DEBUG) {
            Logger.debug(TAG, "callFragmentInvisible PageIndex = " + pageIndex);
        }
        if (pageIndex >= 0 && pageIndex < fragments.size()) {
            DataBindingFragment fragment = fragments.valueAt(pageIndex);
            if (fragment instanceof BaseBindingPage) {
                ((BaseBindingPage) fragment).onReload();
            }
        }
    }

    /**
     * Records the new page first, then notifies the old page before the new one; previousPageIndex
     * is not changed here but by onCheckedChanged.
     */
    private void switchToPage(int pageIndex) {
        selectedPageIndex = pageIndex;
        callFragmentInvisible(previousPageIndex);
        callFragmentVisible(selectedPageIndex);
    }

    /**
     * Calls onFragmentShown on the newly selected page, with the same range check as
     * callFragmentInvisible.
     */
    private void callFragmentVisible(int pageIndex) {
        if (DEBUG) {
            Logger.debug(TAG, "callFragmentVisible PageIndex = " + pageIndex);
        }
        if (pageIndex >= 0 && pageIndex < fragments.size()) {
            DataBindingFragment fragment = fragments.valueAt(pageIndex);
            if (fragment instanceof BaseBindingPage) {
                ((BaseBindingPage) fragment).onFragmentShown();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any other setup so property changes from here on reach the pages.
        PropertyStore.registerObserver(this, contentObserver);
        DatabaseController.getInstance().init();
        DatabaseManager.getInstance().init();
        CheckPdfMemberManager.getInstance().getServiceConvertThreshold();
        // Clears task notifications and interrupted task states left from an earlier run before
        // any new conversion starts.
        PDFConvertTaskNotifyCallback.cancelAllTask(this);
        ConvertTask.resetInterruptedStates();
        AccountPrefs.getInstance().incrementCommentEnterHomeCount();
        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("MainActivity", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the task-running flag, so the history tab dot is off on the next launch.
        TempPreferences.setConverterTaskRunning(MainActivity.this, false);
        // Removes the observer added in onCreate, then destroys the shared store if one exists.
        PropertyStore.unregisterObserver(this, contentObserver);
        PropertyStore propertyStore = PropertyStore.getInstance();
        if (propertyStore != null) {
            propertyStore.destroy();
        }
        PdfConverterMgr.getInstance().dispose();
        PDFConvertTaskNotifyCallback.cancelAllTask(this);
        BackgroundExecutor.shutdown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls in onResume and
        // handleExternalIntent read this one.
        setIntent(intent);

        int position = viewPager.getCurrentItem();
        // The index must be 0 to 3, because radioButtons.get returns null for other keys. Checking
        // the tab switches the pager through onCheckedChanged, so the page then receives the
        // intent. Example: _v_p_index=2 checks the history tab, and the history page gets
        // onNewIntent.
        if (intent.hasExtra("_v_p_index")) {
            position = intent.getIntExtra("_v_p_index", 0);
            radioButtons.get(position).setChecked(true);
        }
        if (fragments.valueAt(position) instanceof BaseBindingPage) {
            BaseBindingPage page = (BaseBindingPage) fragments.valueAt(position);
            page.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Notifies the visible page as left, then clears both indexes. The switchToPage call in
        // onResume then only shows the current page and reloads none.
        callFragmentInvisible(selectedPageIndex);
        selectedPageIndex = -1;
        previousPageIndex = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dot on the history tab shows while the task-running flag is set; choosing that tab
        // or destroying the activity clears it.
        if (TempPreferences.isConverterTaskRunning(MainActivity.this)) {
            ((DotRadioButton) findViewById(R.id.rb_tab_history)).setShowDot(true);
        } else {
            ((DotRadioButton) findViewById(R.id.rb_tab_history)).setShowDot(false);
        }

        // refresh pager
        if (viewPager != null) {
            // Re-sends onFragmentShown to the current page after a pause. Example: with the
            // history tab open, previous and selected are -1, so only page 2 is notified.
            switchToPage(viewPager.getCurrentItem());
        }

        // The flag is removed so it suppresses permission, file and prompt handling only on the
        // first resume after the splash; later resumes proceed.
        if (getIntent() != null && getIntent()
                .getBooleanExtra("splash_intent_billing_start", false)) {
            getIntent().removeExtra("splash_intent_billing_start");
            return;
        }
        boolean shown = false;

        // When a permission request is made, the rest of this resume is skipped; the intent's file
        // extras are not removed, so a later resume still opens the file.
        if (TempPreferences.isAllFilePermissionShown(this)) {
            if (FileOpenHelper.needsStoragePermission()) {

                FileOpenHelper.requestNotifyPermission(this,
                        "main");
                shown = true;
            }
            TempPreferences.markAllFilePermissionShown(this);
        }

        if (!shown) {
            handleExternalIntent(getIntent());

            showEditorPrompt();
        }
    }

    @Override
    protected void saveCustomState(Bundle outState, PersistableBundle outPersistentState) {
        super.saveCustomState(outState, outPersistentState);
        outState.putBoolean("MainActivity", true);
    }

    @Override
    protected void initData() {
        // Removes pages the fragment manager restored, each in its own committed transaction, so
        // only the freshly created pages below are used.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        actionButton = findViewById(R.id.first_page_toolbar_btn);
        titleView = findViewById(R.id.first_page_toolbar_title);
        viewPager = findViewById(R.id.ac_main_body);
        // A limit equal to the page count keeps every page alive once created, so switching tabs
        // does not destroy pages.
        viewPager.setOffscreenPageLimit(pageCount);
        fragments.clear();
        FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        // Putting at fragments.size() yields keys 0, 1, 2, 3 in this order, which must match the
        // tab order and the positions in updateTab.
        fragments.put(fragments.size(), (DataBindingFragment) fragmentFactory
                .instantiate(getClassLoader(), HomeFragment.class.getName()));
        fragments.put(fragments.size(), (DataBindingFragment) fragmentFactory
                .instantiate(getClassLoader(), DocumentPageFragment.class.getName()));
        fragments.put(fragments.size(), (DataBindingFragment) fragmentFactory
                .instantiate(getClassLoader(), HistoryFragment.class.getName()));
        fragments.put(fragments.size(), (DataBindingFragment) fragmentFactory
                .instantiate(getClassLoader(), MineFragment.class.getName()));
        // The adapter reads the same array, so a later clear and refill here changes what the
        // pager shows.
        viewPager.setAdapter(new MainPagerAdapter(this, fragments));
        viewPager.setScanScroll(false);
        viewPager.initialize();
        // Each selection updates the toolbar first, then notifies the pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTab(position);
                switchToPage(position);
            }
        });

        // Argument order sets the radio keys: home 0, document 1, history 2, mine 3; viewPager
        // must already be set because checking the home button calls onCheckedChanged.
        bindTabButtons((RadioButton) findViewById(R.id.rb_tab_home),
                (RadioButton) findViewById(R.id.rb_tab_document),
                (RadioButton) findViewById(R.id.rb_tab_history),
                (RadioButton) findViewById(R.id.rb_tab_mine));

        // Sets the home toolbar explicitly instead of relying on the page listener for the initial
        // page.
        updateTab(0);
        UserStatusReporter.getInstance().reportUserStatus();
    }

    /**
     * Shows at most one prompt per call, trying the rating dialog before the ad-billing prompt;
     * the insert close state is reset on every path.
     */
    private void showEditorPrompt() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                InsAdBillingHelper.INSTANCE.resetInsCloseState();
            }
        };
        int styleType = RateHelper.getPromptType();
        // A prompt type of 0 means no rating prompt; a held ratingDialog means one is already open
        // and blocks a second.
        if (styleType != 0 && ratingDialog == null) {
            showRatingDialog(styleType);
            r.run();
            return;
        }
        if (InsAdBillingHelper.INSTANCE.showInsAdBilling(this)) {
            r.run();
            return;
        }
        r.run();
    }


    /**
     * @param intent 装载有第三方应用的intent
     */
    private void handleExternalIntent(Intent intent) {
        if (intent == null) return;

        // Reads the path from the activity's current intent; the class name and host path extras
        // come from the given intent.
        final String path = getExternalFilePath();
        final String className = intent.getStringExtra("componentNameclassName");
        final String originalId = intent.getStringExtra("filehostpath");

        // A null or empty path means there is no external file, and only the extras are cleared.
        hasExternalFile = !TextUtils.isEmpty(path);
        if (hasExternalFile) {
            // A valid file with no stored uri first sends the user to grant access; the extras are
            // removed so the file is not reopened on the next resume.
            if (ExternalFileOpener.isFileValid(new File(path))) {
                if (ExternalFileOpener.getStoredUri(this) == null) {
                    ExternalPermissionActivity.start(this);
                    intent.removeExtra("external_file");
                    intent.removeExtra("componentNameclassName");
                    intent.removeExtra("filehostpath");
                    return;
                }
            }
            // The values are captured before the extras are removed below, so a deferred open
            // still has them.
            if (!hasAllPermissions()) {
                runAfterPermissions(() -> {
                    openExternalFile(path, className, originalId);
                });
            } else {
                openExternalFile(path, className, originalId);
            }
        }

        // Clearing the extras makes each intent open its file at most once.
        intent.removeExtra("external_file");
        intent.removeExtra("componentNameclassName");
        intent.removeExtra("filehostpath");
    }


    @Nullable
    private String getExternalFilePath() {
        // Yields "" without an intent and null when the extra is absent; handleExternalIntent
        // treats both as no file.
        return getIntent() != null ? getIntent().getStringExtra("external_file") : "";
    }

    /**
     * Calls super.onBackPressed rather than onBackPressed, so the confirmation dialog is not shown
     * again.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        ConvertTask.resetInterruptedStates();
        super.onBackPressed();
    }

    private void onSearchClick(View view) {
        openSearchDocument();
    }


    private void onHistoryClick(View view) {
        // Page 2 is the history page; the clicked toolbar view is handed to its onBindView, which
        // requires it to be a BaseBindingPage.
        BaseBindingPage page = (BaseBindingPage) fragments.get(2);
        page.onBindView(view);
    }

    private void openSearchDocument() {
        // Without all permissions, the search opens only after runAfterPermissions runs the
        // deferred call.
        if (!hasAllPermissions()) {
            runAfterPermissions(() -> startSearchDocument());
        } else {
            startSearchDocument();
        }
    }

    private void openExternalFile(String path, String componentName, String originalId) {
        openFileByComponent(path, componentName, originalId);
    }

    private void startSearchDocument() {
        // Opens the search screen with empty text arguments, 0 and false.
        SearchDocumentActivity.start(MainActivity.this, "",
                0, false, "", "");
    }

    /**
     * Maps a page position to the toolbar title, icon, click action and analytics page name;
     * positions outside 0 to 3 change nothing.
     */
    private void updateTab(int position) {
        if (position == 0) {
            titleView.setText(R.string.app_name);
            actionButton.setImageResource(2131231340);
            // The home action button, which opens the billing route with origin "index_btn", shows
            // only when ads are off and the member flag is stored.
            if (!Billing.shouldShowAds() && TempPreferences.isMemberShown(MainActivity.this)) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(view -> new Billing.BillingRouteBuilder()
                        .withOrigin("index_btn")
                        .withFuncType("index")
                        .navigateTo(AppContextHolder.getContext2()));
            } else {
                actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(null);
            }
            reportPageView("home");
        } else if (position == 1) {
            // The title comes from the page itself, which must be a BaseBindingPage.
            titleView.setText(((BaseBindingPage) fragments.get(position)).getTitleRes());
            actionButton.setImageResource(2131231660);
            actionButton.setOnClickListener(this::onSearchClick);
            actionButton.setVisibility(View.VISIBLE);
            reportPageView("document");
        } else if (position == 2) {
            titleView.setText(((BaseBindingPage) fragments.get(position)).getTitleRes());
            actionButton.setImageResource(2131231392);
            actionButton.setOnClickListener(this::onHistoryClick);
            actionButton.setVisibility(View.VISIBLE);
            reportPageView("history");
        } else if (position == 3) {
            // The mine page has a fixed title and no action button.
            titleView.setText(2131756189);
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
            reportPageView("center");
        }
    }

    /**
     * Sets the analytics screen property, then reports the same page name as a screen show.
     */
    private void reportPageView(String pageName) {
        Analytics.setScreenProperty(this, pageName);
        ConvertReporter.getInstance().reportScreenShow(pageName);
    }

    private void bindTabButtons(RadioButton... radioButtons) {
        this.radioButtons.clear();
        // Each button is stored under the next free key and reports to onCheckedChanged; the home
        // button starts checked.
        for (RadioButton button : radioButtons) {
            this.radioButtons.put(this.radioButtons.size(), button);
            button.setOnCheckedChangeListener(this);
            if (button.getId() == R.id.rb_tab_home) {
                button.setChecked(true);
            }
            if (button.getId() == R.id.rb_tab_history) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* Do nothing */
                    }
                });
            }
        }
    }

    protected boolean isHomeEnabled() {
        return false;
    }

    private void openFileByComponent(
            String path, String componentId, String originalId) {
        // A component that names the splash activity (case-insensitive) selects the document tab,
        // tags the intent with "pdf_refer" and shows the convert-type chooser if one is returned.
        // A null or other component goes to ThirdPartyHelper.
        if (SplashActivity.class.getName().equalsIgnoreCase(componentId)) {
            RadioButton radioButton = radioButtons.get(1);
            radioButton.setChecked(true);
            getIntent().putExtra("pdf_refer", "document_third_file");
            Dialog dialog = PDFConverterTypeChooseVM.getDialog(this, path);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            ThirdPartyHelper.open(this, path, componentId,
                    originalId);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checked events act; the sibling button's unchecked event is ignored, and an unknown
        // id falls back to page 0.
        int pageIndex = 0;
        if (isChecked) {
            // Saved before setCurrentItem so that switchToPage can notify the page being left.
            previousPageIndex = selectedPageIndex;
            int id = buttonView.getId();
            if (id == R.id.rb_tab_home) {
                pageIndex = 0;
            } else if (id == R.id.rb_tab_document) {
                pageIndex = 1;
            } else if (id == R.id.rb_tab_history) {
                pageIndex = 2;
                // Opening history clears the task-running flag and hides its dot, the same state
                // that onResume reads.
                TempPreferences.setConverterTaskRunning(MainActivity.this, false);
                ((DotRadioButton) findViewById(R.id.rb_tab_history)).setShowDot(false);
            } else if (id == R.id.rb_tab_mine) {
                pageIndex = 3;
            }
            // Stores the chosen tab, then moves the pager, which fires the page listener. Example:
            // checking rb_tab_mine stores 3 and shows page 3.
            TempPreferences.setMainActivityTab(this, pageIndex);
            viewPager.setCurrentItem(pageIndex);
        }
    }


    /**
     * Serves pages from the activity's shared array, so the count and items follow that array.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {

        private final SparseArray<DataBindingFragment> fragments;

        private final Resources resources;

        MainPagerAdapter(FragmentActivity activity, SparseArray<DataBindingFragment> fragments) {
            super(activity.getSupportFragmentManager());
            this.fragments = fragments;
            this.resources = activity.getResources();
        }

        @Override
        public DataBindingFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            DataBindingFragment fragment = getItem(position);
            // Titles exist only for BaseBindingPage pages; any other fragment type throws.
            if (!(fragment instanceof BaseBindingPage)) {
                throw new IllegalArgumentException("Error type");
            }
            return resources.getString(((BaseBindingPage) fragment).getTitleRes());
        }
    }

    /**
     * Each callback clears ratingDialog so showEditorPrompt can show a rating prompt again. The
     * dialog is stored only after show, and RateGuideConfig.shown is then reset to false.
     */
    private void showRatingDialog(int styleType) {
        RateDialog dialog = new RateDialog(this, styleType, new RateAction() {

            @Override
            public void onRate() {
                // Records setToGpComment(true), then notifies that a rating was made.
                AccountPrefs.getInstance().setToGpComment(true);
                ShareUtils.notifyRated(MainActivity.this);
                ratingDialog = null;
            }

            @Override
            public void onSuggest() {
                // Opens the feedback screen with a string resource and the source "rateguide".
                AboutFeedBackProblemActivity.start(MainActivity.this,
                        AppContextHolder.getContext2().getResources()
                                .getString(2131755670),
                        "rateguide");
                ratingDialog = null;
            }

            @Override
            public void onClose() {
                ratingDialog = null;
            }
        });
        dialog.show();
        ratingDialog = dialog;
        RateGuideConfig.shown = false;
    }
}
