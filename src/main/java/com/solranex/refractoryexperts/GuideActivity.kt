/*
 * Shows a four-page full-screen introduction in a ViewPager with a row of indicator dots in ll,
 * where the disabled dot marks the current page. onCreate inflates the four page layouts and gives
 * them to ViewPagerAdapter. It then takes the first four children of ll as dots and registers a
 * page listener. The listener moves the disabled state from the old page's dot to the new one,
 * using currentIndex to remember the old page, and hides the dot row on the last page.
 */
package com.solranex.refractoryexperts

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.solranex.commonlib.utils.Timber
import com.solranex.refractoryexperts.adapter.ViewPagerAdapter

import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : AppCompatActivity() {

    // Index of the page whose dot is disabled; it starts at 0 to match dot[0] being disabled
    // below.
    var currentIndex = 0

    var dot: MutableList<ImageView> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val inflater = LayoutInflater.from(this)

        val views = arrayListOf(
                inflater.inflate(R.layout.yindao1, null),
                inflater.inflate(R.layout.yindao2, null),
                inflater.inflate(R.layout.yindao3, null),
                inflater.inflate(R.layout.yindao4, null)
        )
        val adapter = ViewPagerAdapter(views, this)

        viewpager.adapter = adapter

        (0..3).forEach {
            ll.getChildAt(it).isEnabled = true
            // The cast needs ll to hold at least four ImageView children.
            dot.add(ll.getChildAt(it) as ImageView)
        }
        dot[0].isEnabled = false

        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Timber.d(position.toString())
            }

            override fun onPageSelected(position: Int) {
                // Ignores out-of-range positions and a repeat of the page that is already current.
                if (position < 0 || position > views.size - 1 || currentIndex == position) {
                    return
                }
                // Only the fourth page (index 3) hides the dots, so swiping from 3 back to 2 shows
                // them again.
                ll.visibility = if (position == 3) View.GONE else View.VISIBLE
                dot[position].isEnabled = false
                // This must run before currentIndex is updated, because it re-enables the previous
                // page's dot.
                dot[(currentIndex)].isEnabled = true
                currentIndex = position
            }

        })


    }

}
