/*
 * Shows photo recognition records in two modes chosen by mModel: mode 0 loads beans from
 * mPhotoRecognitionRecordDBHelper.queryAll(), and mode 1 lists the .txt files found in directory AppFolders.PHOTO_TEXT_PATH,
 * newest first. mSourceBeans holds the unfiltered set and mDataBeans the rows on screen.
 * RecordAdapter reads mDataBeans by reference, so every change to that list is followed by
 * notifyDataSetChanged. Typing in binding.recordSearch is debounced through RecordHandler, which calls
 * search. Each bean's isSelect flag holds the selection, and the copy, delete, edit and clear
 * actions read it in the way the current mode needs.
 */
package com.wellelor.voiceback.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.Toast

import androidx.core.content.FileProvider

import com.wellelor.lib.activity.BaseActivity
import com.wellelor.lib.utils.DialogUtil
import com.wellelor.lib.utils.MethodsUtils
import com.wellelor.utils.AppFolders
import com.wellelor.voiceback.R
import com.wellelor.voiceback.beans.PhotoRecordBean
import com.wellelor.voiceback.databinding.ActivityPhotoRecognitionRecordBinding

import com.wellelor.lib.toast.ToastUtils
import com.wellelor.utils.FileUtils

import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

class PhotoRecognitionRecordActivity : BaseActivity() {

    private lateinit var binding: ActivityPhotoRecognitionRecordBinding
    private lateinit var mRecordAdapter: RecordAdapter
    private lateinit var mPhotoRecognitionRecordDBHelper: PhotoRecognitionRecordDBHelper

    /**
     * Only 0 and 1 are acted on; switchTab sets it from the tab position.
     */
    private var mModel = 0
    /**
     * This same instance is handed to RecordAdapter, so it is only ever changed in place with
     * clear and addAll and never reassigned.
     */
    private val mDataBeans = ArrayList<PhotoRecordBean>()
    /**
     * The set that search filters from; in mode 0 it mirrors what queryAll() returned, minus deleted
     * rows.
     */
    private val mSourceBeans = ArrayList<PhotoRecordBean>()

