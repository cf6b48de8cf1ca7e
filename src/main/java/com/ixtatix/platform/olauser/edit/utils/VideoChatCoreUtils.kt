/*
 * Android helpers for views, intents and files. They resolve a content, document or file Uri to a
 * disk path, open a mail chooser with a web-search fallback, set status bar layout flags, show or
 * hide the soft keyboard, and create timestamp-named files along with Uris for sharing them. Path
 * resolution branches on the kind of document provider and passes database lookups to
 * PathUtils.getDataColumn. openEmail falls back to openWebPage when no launchable mail app is
 * found or anything throws. The object holds no state.
 */
package com.ixtatix.platform.olauser.edit.utils

import android.app.Activity
import android.app.SearchManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.media.utils.PathUtils
import java.io.File

object VideoChatCoreUtils {
    /**
     * A null context or Uri gives null.
     */
    fun getContentUriRealDiskPath(context: Context?, contentUri: Uri?): String? {
        if (context == null) return null
        if (contentUri == null) return null

        var realPath: String? = null
        // Uris beginning with this authority prefix return null before any lookup is attempted.
        if (contentUri.toString().startsWith("content://com.google.android.apps.photos.content")) {
            return null
        }
        // Document Uris are handled per provider. The plain "content" and "file" schemes are
        // checked only when the Uri is not a document Uri.
        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            if (isExternalStorageDocument(contentUri)) {
                val docId = DocumentsContract.getDocumentId(contentUri)
                // A docId such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the external storage directory plus "/DCIM/a.jpg". Any other volume type
                // leaves the result null. dropLastWhile removes trailing empty parts.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if (type.equals("primary", ignoreCase = true)) {
                    realPath =
                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (PathUtils.isDownloadsDocument(contentUri)) {
                val id = DocumentsContract.getDocumentId(contentUri)
                // An id "raw:/storage/.../a.jpg" holds the path itself; another id that is no
                // number (e.g. "msf:12") leaves the result null.
                if (id.startsWith("raw:")) return id.substring(4)
                val contentUri2 = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    id.toLongOrNull() ?: return null
                )
                realPath = PathUtils.getDataColumn(context, contentUri2, null, null)
            } else if (PathUtils.isMediaDocument(contentUri)) {
                val docId = DocumentsContract.getDocumentId(contentUri)
                // A docId such as "image:42" selects the Images collection and queries the row
                // whose _id is 42. A type other than image, video or audio leaves contentUri2
                // null.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri2: Uri? = null
                when (type) {
                    "image" -> contentUri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                realPath = PathUtils.getDataColumn(context, contentUri2, selection, selectionArgs)
            }
        } else if ("content".equals(contentUri.scheme, ignoreCase = true)) {
            // A content Uri that is not a document Uri is queried directly.
            realPath = PathUtils.getDataColumn(context, contentUri, null, null)
        } else if ("file".equals(contentUri.scheme, ignoreCase = true)) {
            realPath = contentUri.path
        }
        return realPath
    }

    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * Lists the activities that handle a mailto SENDTO intent, but only whether any of them yields
     * a launch intent decides the branch. The chooser itself is built for the given address.
     */
    fun openEmail(activity: Activity, email: String) {
        try {
            val uriText = "mailto:"
            val uri = Uri.parse(uriText)
            val intent = Intent(Intent.ACTION_SENDTO, uri)

            val resInfo = activity.packageManager.queryIntentActivities(intent, 0)
            val packagesList: MutableList<String> = ArrayList()
            val resIntentList: MutableList<Intent> = ArrayList()
            for (resolveInfo in resInfo) {
                val packageName = resolveInfo.activityInfo.packageName
                // One app can register several matching activities, so packages are de-duplicated.
                if (!packagesList.contains(packageName)) {
                    packagesList.add(packageName)
                    val mailIntent =
                        activity.packageManager.getLaunchIntentForPackage(packageName)
                    if (mailIntent != null) {
                        resIntentList.add(mailIntent)
                    }
                }
            }

            if (resIntentList.isNotEmpty()) {
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse("mailto:$email")
                val openInChooser = Intent.createChooser(emailIntent, "Email")
                // FLAG_ACTIVITY_NEW_TASK is added to the chooser intent before it is started.
                openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(openInChooser)
            } else {
                openWebPage(activity, email)
            }
        } catch (ex: Exception) {
            openWebPage(activity, email)
        }
    }

    private fun openWebPage(activity: Activity, email: String?) {
        if (email == null) {
            return
        }
        try {
            val search = Intent()
            search.action = Intent.ACTION_WEB_SEARCH
            // The search query is the text after the first '@'. A value with no '@' has no index
            // 1, and the resulting exception is caught below.
            val url = email.split('@').toTypedArray()[1]
            search.putExtra(SearchManager.QUERY, url)
            activity.startActivity(search)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun overlayStatusBar(context: Activity) {
        val window = context.window
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Lets content draw behind the status bar while keeping stable insets. This assignment
        // replaces any existing systemUiVisibility flags rather than adding to them.
        decorView.systemUiVisibility = option
    }

    fun showSoftKeyboard(view: View) {
        // The keyboard is requested only when the view actually takes focus, and SHOW_IMPLICIT
        // marks the request as implicit.
        if (view.requestFocus()) {
            val imm = view.context
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun hideSoftKeyboard(v: View?) {
        if (v != null) {
            val imm =
                v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard through the view's window token. A null view does nothing.
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * The name is the current time in milliseconds plus suffix; for example, a suffix of ".jpg"
     * gives something like "1700000000000.jpg". A second call within the same millisecond finds
     * the file already present and returns null. An IOException from createNewFile reaches the
     * caller.
     */
    fun createFile(parent: File, suffix: String = ""): File? {
        val file = File(parent, System.currentTimeMillis().toString() + suffix)
        if ((parent.exists() && parent.isDirectory) || parent.mkdirs()) {
            if (file.createNewFile()) {
                return file
            }
        }
        return null
    }

    fun createFileShareUri(context: Context, file: File?, authority: String): Uri? {
        return file?.let {
            // When Standard.ABOVE_N holds, FileProvider builds a content URI under the given
            // authority, which must match a declared provider whose paths include the file, else
            // it throws; otherwise a plain file URI. A null file gives null.
            if (Standard.ABOVE_N) {
                FileProvider.getUriForFile(context, authority, it);
            } else {
                Uri.fromFile(it);
            }
        }
    }
}
