/*
 * A single-method callback that lets a floating holder report a delete action.
 */
package vcc.sohasdk.view.listenner;

public interface IFloatingHolder {
    void deleteAction();
}
