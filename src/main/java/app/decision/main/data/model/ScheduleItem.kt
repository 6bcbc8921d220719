/*
 * Holds an entry's date, title and content, with its start time split into year, month, day, hour,
 * minute and second fields that Gson serializes by name.
 */
package app.decision.main.data.model

data class ScheduleItem(var date:String, var title:String, var content:String,
                        var beginYear:Int, var beginMonth:Int,
                        var beginDay:Int, var beginHour:Int,
                        var beginMinute:Int, var beginSecond:Int){
    override fun toString(): String {
        return "ScheduleItem(date='$date', title='$title', content='$content', beginYear=$beginYear, beginMonth=$beginMonth, beginDay=$beginDay, beginHour=$beginHour, beginMinute=$beginMinute, beginSecond=$beginSecond)"
    }
}
