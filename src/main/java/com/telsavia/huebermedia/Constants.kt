package com.telsavia.huebermedia

/**
 * Name of the notification channel that BookDownloadWorker creates for its download notifications.
 */
const val VERBOSE_NOTIFICATION_CHANNEL_NAME = "Verbose WorkManager Notifications"
