/*
 * Free-standing helpers and extensions for Android code: hex and MD5 strings, date formatting,
 * lookups along a key path in nested JSONObjects, and copying a map into a Bundle by each value's
 * runtime type. It also has string splitting and small view, dialog, lifecycle and ViewModel
 * helpers. Several functions only forward to another helper in this file under a different name or
 * argument order. The JvmName sets the class name that Java callers use.
 */
@file:JvmName("ExtensionsKt")

package cn.norvavio.base.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.Serializable
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.json.JSONObject

/**
 * 字节转换成16进制字符串
 * [uppercase] 是否为大写
 */
fun ByteArray.toHexString(uppercase: Boolean): String {
    val strBld = StringBuilder()
    for (b in this) {
        // The mask turns a signed byte into 0..255, so -1 becomes "ff"; single digits get a
        // leading zero, so 5 becomes "05".
        val str = Integer.toHexString(b.toInt() and 0xFF)
        if (str.length == 1) {
            strBld.append('0')
        }
        strBld.append(str)
    }
    // Integer.toHexString already gives lowercase, so the lowercase branch returns the text
    // unchanged.
    return if (uppercase) {
        strBld.toString().uppercase(java.util.Locale.ROOT)
    } else {
        strBld.toString().lowercase(java.util.Locale.ROOT)
    }

}


fun <T : ViewModel> Fragment.obtainViewModel(name: Class<T>): T? {
    // Null when the fragment is not attached; the ViewModel lives in the activity's store, so
    // fragments of one activity share the same instance.
    return activity?.run {
        ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(name)
    }
}


/**
 * 格式化时间戳
 */
fun Long.formatDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    // A new formatter is built on each call, using the default locale and time zone; for example,
    // 0L in UTC gives "1970-01-01 00:00:00".
    return SimpleDateFormat(pattern).format(Date(this))
}

/**
 * The time as text, for callers that pass the time as an argument.
 */
