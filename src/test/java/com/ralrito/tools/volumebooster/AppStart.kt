/*
 * Walks the app's chain of launched activities under Robolectric. It starts SplashActivity with a
 * launcher intent, runs each activity to the resumed state and idles the main looper until another
 * activity is started. It then records the current activity: show prints the visible texts and
 * writes a PNG of the decor view. The walk ends when no activity is started or after 10 screens.
 */
package com.ralrito.tools.volumebooster

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrito.tools.volumebooster.equalizer.view.activity.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host, Robolectric, as Android starts a launcher activity
 * (`mvn test -Dtest=AppStart`): follows each activity the app starts and, for each,
 * prints its class and visible texts and saves a screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        var step = 0
        while (intent != null && step < 10) {
            // setup() takes the activity through create, start, resume and visible; the class is
            // loaded by name from the intent's component.
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            intent = null
            // Up to 100 slices of 100 ms, so each screen waits at most 10 s of looper time; starts
            // recorded on the application are checked before those on the activity, and intents
            // without a component are dropped.
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
                if (intent != null && intent.component != null) break
                intent = null
            }
            show(activity, ++step)
        }
    }

    companion object {
        fun texts(v: View, out: MutableList<String>) {
            // A hidden view is skipped together with all its children.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        }

        fun show(activity: Activity, step: Int) {
            val root = activity.window.decorView
            val out = mutableListOf<String>()
            texts(root, out)
            println("== ${activity.javaClass.name}\n   texts: $out")
            // At least 1 by 1, since createBitmap rejects a zero size.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/$step-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            // PNG is lossless, so the quality of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: $file")
        }
    }
}
