/*
 * A single callback that reports a web update view has finished, passing result text.
 */
package vcc.sohasdk.view.listenner;

public interface IUpdateWebHolder {
    void updateComplete(String infor);
}
