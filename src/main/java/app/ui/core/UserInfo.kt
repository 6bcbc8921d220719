package app.ui.core

/** 账号信息 (本应用没有登录, 只作为设置页的字段类型) */
class UserInfo

/** 登录会话 (同上) */
class SessionInfo
