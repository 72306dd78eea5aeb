/*
 * Shows either the recently read documents or the starred ones in a grouped file list, picked by a
 * boolean intent extra that start() sets. The browse view model asks getItems() for data, which
 * runs a PropertyStore task, blocks until that task has filled a shared list, drops entries whose
 * local file is gone, and groups the rest by date. setItems() then puts the result in adapter
 * group 99 or shows a mode-specific empty row. In starred mode an adapter observer rechecks a
 * changed item's label row and removes the item once it is no longer a favorite.
 */
package cn.norvavio.pdf.document.tooldocument.new_document.sub_tab

import android.content.Context
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.binding.ActivityRecentStarredBinding2
import cn.norvavio.pdf.document.binding.FileBrowseBinding
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager
import cn.norvavio.pdf.document.data.local.history.bean.RecentFileItem
import cn.norvavio.pdf.document.data.local.history.bean.FileRecord
import cn.norvavio.pdf.document.entites.FileNode
import cn.norvavio.pdf.document.entites.LocalFileNode
import cn.norvavio.pdf.document.entites.TempFileEntry
import cn.norvavio.pdf.document.fileBrowse.TypedItem
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter
import cn.norvavio.pdf.document.fileBrowse.item.SettingItem
import cn.norvavio.pdf.document.fileBrowse.item.local.ConvertedFileNode
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel
import cn.norvavio.pdf.document.radar.FileItemFactory
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.service.ServiceLocator
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.norvavio.pdf.database.LabelFileItemDao
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This path must match the one built in start(), or navigation will not reach this activity.
 */
@Route(path = "/document/RSActivity")
class RecentStarredActivity: BaseActivity(), BrowseViewModel.DataSource<FileNode> {

    companion object {

        /**
         * The same key is written by start() and read by isRecentOnly(). It picks between the
         * recent list and the starred list.
         */
        private val extraKeyRecent ="_is_recent"

        /**
         * Sends the document type and both refer values as string extras, which the autowired
         * fields pick up, and the recent flag as a boolean extra, which the activity reads from
         * the intent itself.
         */
        @JvmStatic
        fun start(type: String?, context: Context, recent: Boolean,  refer: String?, referDetail: String?) {
            ARouter.getInstance().build("/document/RSActivity")
                .withString("tool_document", type)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean(extraKeyRecent, recent)
                .navigation(context)

        }

    }

    /**
     * Filled from the extra of the same name and passed to the adapter options as the app name.
     */
    @JvmField
    @Autowired(name = "tool_document")
    var type:String?=null

    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null

    private var binding : ActivityRecentStarredBinding2 ?= null
    private var adapter: BaseDocumentAdapter?=null

    /**
     * Placeholder row for an empty list; its image, title and subtitle are set per mode in
     * setItems(). The non-null assertion throws while the activity is being constructed if the
     * locator returns no edit config service.
     */
    private val emptyViewConfig = SettingItem().apply {
        setTitleRes(R.layout.item_empty_layout)

        val editConfigService = ServiceLocator.getInstance().getEditConfigService()

        setIconRes(editConfigService!!.getEditTheme())
    }

    /**
     * Registered on the adapter in initData(); it acts only while the starred list is shown.
     */
    private val dataObserver = AdapterObserver()


    /**
     * A missing extra counts as recent, so an intent not built by start() opens the recent list.
     */
    private fun isRecentOnly(): Boolean {
        return intent.getBooleanExtra(extraKeyRecent, true)
    }

