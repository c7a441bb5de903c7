// Stand-in for xUtils 2's HttpRequest: only the nested HttpMethod enum this app uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /** The constant's name is sent as the HTTP method. */
    public enum HttpMethod { GET, POST, PUT, DELETE, HEAD }
}
