/*
 * Per-key state for DebounceInterceptor: the start time of the current window and the request id
 * reused for that key.
 */
package com.privinex.integralusermanager.network;

public class RequestBean {
    private Long lastRequestTime;
    private String requestId;

    public Long getLastRequestTime(){
        return this.lastRequestTime;
    }
    public String getRequestId(){
        return this.requestId;
    }
    public void setLastRequestTime(Long lastRequestTime){
        this.lastRequestTime=lastRequestTime;
    }
    public void setRequestId(String requestId){
        this.requestId=requestId;
    }
}
