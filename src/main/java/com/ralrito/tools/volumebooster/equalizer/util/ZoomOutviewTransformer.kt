package com.ralrito.tools.volumebooster.equalizer.util

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

/**
 * Shrinks and fades pages as they move away from the centre of a ViewPager2.
 */
class ZoomOutviewTransformer : ViewPager2.PageTransformer {
    private val MIN_SCALE = 0.85f
    private val MIN_ALPHA = 0.5f
    override fun transformPage(page: View, position: Float) {
        val w = page.width
        val h = page.height
        when {
            position < -1 -> // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.alpha = 0f
            position <= 1 -> { // [-1,1]
                // Scale falls with distance but never below MIN_SCALE, so position 0.1 gives 0.9.
                val scaleFactor = MIN_SCALE.coerceAtLeast(1 - abs(position))
                val vertMargin = h * (1 - scaleFactor) / 2
                val horzMargin = w * (1 - scaleFactor) / 2
                // Pulls the shrunk page back toward the centre: left pages move right and right
                // pages move left.
                page.translationX = when {
                    position < 0 -> {
                        horzMargin - vertMargin / 2
                    }
                    else -> {
                        -horzMargin + vertMargin / 2
                    }
                }
                // Scale the page down (between MIN_SCALE and 1)
                page.scaleX = scaleFactor
                // Alpha below maps scale 0.85 to 1 onto 0.5 to 1, so a scale of 0.9 gives about
                // 0.67.
                page.scaleY = scaleFactor
                // Fade the page relative to its size.
                page.alpha =
                    MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
            }
            else -> // (1,+Infinity]
                // This page is way off-screen to the right.
                page.alpha = 0f
        }
    }
}
