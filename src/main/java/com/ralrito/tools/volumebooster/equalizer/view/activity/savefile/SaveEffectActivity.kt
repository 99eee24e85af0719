/*
 * Shows a looping save animation and hands a yes-or-no choice back to the screen that started it.
 * Both buttons finish with RESULT_OK, and the choice is carried only in the boolean extra
 * INTENT_RESULT_KEY: true for save and false for cancel. The caller must therefore read that extra
 * rather than the result code.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.savefile

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.view.base.BaseITGActivity

class SaveEffectActivity : BaseITGActivity() {
    private var tvSave: TextView? = null
    private var imgCancel: ImageView? = null
    private var frameAds: FrameLayout? = null
    private var lotteView: LottieAnimationView? = null
    private var shimmerLayout: ShimmerFrameLayout? = null

    override fun getView(): Int? {
        return R.layout.activity_save_effect
    }

    override fun getView2(): View? {
        return null
    }

    override fun initView() {
        tvSave = findViewById(R.id.btn_save)
        imgCancel = findViewById(R.id.img_cancel)
        frameAds = findViewById(R.id.frAds)
        lotteView = findViewById<LottieAnimationView>(R.id.lottieView).apply {
            setAnimation(R.raw.json_save)
            repeatCount = LottieDrawable.INFINITE
            // With INFINITE repeats, REVERSE makes the animation play forward and then backward
            // without end.
            repeatMode = LottieDrawable.REVERSE
            playAnimation()
        }

        shimmerLayout = findViewById(R.id.shimmer_large)
        // One Intent is shared by both click handlers, and only one of them ever fills it before
        // finish() closes the screen.
        val intent = Intent()
        tvSave?.setOnClickListener {
            intent.putExtra("INTENT_RESULT_KEY", true)
            setResult(RESULT_OK, intent)
            finish()
        }

        // Cancel still reports RESULT_OK. Leaving through system back instead gives the default
        // RESULT_CANCELED with no intent, so the caller sees no extra in that case.
        imgCancel?.setOnClickListener {
            intent.putExtra("INTENT_RESULT_KEY", false)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {}
}
