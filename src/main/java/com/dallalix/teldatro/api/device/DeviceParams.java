/*
 * Builds authorized parameter sets for device calls. Each one starts from
 * createAuthorizedClient(tag) and adds form keys, either under the equipmentRegister prefix or as
 * a plain id.
 */
package com.dallalix.teldatro.api.device;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

public class DeviceParams extends AuthRequestFactory {

    public static RequestParams buildEquipmentParams(TaggedRequest tag, String shopId,
                                                     String mac, String model, String eqType ) {

        // Each builder reassigns the inherited static requestParams, so after another builder
        // runs, the shared field points at the newer set.
        requestParams = createAuthorizedClient(tag);
        requestParams.put("equipmentRegister.shopId", shopId);
        requestParams.put("equipmentRegister.mac", mac);
        requestParams.put("equipmentRegister.macName", model);
        // A null eqType leaves the equipType key out entirely, and the model string is sent under
        // macName.
        if (null != eqType) {
            requestParams.put("equipmentRegister.equipType",eqType);
        }

        return requestParams;
    }


    public static RequestParams buildShopParams(TaggedRequest tag, String shopId) {
        requestParams = createAuthorizedClient(tag);
        requestParams.put("id", shopId);
        return requestParams;
    }
}
