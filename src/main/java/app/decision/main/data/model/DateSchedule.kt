package app.decision.main.data.model

data class DateSchedule(var date:String, var tempScheduleBeanList:List<ScheduleItem>){
    override fun toString(): String {
        return "YUFDJNTKG(date='$date', tempScheduleBeanList=$tempScheduleBeanList)"
    }
}
