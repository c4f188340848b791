// Stand-in for the cloud storage that sync uploads to: it keeps the uploaded files in the app's folder
// files/cloud/<token>/ and refuses a call with no token. No server is reached.
package ru.cyvolor.homemedkit.stubs

import android.content.Context
import java.io.File

class CloudStorage(private val context: Context) {
    fun upload(token: String, name: String, data: ByteArray) {
        require(token.isNotEmpty()) { "no token" }
        File(context.filesDir, "cloud/$token").apply { mkdirs() }.resolve(name).writeBytes(data)
    }
}
