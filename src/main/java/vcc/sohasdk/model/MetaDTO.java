/*
 * Response model with status and msg values mapped by JsonKey names, null until filled.
 */
package vcc.sohasdk.model;

import unnamed.JsonKey;

public class MetaDTO extends BaseDTO{
    @JsonKey(name = "status") public String status = null;
    @JsonKey(name = "msg") public String messenger = null;
    
    public MetaDTO() {
        super();
    }
}
