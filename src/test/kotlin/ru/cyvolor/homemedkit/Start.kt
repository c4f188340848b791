package ru.cyvolor.homemedkit

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.*
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The start command, not a test: see README. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTest() {
    @Test
    fun start() {
        launch(System.getProperty("link"))
        System.getProperty("taps")?.split(",")?.forEach { tap(it) }
        Thread.sleep(500)
        compose.waitForIdle()
        println("Screen texts: " + texts().joinToString(" | "))
        File("target/screen.png").outputStream().use {
            compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
