/*
 * Holds one onboarding page: a drawable resource id and its text.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.onboarding

data class OnBoardingModel(
    val srcImg: Int,
    var content:String
)
