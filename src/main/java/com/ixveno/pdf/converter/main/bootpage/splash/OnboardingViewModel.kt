/*
 * Moves a pager forward one page on each title tap and runs a stored callback once the last page
 * has been reached. pageIndex starts at -1, so the first tap shows page 0.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.app.Application
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.AndroidViewModel
import com.ixveno.pdf.converter.binding.SplashFragmentBinding

class OnboardingViewModel(
    application: Application,
    private val binding: SplashFragmentBinding
) : AndroidViewModel(application) {

    val pageIndex = ObservableInt(-1)
    val nextEnabled = ObservableField(true)

    private var onFinished: Runnable? = null

    init {
        binding.titleView.setOnClickListener { goNext() }
    }

    fun goNext(): Unit {
        val adapter = binding.viewPager.adapter
        val size = adapter?.count ?: 0
        // With three pages the index goes -1, 0, 1, 2, and the next tap calls onFinished. With no
        // adapter the size is 0, so the test is -1 < -1, which is false, and the callback runs at
        // once.
        if (pageIndex.get() < size - 1) {
            pageIndex.set(pageIndex.get() + 1)
            binding.viewPager.setCurrentItem(pageIndex.get(), true)
        } else {
            onFinished?.run()
        }
    }

    fun setOnFinished(r: Runnable): Unit {
        onFinished = r
    }
}
