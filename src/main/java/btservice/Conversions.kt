package btservice

/**
 * Switches the activity's resources to a language code as stored by the language setting: a bare
 * language ("en") or language-country ("zh-TW", "zh-CN"). Screens inflated afterwards use it.
 */
fun setAppLocale(activity: android.app.Activity, language: String) {
    val parts = language.split("-")
    val locale = if (parts.size > 1) java.util.Locale(parts[0], parts[1]) else java.util.Locale(parts[0])
    java.util.Locale.setDefault(locale)
    val resources = activity.resources
    val config = android.content.res.Configuration(resources.configuration)
    config.setLocale(locale)
    @Suppress("DEPRECATION")
    resources.updateConfiguration(config, resources.displayMetrics)
    app.splash.SplashFragment.languageApplied = true
}

/** Printer pixels per millimetre (the printer prints 12 dots per mm). */
const val PIXELS_PER_MM = 12.0

/** Millimetres to printer pixels, rounded half up: 0.25 mm gives 3. */
fun Double.mmToPixel(): Int = (this * PIXELS_PER_MM).roundToPixel()

/** Printer pixels to millimetres: 24 gives 2.0. */
fun Int.pixelToMm(): Double = this / PIXELS_PER_MM

/** Rounds a pixel value to the nearest whole pixel, half up: 5.5 gives 6. */
fun Double.roundToPixel(): Int = Math.round(this).toInt()

/** Letters for continuous numbering in letter mode: upper case. */
val primaryLetters: List<String> = ('A'..'Z').map { it.toString() }

/** Letters for continuous numbering in letter mode: lower case. */
val secondaryLetters: List<String> = ('a'..'z').map { it.toString() }

/** The material name and size as shown to the user, e.g. "Tube 1.25 mm²". */
fun com.jalvenex.tubeprinter.model.data.materials.MaterialData.displayName(resources: android.content.res.Resources): String =
    getMaterial(resources) + " " + getMaterialSize(resources)
