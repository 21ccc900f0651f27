/*
 * Replacement for EasyHttp's server settings (com.hjq.http, not served by any registry).
 */
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {

    String getHost();

    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
