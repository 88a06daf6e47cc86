/*
 * Pairs a task with the WebAction it held at construction; the tag is copied then, so a later
 * setType does not change it.
 */
package vcc.sohasdk.controller.webservice;

import vcc.sohasdk.model.action.WebAction;

public class WebServiceAsyncTaskInfor {
    public WebAction tag = WebAction.SOHA_DO_NOTHING;
    public WebServiceAsyncTask webServiceAsyncTask = null;
    
    public WebServiceAsyncTaskInfor(WebServiceAsyncTask webServiceAsyncTask ) {
        this.webServiceAsyncTask = webServiceAsyncTask;
        this.tag = webServiceAsyncTask.getType();
    }
}
