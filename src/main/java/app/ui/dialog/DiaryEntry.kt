/*
 * Holds one diary entry; DiaryStore matches entries by id.
 */
package app.ui.dialog

class DiaryEntry(
    var id: Int = 0,
    var iconIds: IntArray? = null,
    var title: String? = "",
    var content: String? = "",
    var weather: LabeledItem? = null,
    var label: FeelItem? = null,
    var attachment: ImageItem? = null
)
