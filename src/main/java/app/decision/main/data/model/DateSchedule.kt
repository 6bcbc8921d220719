/*
 * Groups ScheduleItem entries under a date string; schedules returns the same mutable list.
 */
package app.decision.main.data.model

data class DateSchedule(var date:String, var tempScheduleBeanList:MutableList<ScheduleItem>){
    val schedules get() = tempScheduleBeanList
    override fun toString(): String {
        return "DateSchedule(date='$date', tempScheduleBeanList=$tempScheduleBeanList)"
    }
}
