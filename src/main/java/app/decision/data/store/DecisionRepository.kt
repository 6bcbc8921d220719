/*
 * Stores two collections as Gson JSON strings under fixed shared-preference keys: a history of
 * ScheduleItem entries and an array of decision option strings. Each loader returns an empty
 * collection when the stored string is empty. Each saver writes an empty string for an empty
 * collection, so the next load takes that empty branch.
 */
package app.decision.data.store

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.utils.core.DateUtils
import app.helper.core.SpUtils
import app.decision.main.data.model.ScheduleItem

object DecisionRepository {

    /** 加载历史决策 */
    @JvmStatic
    fun loadHistory(): ArrayList<ScheduleItem> {
        val json = SpUtils.getString("xwtq_historical_decisions")
        return if (TextUtils.isEmpty(json)) {
            arrayListOf()
        } else {
            val type = object : TypeToken<List<ScheduleItem>>() {}.type
            // Gson builds a List type as an ArrayList, which matches this function's return type.
            Gson().fromJson(json, type)
        }
    }

    /** 加载决策选项 */
    @JvmStatic
    fun loadDecisions(): Array<String> {
        val json = SpUtils.getString("xwtq_decision")
        return if (TextUtils.isEmpty(json)) {
            arrayOf()
        } else {
            val type = object : TypeToken<Array<String>>() {}.type
            Gson().fromJson(json, type)
        }
    }

    /** 保存决策选项（空数组会清掉偏好） */
    fun saveDecisions(decisions: Array<String>) {
        if (decisions.isEmpty()) {
            // An empty string rather than "[]" is written so that loadDecisions' isEmpty check
            // returns an empty array.
            SpUtils.put("xwtq_decision", "")
        } else {
            SpUtils.put("xwtq_decision", Gson().toJson(decisions))
        }
    }

    /** 默认条目（日期字段取自 DateUtils，下标 4 不使用） */
    fun createDefaultItem(): ScheduleItem {
        // The not-null assertion throws if dateFields returns null. Fields 0–3 and 5–6 fill begin
        // year through second, while date, title and content start empty.
        val cd = DateUtils.dateFields()!!
        return ScheduleItem(
            "", "", "",
            cd[0], cd[1], cd[2], cd[3], cd[5], cd[6]
        )
    }

    /** 追加一条到历史 */
    fun addHistory(item: ScheduleItem) {
        // The whole stored list is read, extended at its end and rewritten, so each call
        // serializes the full history again.
        val list = loadHistory()
        list.add(item)
        saveHistory(list)
    }

    /** 覆盖保存历史（空列表会清掉偏好） */
    fun saveHistory(list: List<ScheduleItem>) {
        if (list.isEmpty()) {
            SpUtils.put("xwtq_historical_decisions", "")
        } else {
            SpUtils.put("xwtq_historical_decisions", Gson().toJson(list))
        }
    }
}
