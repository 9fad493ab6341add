package app.input.core.shared.emoji.util

import android.icu.lang.UCharacter
import java.util.Locale

/**
 * What accessibility says for a face keyboard cell, by the cell's content. An emoji's content is
 * its code points in hex joined by "_" ("1f600", "263a_fe0f"); its description is the Unicode name
 * of its characters, without the joiners and variation selectors ("grinning face"). Content that is
 * not such a code (yan text, memes) has no description: null.
 */
object FaceDescriptionMap {

    @JvmField
    val descriptions = Descriptions()

    class Descriptions {
        operator fun get(content: String?): String? {
            if (content.isNullOrEmpty()) return null
            val names = ArrayList<String>()
            for (part in content.split("_")) {
                val codePoint = part.toIntOrNull(16) ?: return null
                if (codePoint == 0x200d || codePoint in 0xfe00..0xfe0f) continue
                val name = UCharacter.getName(codePoint) ?: return null
                names.add(name.lowercase(Locale.ROOT))
            }
            return if (names.isEmpty()) null else names.joinToString(" ")
        }
    }
}
