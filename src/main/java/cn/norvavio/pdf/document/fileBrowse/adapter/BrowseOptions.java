/*
 * Holds the settings one browse list is shown with: whether it is selectable, where it was opened
 * from, the search keyword, the required labels and a few display switches. The adapter owns one
 * instance, fills the refer values from the launching intent and hands it to each file row binder.
 * Selectable and choose mode are two names for the same flag, so setting either changes both.
 */
package cn.norvavio.pdf.document.fileBrowse.adapter;

import java.util.ArrayList;
import java.util.List;

public final class BrowseOptions {
    /**
     * Selected paths kept with the options; replaceSelectedPaths copies into this list, and the
     * getter returns it live.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private boolean selectable;

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    private boolean enabled = true;

    private boolean autoRefresh = true;

    private boolean loading = false;

    private String refer;
    private String referDetail;
    private String referShareDetail;

    private String source;

    private String appName;

    private boolean multiSelectEnabled = false;

    private boolean showBanner = true;

    private String keyword;

    private String page;

    private boolean showFolders;

    private List<String> labels = new ArrayList<>();

    public String getAppName() {
        return appName;
    }

    public String getRefer() {
        return refer;
    }

    public String getReferDetail() {
        return referDetail;
    }

    public String getSource() {
        return source;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void replaceSelectedPaths(List<String> paths) {
        // Guards against being given this same list, since clearing it first would leave nothing
        // to copy back.
        if (paths == selectedPaths) {
            return;
        }
        // A null argument simply empties the selection.
        selectedPaths.clear();
        if (paths != null) {
            selectedPaths.addAll(paths);
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    public void setReferShareDetail(String referShareDetail) {
        this.referShareDetail = referShareDetail;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMultiSelectEnabled(boolean multiSelectEnabled) {
        this.multiSelectEnabled = multiSelectEnabled;
    }

    /**
     * The search keyword the list is filtered by, empty when none.
     */
    public String getKeyword() {
        // Null is read as empty, so callers can match against the keyword without a null check.
        return keyword == null ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setShowFolders(boolean showFolders) {
        this.showFolders = showFolders;
    }

    /**
     * Choose mode is the selectable list: a tap ticks the file into the selection.
     */
    public boolean isChooseMode() {
        return selectable;
    }

    public void setChooseMode(boolean chooseMode) {
        this.selectable = chooseMode;
    }

    /**
     * The labels a file must all carry to be listed; empty lists every file. Never null.
     */
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        // Stores a copy, so later changes to the caller's list do not change the filter; null
        // becomes an empty list.
        this.labels = labels != null ? new ArrayList<>(labels) : new ArrayList<>();
    }
}
