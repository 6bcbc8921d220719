package app.ui.dialog

/**
 * 图片条目
 */
class ImageItem(var resId: Int = 0)
