/*
 * success is boxed and null when absent, so a check must treat null separately from false.
 */
package vcc.mobilenewsreader.mutilappnews.model.car;

import java.util.List;

/** The car-price list (car back-end). */
public class ListCar {
    private Boolean success;
    private List<Data> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }
}