@JvmName("formatTime")
fun formatDate(millis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = millis.formatDate(pattern)

/**
 * 依次按 keys 取值，返回第一个非空的值
 */
fun JSONObject.optFirst(vararg keys: String): Any? {
    for (key in keys) {
        // opt gives null only for an absent key; a stored JSON null is JSONObject.NULL, which is
        // not null, so it ends the search and is returned.
        val value = opt(key)
        if (value != null) {
            return value
        }
    }
    return null
}

/**
 * 按 keys 逐层读取嵌套 JSONObject 的值，取不到时返回 defaultValue 的结果
 */
fun JSONObject.optNested(defaultValue: (() -> Any?)?, vararg keys: String): Any? {
    var value: Any? = null
    // For keys "a","b" on {"a":{"b":1}} the result is 1; if "a" holds 5, step two finds no
    // JSONObject and sets value to null. With no keys, the range is empty and the default is used.
    for (index in 0..keys.size - 1) {
        val key = keys[index]
        if (index > 0 && value is JSONObject) {
            value = value.opt(key)
        } else if (index == 0) {
            value = opt(key)
        } else {
            value = null
            break
        }
    }
    // The default is also used when the last key is absent, but not for JSONObject.NULL.
    return value ?: defaultValue?.invoke()
}

fun JSONObject.optNestedArray(keys: Array<String>, defaultValue: (() -> Any?)?): Any? {
    return optNested(defaultValue, *keys)
}

/**
 * keys 为以 separator 分隔的路径
 */
fun JSONObject.optNestedPath(keys: String, separator: String = "/", defaultValue: (() -> Any?)? = null): Any? {
    // "a/b" becomes keys "a","b"; a leading separator adds an empty first key "".
    return optNestedArray(keys.split(separator).toTypedArray(), defaultValue)
}

/**
 * The value at a "/"-separated path, as optNestedPath reads it.
 */
fun JSONObject.optByPath(path: String): Any? = optNestedPath(path)

fun Context.getLifecycleOwner(): LifecycleOwner? {
    // A FragmentActivity is returned as the owner itself; other contexts, such as the Application,
    // give null.
    return when (val owner: Any = this) {
        is Fragment -> owner.viewLifecycleOwner
        is FragmentActivity -> owner
        else -> null
    }
}

/**
 * Writes kvs into bundle, as Bundle.putValues does.
 */
fun putAllToBundle(bundle: Bundle, kvs: Map<String, Any?>, excludeKeys: List<String>? = null) =
    bundle.putValues(kvs, excludeKeys)

/**
 * A size in bytes as text, as FileUtil2.formatSize gives it.
 */
fun formatSize(size: Double): String = FileUtil2.formatSize(size.toLong())

/**
 * The id trimmed, or null when nothing is left.
 */
fun String?.sanitizeId(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * 将 kvs 中 Bundle 支持的类型写入，跳过 excludeKeys 中的键
 */
@Suppress("UNCHECKED_CAST")
fun Bundle.putValues(kvs: Map<String, Any?>, excludeKeys: List<String>? = null) {
    // A null excludeKeys skips nothing.
    val skipKeys = excludeKeys ?: ArrayList()
    for ((key, value) in kvs) {
        if (skipKeys.contains(key)) {
            continue
        }
        // Order matters: String is matched before CharSequence, and Serializable comes last so
        // arrays and lists get their typed puts. Null values and types matching no branch are
        // skipped silently. A list is typed by its first element, so an empty list is dropped.
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Short -> putShort(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is String -> putString(key, value)
            is CharSequence -> putCharSequence(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is ShortArray -> putShortArray(key, value)
            is CharArray -> putCharArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is Array<*> -> {
                // The component type must match exactly, so an array typed to a Parcelable
                // subclass or a String subclass type matches no branch and is skipped.
                when (value.javaClass.componentType) {
                    String::class.java -> putStringArray(key, value as Array<String>)
                    Parcelable::class.java -> putParcelableArray(key, value as Array<Parcelable>)
                    CharSequence::class.java -> putCharSequenceArray(key, value as Array<CharSequence>)
                }
            }
            is ArrayList<*> -> {
                // 按第一个元素的类型判断列表类型
                when (value.getOrNull(0)) {
                    is Int -> putIntegerArrayList(key, value as ArrayList<Int>)
                    is String -> putStringArrayList(key, value as ArrayList<String>)
                    is CharSequence -> putCharSequenceArrayList(key, value as ArrayList<CharSequence>)
                    is Parcelable -> putParcelableArrayList(key, value as ArrayList<Parcelable>)
                }
            }
            is Serializable -> putSerializable(key, value)
        }
    }
}

fun View.removeFromParent() {
    val parent = this.parent
    // A view with no parent, or whose parent is not a ViewGroup, is left as it is.
    if (parent is ViewGroup) {
        parent.removeView(this)
    }
}

/**
 * 以沉浸式全屏显示对话框
 */
fun Dialog.showFullScreen() {
    val window = this.window

    // Passing the flag as its own mask sets only that flag; the window stays not focusable until
    // the immersive flags are on the decor view, then it is cleared below.
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    this.show()

    window?.apply {
        this.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 防止点击时 出现导航栏
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        // 清除flag
        clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}

fun splitByComma(valueStr: String): List<String> {
    // " a , b,c, " is trimmed to "a , b,c,", splits into "a","b","c","", and the trailing empty
    // string is dropped, giving a,b,c.
    return splitValues(valueStr, "\\s*,\\s*")
}

/**
 * 去除首尾空白后按正则 split 拆分，并丢弃末尾的空串
 */
fun splitValues(valueStr: String, split: String): List<String> {
    // Empty strings in the middle are kept ("a,,b" gives a,"",b), and an empty input gives an
    // empty list.
    return valueStr.trim { it <= ' ' }.split(split.toRegex()).dropLastWhile { it.isEmpty() }
}

fun String.md5(isUpper: Boolean = true): String? {
    var string: String? = null
    try {
        val instance = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray encodes as UTF-8.
        instance.update(this.toByteArray())
        val digest = instance.digest()
        // The 16-byte digest becomes 32 hex characters, in uppercase by default.
        string = digest.toHexString(isUpper)
    } catch (e: Exception) {
        // Any failure is only printed, and the function returns null.
        e.printStackTrace()
    }
    return string
}
