/*
 * Lets the user pick one of their private chat conversations and send a file, shared into this
 * activity by another app, to it. On start, conversations are loaded asynchronously, then enriched
 * with avatars and names through the presenter, and shown in a searchable list. Tapping an entry
 * opens a confirmation dialog, whose send callback resolves the shared file and asks the presenter
 * to send it. A String result from the presenter means the send finished and opens a completion
 * dialog. Any other result is treated as the user details for the list. The clicked index in
 * mPositon links the click, the send and the completion steps.
 */
package com.cytaren.app.filemanager.view.activity

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.filemanager.adapter.MyConversationBean
import com.cytaren.app.filemanager.adapter.ShareMessageAdapter
import com.cytaren.app.filemanager.bean.ImUserBean
import com.cytaren.app.filemanager.view.ContentUriUtil
import com.cytaren.app.lawyer.view.v.LanguageView
import com.cytaren.app.main.view.a.MainActivity
import com.cytaren.app.message.presenter.MessagePresenter
import com.cytaren.app.utils.FileUtil
import com.cytaren.app.utils.StringUtils
import com.cytaren.app.widget.dialog.ShareCompleteDialogFragment
import com.cytaren.app.widget.dialog.ShareMessageDialogFragment

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import java.io.File

class ShareMessageActivity :
    BaseActivity<LanguageView, MessagePresenter<LanguageView>>(), LanguageView,
    ShareMessageDialogFragment.onSendListener, ShareCompleteDialogFragment.onCompleteListener {
    /**
     * Incoming share URI, taken from intent.data or else from the first clipData item.
     */
    var uri: Uri? = null
    /**
     * Path resolved from uri; while it is null, tapping an entry does nothing.
     */
    var path: String? = null
    var file: File? = null
    var adapter: ShareMessageAdapter? = null
    var shareMessageDialogFragment: ShareMessageDialogFragment? = null
    var completeDialogFragment: ShareCompleteDialogFragment? = null
    /**
     * Index into adapter.data of the last tapped entry, read again in onSendFile and onSuccess.
     */
    var mPositon: Int = 0
    var messageDatas: MutableList<MyConversationBean> = mutableListOf()
    /**
     * Reused list that holds the current search matches and backs the adapter while a filter is
     * active.
     */
    var searchMessageDatas: MutableList<MyConversationBean> = mutableListOf()
    /**
     * Target ids joined with commas for the avatar request.
     */
    var ids: MutableList<String> = mutableListOf()
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun createPresenter(): MessagePresenter<LanguageView> {
        return MessagePresenter()
    }

    override fun onSuccess(result: Any?) {
        if (result is String) {
            shareMessageDialogFragment!!.dismiss()
            completeDialogFragment = ShareCompleteDialogFragment()
            supportFragmentManager.executePendingTransactions()
            if (!completeDialogFragment!!.isAdded) {
                completeDialogFragment!!.setData(
                    adapter!!.data[mPositon].portraitUrl,
                    path!!.substring(path!!.lastIndexOf("/") + 1),
                    adapter!!.data[mPositon].senderUserName ?: "", this)
                completeDialogFragment!!.show(supportFragmentManager, ShareCompleteDialogFragment::class.java.simpleName)
            }
        } else {
            // Any result that is not a String is treated as the user-details list from getAvaatar.
            val imUserBeans = result as MutableList<ImUserBean>
            for (i in 0 until imUserBeans.size) {
                for (j in 0 until messageDatas.size) {
                    // Matches users to conversations by comparing the user id as text with
                    // targetId. If several users match one conversation, the last one wins.
                    if (imUserBeans[i].id.toString() == messageDatas[j].targetId) {
                        messageDatas[j].portraitUrl = imUserBeans[i].avatar
                        messageDatas[j].senderUserName = imUserBeans[i].name
                        messageDatas[j].type = imUserBeans[i].type
                        messageDatas[j].online = imUserBeans[i].online
                        messageDatas[j].status = imUserBeans[i].status
                    }
                }
            }
            // Sorts ascending by pinned flag and then by send time; the reverse on the next line
            // puts pinned entries first, newest first. For example, pinned A(100), B(300) and
            // C(200) end up in the order A, B, C.
            messageDatas.sortWith(compareBy({ it.isTop }, { it.sentTime }))
            messageDatas.reverse()
            messageDatas.distinct()
            adapter!!.setNewData(messageDatas)
        }
    }

    override fun onAddSuccess() {
    }

    override fun onDeleteSuccess(position: Int) {
    }

    override fun onFault(error: String) {
    }

    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor("#F2F2F2")
            .init()
    }

    override fun initView() {
        laodMessage()
        uri = intent.data
        // ACTION_SEND can deliver the stream only through ClipData, so the first clip item is the
        // fallback when intent.data is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && uri == null && intent.clipData != null) {
            var clip = intent.clipData!!
            var item = clip.getItemAt(0)

            if (item != null) {
                uri = item.uri
            }
        }
        if (uri != null) {
            path = ContentUriUtil.getPath(App.getAppContext()!!, uri!!)
        }
        adapter = ShareMessageAdapter(null)
        findViewById<RecyclerView>(R.id.rcv_share_message).adapter = adapter
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Rebuilds matches on each keystroke with a case-sensitive substring test. Entries
            // with a null senderUserName never match, and empty text matches every named entry.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchMessageDatas.clear()
                Log.d("searchText:", s.toString())
                for (messageData in messageDatas) {
                    if (messageData.senderUserName?.contains(s.toString()) == true) {
                        searchMessageDatas.add(messageData)
                    }
                }
                adapter!!.setNewData(searchMessageDatas)
            }

        })
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val p = path ?: return@setOnItemClickListener
            mPositon = position
            shareMessageDialogFragment = ShareMessageDialogFragment()
            // Flushes pending fragment transactions so isAdded reflects the current state before
            // the dialog is shown.
            supportFragmentManager.executePendingTransactions()
            if (!shareMessageDialogFragment!!.isAdded) {
                shareMessageDialogFragment!!.setData(
                    this.adapter!!.data[mPositon].portraitUrl,
                    p.substring(p.lastIndexOf("/") + 1),
                    this.adapter!!.data[mPositon].senderUserName ?: "", this)
                shareMessageDialogFragment!!.show(supportFragmentManager, ShareMessageDialogFragment::class.java.simpleName)
            }
        }
    }

    fun laodMessage() {
        messageDatas.clear()
        // Runs asynchronously for PRIVATE conversations only. The results arrive in onSuccess
        // below, which triggers presenter.getAvaatar, and that later calls back into this
        // activity's onSuccess.
        RongIM.getInstance().getConversationList(object : RongIMClient.ResultCallback<MutableList<Conversation>?>() {
            override fun onSuccess(conversations: MutableList<Conversation>?) {
                // The avatar request is made only when at least one conversation exists. Otherwise
                // the list shows the empty layout.
                if (conversations != null && conversations.size > 0) {
                    for (y in 0 until conversations.size) {
                        val conversation = conversations[y]
                        val myConversationBean = MyConversationBean()
                        myConversationBean.conversationTitle = conversation.conversationTitle
                        myConversationBean.draft = conversation.draft
                        myConversationBean.isTop = conversation.isTop
                        myConversationBean.latestMessage = conversation.latestMessage
                        myConversationBean.latestMessageId = conversation.latestMessageId
                        myConversationBean.objectName = conversation.objectName
                        myConversationBean.receivedStatus = conversation.receivedStatus
                        myConversationBean.receivedTime = conversation.receivedTime
                        myConversationBean.unreadMessageCount = conversation.unreadMessageCount
                        myConversationBean.senderUserId = conversation.senderUserId
                        myConversationBean.targetId = conversation.targetId
                        myConversationBean.sentStatus = conversation.sentStatus
                        myConversationBean.senderUserName = conversation.senderUserName
                        myConversationBean.sentTime = conversation.sentTime
                        myConversationBean.convasationType = conversation.conversationType
                        messageDatas.add(myConversationBean)
                        ids.add(myConversationBean.targetId)
                    }
                    var s = StringUtils.join(ids, ",") as String
                    messageDatas.distinct()
                    presenter.getAvaatar(s)
                }else{
                    adapter!!.setEmptyView(R.layout.empty_layout, findViewById<RecyclerView>(R.id.rcv_share_message))
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
            }

        }, Conversation.ConversationType.PRIVATE)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sharemessage_layout
    }

    override fun onSendFile() {
        // File provider URIs have to be resolved to a real file path first
        if (uri?.scheme == ContentResolver.SCHEME_CONTENT && uri.toString().contains(".fileprovider/")){
            // Called by the send dialog. uri is read again here, after the earlier non-null path
            // was required to open that dialog.
            file = File(FileUtil.getFilePathFromURI(this,uri!!))
        }else{
            // Other URIs fall back to the path resolved in initView. A file that lies inside this
            // app's own data directory is not sent.
            file = File(path)
            if (isInAppDataDir(file!!)) {
                return
            }
        }
        Log.d("fileName:",file!!.name)
        Log.d("fileUri:",uri.toString())
        // Sends to the entry at the clicked index. convasationType must be non-null; it is copied
        // from the conversation in laodMessage.
        presenter.sendMessage(adapter!!.data[mPositon].targetId,file!!,adapter!!.data[mPositon].convasationType!!)
    }

    /**
     * Walks up the canonical parents of f, with symlinks and ".." resolved, and compares each one
     * with the canonical app data directory. For example, <dataDir>/files/a.txt reaches <dataDir>
     * after two steps and returns true, while a path outside it runs out of parents and returns
     * false.
     */
    private fun isInAppDataDir(f: File): Boolean {
        val base = File(applicationInfo.dataDir).canonicalFile
        var current: File? = f.canonicalFile
        while (current != null) {
            if (current == base) return true
            current = current.parentFile
        }
        return false
    }

    override fun onBack() {
        finish()
    }

    override fun onStay() {
        // Reuses the incoming share intent, tags it and redirects it to MainActivity. This
        // activity is not finished here.
        intent.putExtra("from","shareMessage")
        intent.setClass(this,MainActivity::class.java)
        startActivity(intent)
    }
    /**
     * Reads the MediaStore DATA column from the first row. The URI must return at least one row,
     * because on an empty cursor moveToFirst fails and getString throws.
     */
    fun getFilePathFromContentUri(selectedVideoUri: Uri): String {
        var filePath: String
        val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA);

        val cursor: Cursor = managedQuery(selectedVideoUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        val columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        try {
            // The cursor comes from managedQuery, whose lifecycle is tied to the activity, so it
            // is closed explicitly only below ICE_CREAM_SANDWICH.
            if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close()
            }
        } catch (e: Exception) {
            Log.e("转换地址", "error:" + e)
        }
        return filePath;
    }
}
