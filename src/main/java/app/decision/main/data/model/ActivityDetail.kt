/*
 * A Serializable activity entry with parent and own ids, text, an Int image field and a collect
 * flag.
 */
package app.decision.main.data.model

import java.io.Serializable

data class ActivityDetail(var parentId:Int,var id:Int,
                          var title:String,var content:String,
                          var imageString:Int, var isCollect:Boolean): Serializable {
    override fun toString(): String {
        return "SunnyActivitiesDetails(parentId=$parentId, id=$id, title='$title', content='$content', imageString='$imageString', isCollect=$isCollect)"
    }
}
