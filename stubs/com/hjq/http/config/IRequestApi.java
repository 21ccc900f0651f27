/*
 * Replacement for EasyHttp's request api (com.hjq.http, not served by any registry): a small working
 * version on OkHttp with the members this project calls. The api object's own fields are the form body.
 */
package com.hjq.http.config;

public interface IRequestApi {

    /** Path appended to the server's host. */
    String getApi();
}