    /**
     * Blocks the calling thread until the database task is done. Both branches give the same
     * tempItems list to the task, which appends to it, so entries keep the task's order until
     * grouping.
     */
    private fun loadItems(recent: Boolean): List<FileNode> {
        val tempItems = ArrayList<FileNode>()
        if (recent) {
            val beans: ArrayList<FileRecord> = RecentReadingManager.getReadingHistoryData()
            // Newest first: records modified at 200 and 100 come out in that order.
            beans.sortWith(Comparator<FileRecord> { o1, o2 ->
                o2.modifyDate.compareTo(o1.modifyDate)
            })
            // RecentItemsQuery clears this flag as the last step of runForResult, after every
            // record has been added. A store whose database did not open runs no task, so there is
            // nothing to wait for.
            val ab = AtomicBoolean(PropertyStore.getInstance()?.isAvailable == true)
            PropertyStore.getInstance()
                ?.runTask(RecentItemsQuery(beans, ab, tempItems))
            // wait until the database task has filled tempItems
            while (ab.get()) {
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    //do nothing
                }
            }
        } else {
            // StarredItemsQuery clears this flag in forResult, so the wait also covers turning
            // database rows into list items. Without an open database no task runs and nothing is
            // waited for.
            val ab = AtomicBoolean(PropertyStore.getInstance()?.isAvailable == true)
            PropertyStore.getInstance()
                ?.runTask(
                    StarredItemsQuery(
                        ab,
                        tempItems
                    )
                )
            while (ab.get()) {
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    //do nothing
                }
            }
        }
        // Prunes through the iterator so removal during the walk is allowed. TempFileEntry items
        // skip the file check; any other entry whose path is missing or unreadable is dropped from
        // the result, the reading history and the label table.
        val iterator = tempItems.iterator()
        while (iterator.hasNext()) {
            val d = iterator.next()
            if (d is TempFileEntry) {
                continue
            }
            val file = File(d.getPath())
            if (file.exists() && file.canRead()) {
                continue
            }
            RecentReadingManager.removeReadingFromHistory(file)
            // The delete runs as its own task; nothing here waits for it.
            PropertyStore.getInstance()?.runTask(RemoveHistoryTask(file))
            iterator.remove()
        }

        // Grouping runs after pruning, so no date group is built from a removed entry.
        return DateGrouper.keepExisting(DateGrouper.groupByDate(tempItems))
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recent_starred_layout)
    }

    /**
     * Called through the view model set up in initData(); the mode is reread from the intent on
     * each call.
     */
    override fun getItems(): List<FileNode> {
        return loadItems(isRecentOnly())
    }

    /**
     * Group 99 is cleared first so an old list never stays beside the empty row. For a null or
     * empty list the placeholder gets the recent or starred image and strings and is inserted only
     * if its group is still empty, so repeated empty results do not add it twice; otherwise the
     * placeholder group is emptied and the list fills group 99.
     */
    override fun setItems(list: List<FileNode>?, startPosition: Int) {
        adapter?.clearGroup(99)
        if (list == null||list.isEmpty()) {
            if (isRecentOnly()) {
                emptyViewConfig.setHintRes(R.drawable.tab_recent_empty)
                emptyViewConfig.setTitle(ResourceUtils.getString4(R.string.main_tab_recent_title))
                emptyViewConfig.setSubtitle(ResourceUtils.getString4(R.string.main_tab_recent_msg))
            } else {
                emptyViewConfig.setHintRes(R.drawable.tab_strarred_empty)
                emptyViewConfig.setTitle(ResourceUtils.getString4(R.string.main_tab_starred_title))
                emptyViewConfig.setSubtitle(ResourceUtils.getString4(R.string.main_tab_starred_msg))
            }
            adapter?.let {
                if (it.isGroupEmpty(emptyViewConfig.type())) {
                    it.replaceGroup(emptyViewConfig.type(), listOf(emptyViewConfig))
                }
            }
        } else {
            adapter?.clearGroup(emptyViewConfig.type())
            adapter?.replaceGroup(99, list)
        }
        // A full refresh follows every path, since the groups were changed without item-level
        // notifications.
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AccountCloudHelper.resetCloudDownloadStatus()

    }

    override fun onResume() {
        super.onResume()
        // Repeats the page state call made in initData() each time the activity returns to the
        // front.
        binding?.fileBrowseLayout?.viewModel?.setPageState(true)
    }

    /**
     * Groups 9 and 99 are created before the controller is attached; group 99 holds the file list
     * used by setItems() and the observer. Multi-select is on only for the recent list.
     */
    override fun initData() {
        adapter = object : BaseDocumentAdapter(this@RecentStarredActivity) {}
        adapter?.registerAdapterDataObserver(dataObserver)
        adapter?.addGroups(9)
        adapter?.addGroups(99)
        adapter?.options?.setMultiSelectEnabled(isRecentOnly())
        adapter?.options?.setAppName(type)

        adapter?.options?.setRefer(refer)
        adapter?.options?.setReferDetail(referDetail)
        adapter?.options?.setReferShareDetail("main_page")
        binding?.fileBrowseLayout?.root?.let {
            // The view model gets its data through this activity as DataSource, so it drives
            // getItems() and setItems().
            val viewModel = BaseDocumentAdapter.createController(application,
                DataBindingUtil.getBinding<FileBrowseBinding>(it), adapter)
            viewModel.setDataSource(this)
            viewModel.setPageState(true)
        }

        binding?.toolbar?.setTitle(if (isRecentOnly()) resources.getString(R.string.main_tab_recent) else resources.getString(
            R.string.main_tab_starred))
        binding?.toolbar?.setOnLeftButtonClickListener {
            finish() }

    }

    private inner class AdapterObserver : RecyclerView.AdapterDataObserver() {

        /**
         * Only the first position of the changed range is checked. In starred mode a changed file
         * item starts a lookup that removes it from group 99 if it was unstarred.
         */
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            if (!isRecentOnly() && PropertyStore.getInstance() != null) {
                val item = adapter?.getItemAtIndex(positionStart)
                if (item != null && item is FileNode) {
                    PropertyStore.getInstance()
                        ?.runTask(PositionLookupQuery(item,this@RecentStarredActivity))
                }
            }
        }

        private inner class PositionLookupQuery(private val typedItem: TypedItem,private val activity: RecentStarredActivity) :
            DatabaseTask<Int>() {
            /**
             * -1 means keep the item; any other value is its index in group 99.
             */
            override fun forResult(manager: PropertyStore, value: Int) {
                super.forResult(manager, value)
                if (value >= 0) {
                    activity.adapter?.removeGroupItem(99, value)
                }
            }

            /**
             * Returns -1 when the path has no label row, when the row is still a favorite, or when
             * the item is not in group 99; an item at index 3 whose row now has favorite false
             * yields 3.
             */
            override fun runForResult(manager: PropertyStore): Int {
                val item = manager
                    .labelFileItemDao?.queryBuilder()
                    ?.where(LabelFileItemDao.Properties.FullPath.eq((typedItem as FileNode).path))?.unique()
                if (item == null || item.favorite) {
                    return -1
                }
                val groupList: List<TypedItem>? =
                    activity.adapter?.getGroupItems(99)
                return groupList?.indexOf(typedItem)?:-1
            }

        }

    }

    /**
     * Turns history records into list items inside the database task and appends them to the
     * shared list in record order. Records with a blank path are skipped. Type 4 records are
     * resolved through their label row and added only when that row belongs to the current account
     * and its cloud JSON parses; all others become RecentFileItem entries carrying the record's
     * modify date as last read date.
     */
    class RecentItemsQuery(private val beans: ArrayList<FileRecord>, private val ab: AtomicBoolean, private val list: ArrayList<FileNode>): DatabaseTask<List<LabelFileItem>?>(){
        override fun runForResult(manager: PropertyStore): List<LabelFileItem>? {
            var bean: FileRecord
            var path: String?
            val iterator: MutableIterator<FileRecord> = beans.iterator()
            while (iterator.hasNext()) {
                bean = iterator.next()
                path = bean.mPath
                if (path == null || path.trim().isEmpty()) {
                    continue
                }
                if (bean.type == 4) {
                    val item = manager
                        .labelFileItemDao?.queryBuilder()
                        ?.where(LabelFileItemDao.Properties.FullPath.eq(path))
                        ?.orderDesc(LabelFileItemDao.Properties.FavoriteTime)
                        ?.unique()
                    if (item == null || !item.isCurrentAccountFile()) {
                        continue
                    }
                    val typedItem =
                        FileItemFactory.parseCloudItem(item.getCloudJson())
                    if (typedItem != null) {
                        typedItem.setFavorite(item.getFavorite())
                        typedItem.setDownloadStatus(item.getDownloadStatus())
                        list.add(typedItem)
                    }
                    continue
                }

                val tempItem = FileItemFactory.createItemFromPath(path)
                val item = RecentFileItem(tempItem)
                item.setLastReadDate(bean.modifyDate)
                list.add(item)
            }
            // Reached only after the loop, so the polling caller never sees a half-filled list.
            // The items travel through the shared list; the return value carries nothing.
            ab.set(false)
            return null
        }

    }

    /**
     * Queries favorite label rows newest-favorite first in runForResult and converts them in
     * forResult. Cloud rows of other accounts or with unparsable JSON are dropped; local rows are
     * wrapped as ConvertedFileNode around a LocalFileNode with the row's favorite flag. The flag
     * is cleared even for an empty result, which releases the waiting caller.
     */
    class StarredItemsQuery(private val ab: AtomicBoolean,private val list: ArrayList<FileNode>): DatabaseTask<List<LabelFileItem>>(){
        override fun forResult(manager: PropertyStore, value: List<LabelFileItem>) {
            if (value.isNotEmpty()) {
                for (item in value) {
                    if (item.isCloudFile()) {
                        if (!item.isCurrentAccountFile()) {
                            continue
                        }
                        val typedItem =
                            FileItemFactory.parseCloudItem(item.getCloudJson())
                        if (typedItem != null) {
                            typedItem.setFavorite(item.getFavorite())
                            typedItem.setDownloadStatus(item.getDownloadStatus())
                            list.add(typedItem)
                        }
                    } else {
                        val convertedFileNode =
                            ConvertedFileNode.wrap(
                                LocalFileNode(
                                    FileItemFactory.createItemFromPath(item.getFullPath())
                                )
                            )
                        convertedFileNode.setFavorite(item.getFavorite())
                        list.add(convertedFileNode)
                    }
                }
            }
            ab.set(false)
        }

        override fun runForResult(manager: PropertyStore): List<LabelFileItem>? {
            return manager
                .labelFileItemDao?.queryBuilder()
                ?.where(LabelFileItemDao.Properties.Favorite.eq(true))
                ?.orderDesc(LabelFileItemDao.Properties.FavoriteTime)
                ?.list()
        }
    }

    /**
     * Deletes the label row whose full path equals the file's absolute path; with no such row
     * nothing changes.
     */
    class RemoveHistoryTask(private val file: File): DatabaseTask<Any?>(false) {
        override fun runForResult(manager: PropertyStore): Any? {
            val item =
                manager.labelFileItemDao?.queryBuilder()
                    ?.where(LabelFileItemDao.Properties.FullPath.eq(file.absolutePath))?.unique()
            if (item != null) {
                manager.labelFileItemDao?.delete(item)
            }
            return null
        }

    }
}
