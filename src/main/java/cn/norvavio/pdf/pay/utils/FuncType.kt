/*
 * Entry-point names that BillingRouteBuilder passes to the purchase page as funcType; launch,
 * convert, edit and scan also appear in the func lists of the fallback page config's groups.
 */
package cn.norvavio.pdf.pay.utils

/**
 * funcType
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FuncType {
    companion object {
        const val LAUNCH = "launch"
        const val CONVERT = "convert"
        const val INS_AD_CLOSE = "ins_ad_close"
        const val CENTER = "center"
        const val INDEX = "index"
        const val ANNOTATE = "annotate"
        const val NATIVE_AD_CLOSE = "native_ad_close"
        const val FILL = "fill"
        const val REMARK_LOGIC = "remark_logic"
        const val SCAN = "scan"
        const val EDIT = "edit"
        const val CONVERTING_MEMBERS_SUBMIT = "converting_members_sumbit"
        const val SIGN = "sign"
    }
}
