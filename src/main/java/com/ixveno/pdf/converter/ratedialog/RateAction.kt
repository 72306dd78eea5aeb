/*
 * Callbacks the rate dialog invokes for rating, suggestion and closing.
 */
package com.ixveno.pdf.converter.ratedialog

interface RateAction {
    fun onRate()
    fun onSuggest()
    fun onClose()
}
