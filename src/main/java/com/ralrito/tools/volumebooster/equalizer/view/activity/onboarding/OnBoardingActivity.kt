/*
 * Runs the four-page onboarding screen. A ViewPager2 shows pages from AdapterOnBoarding, and a
 * page-change callback redraws the text, dot indicators, button label and ad slot for the selected
 * page. The start button steps forward until the last page, where it opens MainActivity, records
 * IS_OPEN_ON_BOARDING and finishes. Two native ads share the frAds container, one for page 0 and
 * one for page 3. The activity registers itself as preLoadNativeListener, so load results arrive
 * through onLoadNativeSuccess and onLoadNativeFail.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.onboarding

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.ads.control.ads.ITGAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.databinding.ActivityOnBoardingBinding
import com.ralrito.tools.volumebooster.equalizer.call_back.PreLoadNativeListener
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.base.BaseITGActivity

class OnBoardingActivity : BaseITGActivity(), PreLoadNativeListener {

    lateinit var binding: ActivityOnBoardingBinding
    private lateinit var adapterOnBoarding: AdapterOnBoarding
    private var shimmer: ShimmerFrameLayout? = null
    private var frAds: FrameLayout? = null
    /**
     * Stays true until page 3 is shown or an ad loads while another page is selected. While it is
     * true, selecting page 0 does not refill the ad container, because initView or
     * onLoadNativeSuccess places the first page's ad.
     */
    private var showFirst = true
    override fun getView(): Int? = null
    override fun initData() {
    }

    override fun initView() {
        val arrayList = arrayListOf<OnBoardingModel>()

        arrayList.add(OnBoardingModel(R.drawable.ob1, getString(R.string.content_on_boarding_1)))
        arrayList.add(OnBoardingModel(R.drawable.ob2, getString(R.string.content_on_boarding_2)))
        arrayList.add(OnBoardingModel(R.drawable.ob3, getString(R.string.content_on_boarding_3)))
        arrayList.add(OnBoardingModel(R.drawable.ob4, getString(R.string.content_on_boarding_4)))

        adapterOnBoarding = AdapterOnBoarding().apply {
            setList(arrayList)
        }

        binding.viewPager2.adapter = adapterOnBoarding
        // Skip leaves at once without writing IS_OPEN_ON_BOARDING, unlike finishing through the
        // start button.
        binding.tvSkip.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra(
                    "key_tracking_screen_from", this@OnBoardingActivity::class.java.simpleName
                )
            })
            finish()
        }
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each branch sets all four indicator images, so exactly one dot is selected, and
                // pages 1 and 2 always hide the ad container.
                when (position) {
                    0 -> {
                        binding.tvStart.text = binding.viewPager2.context.getString(R.string.next2)

                        binding.tvContent.text =
                            this@OnBoardingActivity.getString(R.string.content_on_boarding_1)
                        binding.view1.setImageResource(R.drawable.ic_view_select)
                        binding.view2.setImageResource(R.drawable.ic_view_un_select)
                        binding.view3.setImageResource(R.drawable.ic_view_un_select)
                        binding.view4.setImageResource(R.drawable.ic_view_un_select)
                        if (nativeAdViewOnBoarding != null) {
                            binding.frAds.visibility = View.VISIBLE
                            // Page 3 may have replaced the container's content, so a shimmer
                            // placeholder is put back and the page-0 ad is repopulated 100 ms
                            // later on the main thread.
                            if (showFirst.not()) {
                                val adView = LayoutInflater.from(this@OnBoardingActivity)
                                    .inflate(R.layout.shimmer_ads_large, null)
                                binding.frAds.removeAllViews()
                                binding.frAds.addView(adView)
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({
                                    showNativeOnBoardingAds()
                                }, 100)
                            }
                        } else {

                            binding.frAds.visibility = View.GONE
                        }
                    }

                    1 -> {
                        binding.tvStart.text = binding.viewPager2.context.getString(R.string.next2)

                        binding.tvContent.text =
                            this@OnBoardingActivity.getString(R.string.content_on_boarding_2)
                        binding.view1.setImageResource(R.drawable.ic_view_un_select)
                        binding.view2.setImageResource(R.drawable.ic_view_select)
                        binding.view3.setImageResource(R.drawable.ic_view_un_select)
                        binding.view4.setImageResource(R.drawable.ic_view_un_select)
                        binding.frAds.visibility = View.GONE
                    }

                    2 -> {
                        binding.tvStart.text = binding.viewPager2.context.getString(R.string.next2)

                        binding.tvContent.text =
                            this@OnBoardingActivity.getString(R.string.content_on_boarding_3)
                        binding.view1.setImageResource(R.drawable.ic_view_un_select)
                        binding.view2.setImageResource(R.drawable.ic_view_un_select)
                        binding.view3.setImageResource(R.drawable.ic_view_select)
                        binding.view4.setImageResource(R.drawable.ic_view_un_select)
                        binding.frAds.visibility = View.GONE
                    }

                    3 -> {
                        // Only the last page relabels the button, matching the click handler that
                        // finishes on page 3.
                        binding.tvStart.text = this@OnBoardingActivity.getString(R.string.start)

                        binding.tvContent.text =
                            this@OnBoardingActivity.getString(R.string.content_on_boarding_4)
                        binding.view1.setImageResource(R.drawable.ic_view_un_select)
                        binding.view2.setImageResource(R.drawable.ic_view_un_select)
                        binding.view3.setImageResource(R.drawable.ic_view_un_select)
                        binding.view4.setImageResource(R.drawable.ic_view_select)
                        if (nativeAdViewOnBoardingPage4 != null) {
                            binding.frAds.visibility = View.VISIBLE
                            showNativeOnBoardingAdsPage4()
                        } else {

                            binding.frAds.visibility = View.GONE
                        }
                        // From here on, selecting page 0 while its ad is held rebuilds that ad.
                        showFirst = false
                    }
                }
            }
        })
        binding.tvStart.setOnClickListener {
            // Pages 0 to 2 advance with a smooth scroll, and on page 3 the click finishes
            // onboarding; for example, currentItem 2 moves to 3.
            if (binding.viewPager2.currentItem < 3) {
                binding.viewPager2.setCurrentItem(binding.viewPager2.currentItem + 1, true)
            } else {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    putExtra(
                        "key_tracking_screen_from", this@OnBoardingActivity::class.java.simpleName
                    )
                })
                // sharepreUti is nullable, so when it is null the flag is not written and the user
                // still reaches MainActivity.
                Util.sharepreUti?.writeSharedPrefs("IS_OPEN_ON_BOARDING", true)
                finish()
            }
        }

        // shimmer_large is looked up in the activity's view tree and passed to every
        // populateNativeAdView call; it is null if that id is absent.
        shimmer = findViewById(R.id.shimmer_large)
        frAds = binding.frAds
        // Registering before showNativeOnBoardingAds lets a later load result reach
        // onLoadNativeSuccess or onLoadNativeFail; if no ad is held yet, the container stays
        // hidden until one arrives.
        preLoadNativeListener = this
        showNativeOnBoardingAds()
    }

    override fun getView2(): View {
        // Sets binding, which initView and every handler read; binding is lateinit, so reading it
        // before this runs throws.
        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        return binding.root
    }

    private var populateOnBoarding = false

    override fun onLoadNativeSuccess() {
        // Only page 0 shows this ad; on another page it is placed when page 0 is selected again.
        if (binding.viewPager2.currentItem == 0) showNativeOnBoardingAds() else showFirst = false
    }

    override fun onLoadNativeFail() {
        // A failed load keeps the container visible only if a page-0 ad is still held.
        if (nativeAdViewOnBoarding != null) {
            binding.frAds.visibility = View.VISIBLE

        } else {
            binding.frAds.visibility = View.GONE

        }
    }

    /**
     * Shows the page-0 ad in frAds through ITGAd with the shimmer view, or hides frAds when no
     * such ad is held.
     */
    private fun showNativeOnBoardingAds(
    ) {
        if (nativeAdViewOnBoarding != null) {
            binding.frAds.visibility = View.VISIBLE

            ITGAd.getInstance().populateNativeAdView(
                this,
                nativeAdViewOnBoarding,
                binding.frAds,
                shimmer
            )
        } else {
            binding.frAds.visibility = View.GONE

        }
    }

    /**
     * Page 3's ad replaces whatever frAds holds with a shimmer placeholder, then fills it after
     * 100 ms on the main thread; with no page-3 ad the container is hidden.
     */
    private fun showNativeOnBoardingAdsPage4(
    ) {
        if (nativeAdViewOnBoardingPage4 != null) {
            binding.frAds.visibility = View.VISIBLE
            val adView: View =
                LayoutInflater.from(this).inflate(R.layout.shimmer_ads_large, null)
            binding.frAds.removeAllViews()
            binding.frAds.addView(adView)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                ITGAd.getInstance().populateNativeAdView(
                    this,
                    nativeAdViewOnBoardingPage4,
                    binding.frAds,
                    shimmer
                )
            }, 100)
        } else {
            binding.frAds.visibility = View.GONE

        }
    }

}
