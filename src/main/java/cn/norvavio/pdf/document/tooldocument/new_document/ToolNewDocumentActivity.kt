/*
 * Hosts an ARouter screen that lists ways to pick a document: local entries, four third-party
 * package entries, one row per viewer app from the view model, and a browse item. The routed
 * fields type, refer and referDetail choose the toolbar's title and buttons, whether local entries
 * appear, and what happens to a picked file. initLayout binds the layout and registers a broadcast
 * receiver, which onDestroy unregisters. initData builds the NewDocumentViewModel, and
 * onActivityResult and refreshEntryViews return early until it exists. A picked path comes back
 * through onActivityResult, which routes it to a new-page screen, a convert dialog or
 * DocumentOpener.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.binding.EditorAllDocumentBaseBinding
import cn.norvavio.pdf.document.binding.FileItemBinding
import cn.norvavio.pdf.document.convert.ConvertHelper
import cn.norvavio.pdf.document.fileBrowse.convert.ConvertPopup
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity
import cn.norvavio.pdf.document.tooldocument.DocumentOpener
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.BroadcastHelper
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.guide.GuideDialogHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

@Route(path = "/tool/NewToolDocumentActivity")
class ToolNewDocumentActivity : BaseActivity(), BroadcastHelper.OnBroadcastListener{

    companion object

    private var binding: EditorAllDocumentBaseBinding? = null
    private var viewModel: NewDocumentViewModel? = null

    @Autowired(name = "tool_document")
    @JvmField
    var type: String? = null

    @Autowired(name = "pdf_refer")
    @JvmField
    var refer: String? = null

    @Autowired(name = "pdf_refer_detail")
    @JvmField
    var referDetail: String? = null

    private var dialog: Dialog? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * Holds the cached entity for each of four package keys, all starting as null.
     * refreshEntryViews fills and updates these values, and each key decides which bound row its
     * entity is drawn into.
     */
    private val itemMap: HashMap<String, ThirdPartEntity?> =
        hashMapOf(
            ThirdPartAppResolver.getGoogleDrivePackage() to null,
            ThirdPartAppResolver.getDropboxPackage() to null,
            ThirdPartAppResolver.getBoxPackage() to null,
            ThirdPartAppResolver.getOneDrivePackage() to null
        )

    /**
     * The popup's callback runs ConvertHelper.convertFile with the chosen method and then
     * dismisses this same dialog. The dialog field is replaced on each call.
     */
    private fun showFileDialog(path: String) {
        dialog = ConvertPopup.createDialog(this, path, { method ->
            ConvertHelper.convertFile(this, method, path, refer, referDetail, "convert_submit") {
                dialog?.dismiss()
            }
        }, refer)
        dialog?.show()
    }

    /**
     * Compares against the literal, so a null type is never treated as convert mode.
     */
    private fun isConvertType(): Boolean {
        return "Convert" == type
    }

    private fun setupBrowseItem() {
        binding?.run {
            openCurrent?.itemContainer?.visibility = View.VISIBLE
            openCurrent?.itemIcon?.setImageResource(R.drawable.openfile_icon_browse)
            openCurrent?.itemTitle?.setText(R.string.document_saf_browse)
        }
    }

    /**
     * The search button is always installed, the records button only in convert mode, and the
     * title changes only for open_file.
     */
    private fun setupToolbar() {
        binding?.toolbar?.run {
            setOnLeftButtonClickListener { finish() }
            if ("open_file" == type) {
                setTitle(getString(R.string.main_tab_open_file))
            } else {
                setTitle(getString(R.string.tool_document_activity_title))
            }
            setRightButtonIconTwo(ResourceUtils.getDrawable(R.drawable.public_editor_toolbar_search))
            setOnRightButtonTwoClickListener {
                SearchDocumentActivity.start(it.context, "", 0, false, refer, "search_list")
            }

            if (isConvertType()) {
                setRightButtonIconOne(ResourceUtils.getDrawable(R.drawable.convert_icon_record))
                setOnRightButtonOneClickListener {
                    ARouter.getInstance()
                        .build("/editor/tool/convert/ConvertRecordsActivity")
                        .withString("pdf_refer", refer)
                        .navigation()
                }
            }
        }
    }

    private fun openNewPage(filePath: String) {
        ARouter.getInstance()
            .build("/editor/newPdfPage/pathActivity")
            .withString("save_new_page_path", filePath)
            .withString("new_from_key", "fromcloud")
            .withString("pdf_refer", refer)
            .withString("pdf_refer_detail", viewModel?.referDetail)
            .navigation(this)
    }

    // the private binding property takes the JVM name getBinding
    @JvmName("getEditorBinding")
    fun getBinding(): EditorAllDocumentBaseBinding? {
        return binding
    }

    /**
     * Only the loading-start action does anything here, opening the loading screen. The progress
     * and end actions registered in initLayout fall through.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return

        when (intent.action) {
            "askw_broadcast_action_loading_start" -> {
                ARouter.getInstance().build("/loading/activity/new/loading").navigation()
            }
        }

    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_editor_all_document_layout)
        // The receiver is kept so onDestroy can unregister it.
        receiver = BroadcastHelper.register(this, arrayOf("askw_broadcast_action_loading_start", "askw_broadcast_action_loading_progress", "askw_broadcast_action_loading_end"), this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive before initData has built the model are dropped.
        val model = viewModel ?: return

        if (isFinishing) {
            return
        }

        // Runs for every result that gets this far, including the progress shown when a viewer-app
        // row is tapped.
        dismissProgress()

        // A result code of 11024 sets the convert red-dot flag to false, and the callback passed
        // to refreshRightButtonOne sets it back to true.
        if (11024 == resultCode) {
            TempPreferences.setConvertRedDotShown(this, false)
            binding?.toolbar?.let {
                it.refreshRightButtonOne {
                    TempPreferences.setConvertRedDotShown(this, true)
                }
            }
        }

        // A path is read only for the model's own request code together with RESULT_OK. A missing
        // or empty path ends handling here.
        if (model.requestCode == requestCode && Activity.RESULT_OK == resultCode) {
            var path: String? = null
            data?.run {
                extras?.let { path = it.getString("rbktp_dfdf") }
            }
            if (path.isNullOrEmpty()) return

            // For main_cloud, the path goes to the new-page screen without checking that the file
            // exists.
            if ("main_cloud" == refer) {
                openNewPage(path!!)
                return
            }

            // When the file does not exist, nothing is opened and referDetail is left as it was.
            val file = File(path)
            if (file.exists()) {

                if ("Convert" == type) {
                    showFileDialog(path!!)
                } else {
                    DocumentOpener.getInstance().openByType(type, this, file, refer, model.referDetail)
                }

                // The detail is cleared only after a file has been dispatched to the convert
                // dialog or the opener.
                model.clearReferDetail()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.run {
            BroadcastHelper.unregister(this@ToolNewDocumentActivity, this)
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-evaluated on every resume, so a preference change made elsewhere shows up when the
        // user returns.
        if (isConvertType()) {
            binding?.toolbar?.setRightButtonIconOneVisible(
                TempPreferences.isTemporaryPriceIsolated(
                    this@ToolNewDocumentActivity
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes on every start, so an entry that can now be resolved is redrawn after
        // returning to this screen.
        refreshEntryViews()
    }

    private fun refreshEntryViews() {
        // Does nothing until a view model with a fileRepository exists. initData also calls this
        // once the model is set.
        val viewModel = viewModel?.fileRepository ?: return
        for (item in itemMap) {
            var bean = item.value
            var needRefresh = false
            // entities without a launch intent are resolved again
            if (bean?.intent == null) {
                val pair = viewModel.resolveEntity(this, item.key)
                // Redraw when the entry had never been resolved or when resolveEntity reports a
                // change. For example, the first pass has bean null, so needRefresh is true. A
                // later pass with a non-null bean, no intent and second false updates the cache
                // but draws nothing.
                needRefresh = bean == null || pair.second
                bean = pair.first
                // Replacing the value of an existing key is not a structural change, so iterating
                // over itemMap stays valid.
                itemMap[item.key] = bean
            }

            if (needRefresh && bean != null) {
                binding?.run {
                    // Each package key has a fixed row, and a key outside the four draws nothing.
                    val bind = when (item.key) {
                        ThirdPartAppResolver.getGoogleDrivePackage() -> thirdApp
                        ThirdPartAppResolver.getDropboxPackage() -> secondApp
                        ThirdPartAppResolver.getBoxPackage() -> firstApp
                        ThirdPartAppResolver.getOneDrivePackage() -> fourthApp
                        else -> null
                    }

                    bind?.run {
                        itemIcon?.setImageDrawable(bean.iconDrawable)
                        itemTitle?.setText(bean.labelString)
                    }
                }
            }
        }
    }

    override fun initData() {
        binding ?: return

        // Missing extras reach the model as empty strings, while the activity's own fields stay
        // null.
        val model = NewDocumentViewModel(application, type ?: "", refer ?: "")
        viewModel = model
        binding?.setViewModel(model)

        setupToolbar()

        binding?.localEntryLayout?.run {
            // Local entries are hidden for main_cloud, the same refer that onActivityResult sends
            // to the new-page screen.
            visibility = if ("main_cloud" == refer) View.GONE else View.VISIBLE
        }

        binding?.recentStarred?.let {
            it.itemIcon?.setImageResource(R.drawable.openfile_icon)
            it.itemTitle?.setText(R.string.main_tab_recent)
        }
        binding?.allDocuments?.let {
            it.itemIcon?.setImageResource(R.drawable.openfile_icon)
            it.itemTitle?.setText(R.string.home_all_documents)
        }

        binding?.starred?.let {
            it.itemIcon?.setImageResource(R.drawable.openfile_icon)
            it.itemTitle?.setText(R.string.main_tab_starred)
        }

        refreshEntryViews()

        // Each viewer app gets a row inflated straight into appsLayout, because attachToParent is
        // true. An empty list hides the other section instead.
        val list = model.getViewerApps(this)
        if (list.isNotEmpty()) {
            for (item in list) {
                val v = DataBindingUtil.inflate<FileItemBinding>(
                        LayoutInflater.from(this),
                        R.layout.activity_editor_all_document_item_layout,
                        binding?.appsLayout,
                        true
                    ) ?: continue

                v.itemIcon.setImageDrawable(item.iconDrawable)
                v.itemTitle.setText(item.labelString)
                // A tap records the app's package as the refer, shows progress and asks the model
                // to open a file. onActivityResult dismisses that progress.
                v.root.setOnClickListener {
                    DocumentRefer.setRefer("third_" + item.packageName)
                    showProgress(true)
                    model.openFile(this, DocumentRefer.getRefer(), "document_third_" + item.packageName, item)
                }
            }
        } else {
            binding?.other?.visibility = View.GONE
        }

        // The guide is shown only in convert mode, and only when isGuideShown returns true for the
        // convert key.
        if ("Convert" == type &&
            GuideDialogHelper.isGuideShown(this, "convert")) {
            GuideDialogHelper.showGuide(this, refer, "convert", null)
        }
        setupBrowseItem()
    }
}
