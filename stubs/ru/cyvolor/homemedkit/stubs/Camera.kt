// Stand-in for the camera, a device: a photo is a small solid-colour picture written into the file
// that the app gives, and the scanner reads the text of the code held up to the camera, set by
// `heldUp` (the start command gives it as -Dcamera.code=TEXT).
package ru.cyvolor.homemedkit.stubs

import android.graphics.*
import java.io.File

object Camera {
    var heldUp: String? = System.getProperty("camera.code")

    fun takePicture(file: File, flash: Boolean) {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(if (flash) Color.YELLOW else Color.GRAY)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The code held up to the camera, read once. */
    fun scan(): String? = heldUp.also { heldUp = null }
}