    /**
     * Created during field initialisation, so the no-argument Handler binds to the main thread's
     * Looper.
     */
    private val mHandler = RecordHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.photo_recognition_record)
        binding = ActivityPhotoRecognitionRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mRecordAdapter = RecordAdapter(this, mDataBeans)
        binding.recordList.adapter = mRecordAdapter
        mPhotoRecognitionRecordDBHelper = PhotoRecognitionRecordDBHelper(this)
        binding.recordTabs.setOnChangeListener { switchTab(it) }
        binding.recordSelectAll.setOnClickListener { selectAll() }
        binding.recordCopy.setOnClickListener { copyContent() }
        binding.recordDelete.setOnClickListener { deleteContent() }
        binding.recordEdit.setOnClickListener { editContent() }
        binding.recordClear.setOnClickListener { clearContent() }
        // Toggles the bean and updates only the tapped row's checkbox through the holder that
        // getView stored in the tag, with no full refresh of the list.
        binding.recordList.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            val viewHolder = view.tag as RecordAdapter.ViewHolder
            mDataBeans[position].isSelect = !mDataBeans[position].isSelect
            viewHolder.cbTitle.isChecked = mDataBeans[position].isSelect
            updateSelectAllButtonText()
        }
        binding.recordSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Debounce the search while the user is typing
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0)
                }
                // What 0 is the only code RecordHandler maps to search, so the search runs 500 ms
                // after the last edit.
                mHandler.sendEmptyMessageDelayed(0, 500)
            }
        })
        switchTab(0)
    }

    /**
     * Acts on every row currently in mDataBeans, selected or not, and only after the user
     * confirms. Mode 0 passes each id to deleteRecord and also drops those rows from mSourceBeans,
     * so rows the search hides stay searchable; mode 1 passes each path to FileUtils.deleteFile.
     */
    private fun clearContent() {
        DialogUtil.createDialog(this, null, getString(R.string.is_delete_all_record), getString(R.string.confirm), getString(R.string.cancel), { _, _ ->
            if (mModel == 0) {
                for (i in mDataBeans.indices) {
                    mPhotoRecognitionRecordDBHelper.deleteRecord(mDataBeans[i].id)
                }
                mSourceBeans.removeAll(mDataBeans.toSet())
            } else if (mModel == 1) {
                for (element in mDataBeans) {
                    FileUtils.deleteFile(element.path)
                }
            }
            mDataBeans.clear()
            mRecordAdapter.notifyDataSetChanged()
            // Matches switchTab's rule that binding.recordActions is visible only while rows exist.
            binding.recordActions.visibility = View.GONE
            ToastUtils.showText(applicationContext, getString(R.string.cleared))
        }, null).show()
    }

    /**
     * Joins the content of the selected rows, each followed by a newline. For example, selected
     * rows "a" and "b" give "a\nb\n". An empty builder therefore means nothing was selected.
     */
    private fun copyContent() {
        val builder = StringBuilder()
        for (i in mDataBeans.indices) {
            if (mDataBeans[i].isSelect) {
                builder.append(mDataBeans[i].content).append("\n")
            }
        }
        if (builder.isEmpty()) {
            ToastUtils.showText(applicationContext, getString(R.string.please_select_more_then_one))
            return
        }
        MethodsUtils.setClipBoard(builder.toString(), this)
        ToastUtils.showTextRes(applicationContext, R.string.copyed)
    }

    /**
     * In one pass, each selected row is counted in n and removed (deleteRecord with its id in mode
     * 0, FileUtils.deleteFile with its path in mode 1), and every other row is kept in dataBeans.
     * The kept list then replaces mDataBeans in place.
     */
    private fun deleteContent() {
        DialogUtil.createDialog(this@PhotoRecognitionRecordActivity, null, getString(R.string.delete_confirm), getString(R.string.confirm), getString(R.string.cancel), { _, _ ->
            var i: Int
            var n = 0
            val dataBeans = ArrayList<PhotoRecordBean>()
            if (mModel == 0) {
                i = 0
                val count = mDataBeans.size
                while (i < count) {
                    if (mDataBeans[i].isSelect) {
                        n++
                        mPhotoRecognitionRecordDBHelper.deleteRecord(mDataBeans[i].id)
                    } else {
                        dataBeans.add(mDataBeans[i])
                    }
                    i++
                }
                // Drops only the deleted rows, so rows the search hides stay in later searches.
                mSourceBeans.removeAll(mDataBeans.filter { it.isSelect }.toSet())
            } else if (mModel == 1) {
                i = 0
                val count = mDataBeans.size
                while (i < count) {
                    if (mDataBeans[i].isSelect) {
                        n++
                        FileUtils.deleteFile(mDataBeans[i].path)
                    } else {
                        dataBeans.add(mDataBeans[i])
                    }
                    i++
                }
            }
            // When n is 0, nothing was selected and the lists are left as they were.
            if (n == 0) {
                ToastUtils.showText(applicationContext, getString(R.string.please_select_more_then_one))
            } else {
                mDataBeans.clear()
                mDataBeans.addAll(dataBeans)
                mRecordAdapter.notifyDataSetChanged()
                ToastUtils.showText(applicationContext, getString(R.string.deleled_successful))
                if (mDataBeans.size == 0) binding.recordActions.visibility = View.GONE
            }
        }, null).show()
    }

    /**
     * Mode 0 joins the selected contents as copyContent does and passes them to
     * ClipboardEditor.copyAndEdit under the key "content". The other mode needs exactly one
     * selected file, which is remembered in path and opened with openFile.
     */
    private fun editContent() {
        val builder = StringBuilder()
        var path: PhotoRecordBean? = null
        var num = 0
        if (mModel == 0) {
            for (i in mDataBeans.indices) {
                if (mDataBeans[i].isSelect) {
                    builder.append(mDataBeans[i].content).append("\n")
                }
            }
            if (builder.isEmpty()) {
                ToastUtils.showText(applicationContext, getString(R.string.please_select_more_then_one))
                return
            }
            ClipboardEditor.copyAndEdit(activity, "content", builder.toString())
        } else {
            for (element in mDataBeans) {
                if (element.isSelect) {
                    num++
                    path = element
                }
            }
            // More than one selection is refused, exactly one opens the file, and none shows a
            // toast.
            if (num > 1) {
                ToastUtils.showText(applicationContext, getString(R.string.please_select_most_one))
            } else if (num == 1) {
                if (path != null) {
                    openFile(File(path.path))
                }
            } else {
                ToastUtils.showText(applicationContext, "请选择要编辑的文件")
            }
        }
    }

    /**
     * Adds every regular file in AppFolders.PHOTO_TEXT_PATH whose lowercased name ends in ".txt" to mSourceBeans, using
     * its path, its name as content and its last-modified time, so "A.TXT" matches and "notetxt"
     * does not. sort then copies the result into mDataBeans.
     */
    private fun getDirFile() {
        val file = File(AppFolders.PHOTO_TEXT_PATH)
        if (!file.exists()) {
            Toast.makeText(applicationContext, "没有发现文件", Toast.LENGTH_SHORT).show()
            return
        }
        val listFiles = file.listFiles()!!
        if (listFiles.isEmpty()) {
            Toast.makeText(applicationContext, "没有发现文件", Toast.LENGTH_SHORT).show()
            return
        }
        listFiles.forEach {
            if (it.isFile && it.name.lowercase(Locale.getDefault()).endsWith(".txt")) {
                mSourceBeans.add(PhotoRecordBean().apply {
                    this.path = it.path
                    this.content = it.name
                    this.time = it.lastModified()
                })
            }
        }
        sort()
    }

    /**
     * Runs only in mode 0. An empty query reloads both lists from queryAll(). Any other query keeps the
     * rows whose content contains it as a case-sensitive substring, so "abc" matches "xabcx" but
     * not "ABC".
     */
    private fun search() {
        if (mModel != 0) return
        val content = binding.recordSearch.text.toString()
        mDataBeans.clear()
        if (TextUtils.isEmpty(content)) {
            mSourceBeans.clear()
            mSourceBeans.addAll(mPhotoRecognitionRecordDBHelper.queryAll())
            mDataBeans.addAll(mSourceBeans)
            mRecordAdapter.notifyDataSetChanged()
            return
        }
        for (i in mSourceBeans.indices) {
            if (mSourceBeans[i].content!!.contains(content)) {
                mDataBeans.add(mSourceBeans[i])
            }
        }
        mRecordAdapter.notifyDataSetChanged()
    }

    /**
     * Decides from the button label: if it reads select_all, every row is selected and the label
     * flips to cancel_select_all; otherwise every row is cleared and the label flips back.
     */
    private fun selectAll() {
        val select = binding.recordSelectAll.text.equals(getString(R.string.select_all))
        for (i in mDataBeans.indices) {
            mDataBeans[i].isSelect = select
        }
        if (select) {
            binding.recordSelectAll.text = getString(R.string.cancel_select_all)
        } else {
            binding.recordSelectAll.text = getString(R.string.select_all)
        }
        mRecordAdapter.notifyDataSetChanged()
    }

    /**
     * Both lists are cleared first because sort and the loaders only append. Clearing binding.recordSearch's
     * text also fires afterTextChanged, which queues a search; in mode 0 that search reloads from
     * queryAll() again, and in mode 1 it returns at once.
     */
    private fun switchTab(position: Int) {
        mModel = position
        mSourceBeans.clear()
        mDataBeans.clear()
        when (position) {
            0 -> {
                binding.recordSearch.visibility = View.VISIBLE
                binding.recordCopy.visibility = View.VISIBLE
                binding.recordSearch.setText("")
                mDataBeans.addAll(mPhotoRecognitionRecordDBHelper.queryAll())
                mSourceBeans.addAll(mDataBeans)
            }
            1 -> {
                binding.recordSearch.setText("")
                binding.recordSearch.visibility = View.GONE
                binding.recordCopy.visibility = View.GONE
                getDirFile()
            }
        }
        // Hides binding.recordActions when the chosen mode has no rows.
        if (mDataBeans.size == 0) {
            binding.recordActions.visibility = View.GONE
        } else {
            binding.recordActions.visibility = View.VISIBLE
        }
        mRecordAdapter.notifyDataSetChanged()
    }

    /**
     * The comparator returns 1 when o1 is older, so later times come first; for example, times 5
     * and 9 sort as 9, 5. The sorted list is appended to mDataBeans, so callers clear it
     * beforehand.
     */
    fun sort() {
        // Newest first
        mSourceBeans.sortWith { o1: PhotoRecordBean, o2: PhotoRecordBean ->
            if (o1.time < o2.time) 1 else if (o1.time == o2.time) 0 else -1
        }
        mDataBeans.addAll(mSourceBeans)
    }

    /**
     * FileProvider.getUriForFile needs an authority that matches a provider declared by the app,
     * and it throws IllegalArgumentException for files outside that provider's configured paths.
     * The flags let the receiving app read and write the URI, and NEW_TASK lets it start in its
     * own task.
     */
    fun openFile(file: File?) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = FileProvider.getUriForFile(this@PhotoRecognitionRecordActivity, "com.wellelor.voiceback.providers.FileProvider", file!!)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(uri, "text/plain")
        startActivity(intent)
    }

    /**
     * Drops any queued debounced search so none runs after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep it alive;
     * once it has been collected, the message is ignored.
     */
    class RecordHandler(activity: PhotoRecognitionRecordActivity) : Handler() {
        private val mActivity = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mActivity.get() ?: return
            when (msg.what) {
                0 -> activity.search()
                else -> {
                }
            }
        }

    }

    /**
     * Reads the list passed in directly, so it always reflects mDataBeans after
     * notifyDataSetChanged.
     */
    inner class RecordAdapter(private val mContext: Context, private val mBeans: ArrayList<PhotoRecordBean>) : BaseAdapter() {

        override fun getCount(): Int {
            return mBeans.size
        }

        override fun getItem(position: Int): PhotoRecordBean {
            return mBeans[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Recycles row views through the ViewHolder stored in the tag, which the item click
         * listener also reads.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            var viewHolder: ViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_checkbox, parent, false)
                viewHolder = ViewHolder(convertView)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            val bean = getItem(position)
            viewHolder.cbTitle.maxLines = 2
            viewHolder.cbTitle.text = bean.content
            viewHolder.cbTitle.isChecked = bean.isSelect
            // With the checkbox neither clickable nor focusable, taps reach the list's item click
            // listener, which does the toggling.
            viewHolder.cbTitle.isFocusable = false
            viewHolder.cbTitle.isClickable = false
            viewHolder.cbTitle.isFocusableInTouchMode = false
            return convertView
        }

        inner class ViewHolder(var view: View) {
            var cbTitle: CheckBox

            init {
                cbTitle = view.findViewById(R.id.cb)
            }
        }

    }

    /**
     * The label shows cancel_select_all only when no row is unselected. On an empty list any() is
     * false, so the label also becomes cancel_select_all.
     */
    private fun updateSelectAllButtonText() {
        val select = !mDataBeans.any { it.isSelect == false }
        if (select) {
            binding.recordSelectAll.text = getString(R.string.cancel_select_all)
        } else {
            binding.recordSelectAll.text = getString(R.string.select_all)
        }
    }

}
