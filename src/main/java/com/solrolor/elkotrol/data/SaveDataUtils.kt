package com.solrolor.elkotrol.data

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

private const val SAVE_FILE_NAME = "names.elk"

class SaveDataUtils(val context: Context) {

  private val saveFile = File("${context.filesDir.path}$SAVE_FILE_NAME")

  @Throws(IOException::class)
  fun saveElkNames(elkfriendlyNames: ElkFriendlyNames) {
    // Opening the stream replaces any existing save file.
    val fileOutputStream = FileOutputStream(saveFile)
    val objectOutputStream = ObjectOutputStream(fileOutputStream)
    // Closing the object stream also closes the file stream under it.
    objectOutputStream.use { it.writeObject(elkfriendlyNames) }
  }

  @Throws(IOException::class, ClassNotFoundException::class)
  fun readElkNames(): ElkFriendlyNames {
    // Throws FileNotFoundException, an IOException, when nothing has been saved yet.
    val fileInputStream = FileInputStream(saveFile)
    // Closing the file stream also covers a header that fails to read from an empty or cut-short
    // file. A file holding another type fails here with ClassCastException.
    return fileInputStream.use {
      val objectInputStream = ObjectInputStream(it)
      objectInputStream.readObject() as ElkFriendlyNames
    }
  }

  fun clearSaveFile() {
    // The boolean result is ignored, so a missing file is not an error.
    saveFile.delete()
  }
}
