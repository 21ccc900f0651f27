/*
 * Request settings for event reporting: JSON bodies sent to the ES receiver host with an empty API
 * path, so the host URL is the whole endpoint.
 */
package com.telvavio.ship.sdk.http.request;

import com.telvavio.ship.sdk.param.ShipApi;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class EsEventApi implements  IRequestServer, IRequestApi {

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "";
    }

    @Override
    public String getHost() {
        return ShipApi.ERA_ES_URL;
    }
}
