/*
 * Supplies the translate address from ShipApi as the host, so requests go straight to that full
 * URL.
 */
package com.telvavio.ship.sdk.http.server;

import com.telvavio.ship.sdk.param.ShipApi;
import com.hjq.http.config.IRequestServer;

public class TranServer implements IRequestServer {

    //Api
    @Override
    public String getHost() {
        return ShipApi.SHIP_TRANSLATE;
    }
}
