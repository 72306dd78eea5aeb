/*
 * A ViewPager with no added behavior, inflatable from XML through its two-argument constructor.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
