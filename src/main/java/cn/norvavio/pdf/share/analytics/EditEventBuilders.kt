/*
 * Builds a "file_edit" analytics event through chained with* calls on a fresh EditEventBuilder,
 * each of which writes one fixed bundle key, and send() then dispatches it. Null values are
 * skipped, so unset fields are absent from the event rather than present as null.
 */
package cn.norvavio.pdf.share.analytics

import android.os.Bundle

object EditEventBuilders {
    @JvmStatic
    fun newBuilder(): EditEventBuilder {
        return EditEventBuilder()
    }

    class EditEventBuilder {
        /**
         * Accumulates across calls; setting the same key twice keeps the last value.
         */
        private val params: Bundle

        init {
            params = Bundle()
        }

        fun withPage(page: String?): EditEventBuilder {
            return putParam("page", page)
        }

        fun withItem(item: String?): EditEventBuilder {
            return putParam("item", item)
        }

        fun withAction(action: String?): EditEventBuilder {
            return putParam("action", action)
        }

        fun withState(state: String?): EditEventBuilder {
            return putParam("state", state)
        }

        fun withSize(size: String?): EditEventBuilder {
            return putParam("size", size)
        }

        fun withFileAccessType(fileAccessType: String?): EditEventBuilder {
            return putParam("file_access_type", fileAccessType)
        }

        fun withRefer(refer: String?): EditEventBuilder {
            return putParam("refer", refer)
        }

        fun withFileMd5(fileMd5: String?): EditEventBuilder {
            return putParam("file_md5", fileMd5)
        }

        fun withPageName(pageName: String?): EditEventBuilder {
            return putParam("page_name", pageName)
        }

        /**
         * Public, so keys without a dedicated setter can be added; returning this is what allows
         * chaining.
         */
        fun putParam(key: String, value: String?): EditEventBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this
        }

        /**
         * Each call sends the bundle as it currently stands, so calling it twice sends the event
         * twice.
         */
        fun send() {
            Analytics.sendEvent("file_edit", params)
        }
    }

}
