/*
 * Notification list callbacks; ViewPageHolder calls shareItem right after dispatching its share
 * action.
 */
package vcc.sohasdk.view.listenner;

import android.content.Context;

import vcc.sohasdk.model.notification.NotificationDTO;

public interface IListPopUpAdapter {
    void onItemClick(Context context, NotificationDTO item);
    void shareItem();
}
