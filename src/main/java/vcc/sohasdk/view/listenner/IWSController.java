/*
 * Web-service call callbacks: preLoad, update and complete with a BaseDTO, or error with its
 * WebAction and message.
 */
package vcc.sohasdk.view.listenner;

import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.action.WebAction;

public interface IWSController {
    void preLoad();

    void update(BaseDTO dto);

    void complete(BaseDTO dto);

    void error(WebAction action, String error);
}
