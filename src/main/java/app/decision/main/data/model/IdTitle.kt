/*
 * Pairs an Int id with a title string.
 */
package app.decision.main.data.model

data class IdTitle(var id:Int, var title:String){
    override fun toString(): String {
        return "IdTitle(id=$id, title='$title')"
    }
}
