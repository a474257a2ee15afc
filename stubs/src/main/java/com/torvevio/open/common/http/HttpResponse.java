package com.torvevio.open.common.http;

/**
 * Stand-in for the open platform's answer of one channel: the raw JSON body
 * (code, msg, data, traceId, requestId, errorMsg) and the channel it came from.
 */
public class HttpResponse {
    private String response;
    private String channel;

    public String getResponse() { return response; }
    public void setResponse(String response) { this.response = response; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}
