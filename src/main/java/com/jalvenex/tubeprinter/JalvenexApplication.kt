/*
 * Forces a fixed font scale and resizes display density so that a 360-unit design width fills the
 * screen. Both run at start and again after each configuration change. Each entry point calls
 * applyFontScale before scaleDensityToScreenWidth, because the second takes its text factor from
 * the scaledDensity that the first writes.
 */
package com.jalvenex.tubeprinter

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

class JalvenexApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        val config = resources.configuration

        // Apply forced font scale
        applyFontScale(config)

        // Scale density to fit screen width exactly
        scaleDensityToScreenWidth()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyFontScale(newConfig)
        scaleDensityToScreenWidth()
    }

    fun applyFontScale(config: Configuration) {
        config.fontScale = 1.2f

        val dm: DisplayMetrics = resources.displayMetrics
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Refills the shared metrics from the display before the text density is derived from
        // them.
        wm.defaultDisplay.getMetrics(dm)

        dm.scaledDensity = dm.density * config.fontScale

        resources.updateConfiguration(config, dm)
    }

    fun scaleDensityToScreenWidth() {
        val metrics = resources.displayMetrics
        val targetSw = 360f       // design width
        // A 1080-pixel-wide screen gives 1080 / 360 = 3.0, so densityDpi becomes 480.
        val newDensity = metrics.widthPixels / targetSw

        // keeps the current ratio of scaled density to density
        val userFontScale = metrics.scaledDensity / metrics.density
        // With the 1.2 factor left by applyFontScale, a density of 3.0 gives a scaled density of
        // 3.6.
        val newScaledDensity = newDensity * userFontScale

        val dpi = (newDensity * 160).toInt()

        metrics.density = newDensity
        metrics.scaledDensity = newScaledDensity
        @Suppress("DEPRECATION")
        metrics.densityDpi = dpi

        // Update application-level metrics too
        val appMetrics = applicationContext.resources.displayMetrics
        appMetrics.density = newDensity
        appMetrics.scaledDensity = newScaledDensity
        @Suppress("DEPRECATION")
        appMetrics.densityDpi = dpi
    }
}
