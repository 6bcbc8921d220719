/*
 * Supplies the fixed categories and built-in activity list, and keeps the user's saved activities
 * as one JSON array string in the default preferences file. loadActivities reads and parses that
 * array. saveActivity and deleteActivity each reload it, change it in memory and write the whole
 * array back, so every change is a full read-modify-write of the stored text.
 */
package app.decision.data.store

import android.text.TextUtils
import app.decision.main.data.model.ActivityDetail
import app.decision.main.data.model.IdTitle
import app.helper.core.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zs.weather.season.R

/**
 * 晴天活动: 内置的分类和活动, 收藏的活动保存在偏好里
 */
object ActivityStore {
    /**
     * Preference key under which the whole saved list is stored as a single JSON string.
     */
    private const val KEY = "xwtq_sunny_activities"

    fun getCategories(): MutableList<IdTitle> =
        mutableListOf(IdTitle(1, "户外运动"), IdTitle(2, "休闲放松"), IdTitle(3, "亲子出游"), IdTitle(4, "美食聚会"))

    /** 每次返回新的对象, 收藏状态由调用方标记 */
    fun defaultActivities(): MutableList<ActivityDetail> = mutableListOf(
        ActivityDetail(1, 101, "徒步登山", "沿着山间步道慢慢走, 登顶看看远处的风景。", R.mipmap.iv_placeholder, false),
        ActivityDetail(1, 102, "骑行", "骑上单车沿着河边绿道出发, 让风吹走一周的疲惫。", R.mipmap.iv_placeholder, false),
        ActivityDetail(1, 103, "放风筝", "找一片开阔的草地, 把风筝放上蓝天。", R.mipmap.iv_placeholder, false),
        ActivityDetail(2, 201, "露营", "带上帐篷和天幕, 在郊外的营地待上一整天。", R.mipmap.iv_placeholder, false),
        ActivityDetail(2, 202, "看海", "去海边踩踩沙滩, 听听海浪, 晒晒太阳。", R.mipmap.iv_placeholder, false),
        ActivityDetail(2, 203, "公园野餐", "铺一块野餐垫, 带上水果和点心, 在树荫下消磨午后。", R.mipmap.iv_placeholder, false),
        ActivityDetail(3, 301, "逛动物园", "带孩子去动物园认识各种动物。", R.mipmap.iv_placeholder, false),
        ActivityDetail(3, 302, "果园采摘", "去郊区的果园采摘当季的水果。", R.mipmap.iv_placeholder, false),
        ActivityDetail(4, 401, "烧烤", "约上三五好友, 在户外支起烤架。", R.mipmap.iv_placeholder, false),
        ActivityDetail(4, 402, "露台咖啡", "找一家有露台的咖啡馆, 晒着太阳喝杯咖啡。", R.mipmap.iv_placeholder, false)
    )

    fun loadActivities(): MutableList<ActivityDetail> {
        val json = SpUtils.getString(KEY)
        // Returns an empty list when nothing has been stored yet; otherwise Gson rebuilds the list
        // from the stored array.
        if (TextUtils.isEmpty(json)) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<ActivityDetail>>() {}.type)
    }

    fun saveActivity(detail: ActivityDetail) {
        val list = loadActivities()
        // Entries are keyed by id: saving an activity whose id, e.g. 102, is already stored leaves
        // the list as it was.
        if (list.none { it.id == detail.id }) list.add(detail)
        SpUtils.put(KEY, Gson().toJson(list))
    }

    fun deleteActivity(detail: ActivityDetail) {
        val list = loadActivities()
        // Removes every entry with the same id; other fields of detail are not compared.
        list.removeAll { it.id == detail.id }
        SpUtils.put(KEY, Gson().toJson(list))
    }
}
