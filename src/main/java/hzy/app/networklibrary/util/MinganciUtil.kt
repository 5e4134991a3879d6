/*
 * Keeps the word list in memory and loads it the first time a check finds it empty.
 * refreshMinganci replaces the list with the asset's trimmed, non-blank lines, or with the
 * built-in list on any exception, such as a missing file.
 */
package hzy.app.networklibrary.util

import android.content.Context

/**
 * 敏感词: 读 assets/minganci.txt(一行一个), 没有时用内置的几个
 */
object MinganciUtil {

    private val defaultWords = listOf("赌博", "色情", "毒品", "诈骗", "代开发票")

    private var words: List<String> = emptyList()

    fun refreshMinganci(context: Context) {
        words = try {
            context.assets.open("minganci.txt").bufferedReader().useLines { lines ->
                lines.map { it.trim() }.filter { it.isNotEmpty() }.toList()
            }
        } catch (e: Exception) {
            defaultWords
        }
    }

    fun isContainMinganci(context: Context, content: CharSequence?): Boolean {
        if (content.isNullOrEmpty()) return false
        if (words.isEmpty()) refreshMinganci(context)
        val text = content.toString()
        // Matching is a case-insensitive substring search, so a listed word inside a longer text
        // counts as a hit.
        return words.any { text.contains(it, true) }
    }
}
