/*
 * Keeps the user's saved colour list in one file as a Java-serialized list of ARGB ints. Compose
 * colours become ints before writing and become colours again after reading, so callers only see
 * SavedColors. Replace and delete each read the whole list, edit it and write the whole list back.
 * Those edits and delete-all catch failures and show a short toast, but readColors throws to its
 * caller.
 */
package com.solrolor.elkotrol.utils

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.solrolor.elkotrol.data.ReplacementColor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

internal const val COLOR_SAVE_FILENAME = "colors.elk"

class SaveColorUtils (private val context: Context){
    private val saveFile = File(context.filesDir.path + COLOR_SAVE_FILENAME)

    private fun colorsToInts (colors: List<Color>) : List<Int>{
        return colors.map {
            it.toArgb()
        }
    }

    /**
     * Each int is read back as ARGB, so loaded colours are sRGB with 8-bit channels only.
     */
    private fun intsToColors (colorsInts: List<Int>) : List<Color>{
        return colorsInts.map {
            Color(it)
        }
    }
    
    fun saveColors(savedColors: SavedColors){
        val outputFileStream = FileOutputStream(saveFile)
        val out = ObjectOutputStream(outputFileStream)
        val colors = colorsToInts(savedColors.colors)
        val savedColorsInt = SavedColorsInt(colors)
        try {
            // Closing the object stream flushes it and closes the file stream under it.
            out.use { it.writeObject(savedColorsInt) }
        } catch (e: IOException){
            Toast.makeText(context, "Error updating saved colours, please try again", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Throws if the file is missing or holds anything other than SavedColorsInt. The editing
     * methods catch this.
     */
    fun readColors(): SavedColors {
        val inputFileStream = FileInputStream(saveFile)
        // The file stream is closed however the read ends, a header that fails to read included.
        val savedColorsInt = inputFileStream.use {
            val inputObjStream = ObjectInputStream(it)
            inputObjStream.readObject() as SavedColorsInt
        }
        val colors = intsToColors(savedColorsInt.colors)

        return SavedColors(colors)
    }

    
    fun replaceColor(replacementColor: ReplacementColor) {
        val existingColors: SavedColors
        try {
            existingColors = this.readColors()
        } catch (e: Exception) {
            Toast.makeText(context, "Error reading saved colours, please try again", Toast.LENGTH_SHORT).show()
            return
        }
        
        val colors = existingColors.colors.toMutableList()
        // Only the first match is replaced. For [red, blue, red] with old red and new green, the
        // result is [green, blue, red]. Without a match, nothing is written.
        if (colors.contains(replacementColor.oldColor)){
            colors[colors.indexOf(replacementColor.oldColor)] = replacementColor.newColor
            this.saveColors(SavedColors(colors))
        }
    }

    fun deleteColor (color: Color) {
        try {
            val existingColors = this.readColors()
            if (existingColors.colors.contains(color)){
                val colors = existingColors.colors.toMutableList()
                // remove drops only the first equal entry, so a colour saved twice stays once.
                colors.remove(color)

                this.saveColors(SavedColors(colors))
            }
        } catch (e: Exception) {
            Toast.makeText(context, "Error deleting colour, please try again", Toast.LENGTH_SHORT).show()
        }
        
    }

    fun deleteAllColors(){
        try {
            // With the file gone, readColors throws until the next save.
            saveFile.delete()
        } catch (e : Exception){
            Toast.makeText(context, "Error deleting colours", Toast.LENGTH_SHORT).show()
        }
    }

    data class SavedColors(val colors: List<Color>)

    // Class used for saving, but this is not used in the app itself, as it doesn't need conversion troubles then.
    class SavedColorsInt(val colors: List<Int>) : Serializable
}
