/*
 * Receiver for SDK results. Each kind of result arrives through its own method: user information,
 * tracking results, notification lists, a news item to share, error messages, and URLs to open
 * inside the app.
 */
package vcc.sohasdk.view.listenner;

import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;
import vcc.sohasdk.model.tracking.TrackingDTO;

public interface IReceive {
    // return user information
    void returnUserInformation(UserDTO userDTO);

    // return read tracking
    void returnTrakingResult(TrackingDTO trackingDTO);

    // return notification
    void returnNotification(NotificationsDTO notificationsDTO);

    void shareNews(NotificationDTO notificationDTO);

    void returnError(String error);

    void openUrlInApp(String url);
}
