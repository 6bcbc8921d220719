/*
 * Keeps all diary entries as one JSON array under the "diary" key in SpUtils, reading and
 * rewriting the whole list on every change. saveEntry and deleteEntry both load the list, drop
 * every entry with a matching id and save it back.
 */
package app.ui.dialog

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.helper.core.SpUtils

object DiaryStore {
    /**
     * Removing by id before appending makes this an upsert, and an edited entry ends up last.
     */
    fun saveEntry(item: DiaryEntry) {
        val entries: ArrayList<DiaryEntry> = loadEntries()
        val iterator: MutableIterator<DiaryEntry> = entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        entries.add(item)
        saveEntries(entries)
    }

    fun deleteEntry(item: DiaryEntry) {
        val entries: ArrayList<DiaryEntry> = loadEntries()
        val iterator: MutableIterator<DiaryEntry> = entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        saveEntries(entries)
    }

    @JvmStatic
    fun loadEntries(): ArrayList<DiaryEntry> {
        val diary: String? = SpUtils.getString("diary")
        // A missing or empty stored value yields a new empty list.
        if (TextUtils.isEmpty(diary)) {
            return ArrayList()
        }
        return Gson().fromJson<ArrayList<DiaryEntry>?>(
            diary,
            object : TypeToken<List<DiaryEntry>>() {}.getType()
        ) as ArrayList<DiaryEntry>
    }

    fun saveEntries(entries: MutableList<DiaryEntry>) {
        // An empty list is written as an empty string, which loadEntries reads back as an empty
        // list.
        if (entries.isEmpty()) {
            SpUtils.put("diary", "")
        } else {
            SpUtils.put("diary", Gson().toJson(entries))
        }
    }
}
