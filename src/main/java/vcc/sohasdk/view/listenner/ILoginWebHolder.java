/*
 * Web login callbacks for message updates, completion with a user string, and registration.
 */
package vcc.sohasdk.view.listenner;

public interface ILoginWebHolder {
    void updateWithMsg(String notification, String param);

    void updateComplete(String user);

    void register();
}
