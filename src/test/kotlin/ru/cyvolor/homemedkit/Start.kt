package ru.cyvolor.homemedkit

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not a test): runs MainActivity under Robolectric with the launch link of -Dlink=…,
 * taps the texts or icons of -Dtaps=A,B,… in turn, prints the texts that the screen shows and saves its
 * picture as target/screen.png.
 */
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
