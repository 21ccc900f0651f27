/*
 * Replacement for EasyHttp's body type (com.hjq.http, not served by any registry).
 */
package com.hjq.http.model;

public enum BodyType {
    /** The api object's fields as a url-encoded form. */
    FORM,
    /** The text given to json(...) as an application/json body. */
    JSON
}
