/*
 * Shared base for the response models; errorCode starts null.
 */
package vcc.sohasdk.model;

public class BaseDTO {
    public String errorCode = null;
    
    public BaseDTO() {
    }
}
