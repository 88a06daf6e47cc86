package vcc.mobilenewsreader.mutilappnews.eventbus

/** The reader changed the article theme: action is AppConstants.ThemeApp.ACTION_CHANGE_*, value the choice. */
class ActionChangeTheme(var action: Int, var value: Int)
