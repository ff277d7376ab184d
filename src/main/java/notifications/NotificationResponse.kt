package notifications

/** The notifications answer: status "error" carries message; otherwise result lists the notifications. */
class NotificationResponse(val status: String?, val message: String?, val result: List<Notification>?) {
    class Notification(val id: String?, val text: String?)
}
