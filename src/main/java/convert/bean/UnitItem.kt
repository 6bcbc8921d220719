package convert.bean

import java.io.Serializable

/**
 * 温度单位: 编号, 名称, 符号
 */
class UnitItem(val id: Int, val name: String, val unit: String) : Serializable
