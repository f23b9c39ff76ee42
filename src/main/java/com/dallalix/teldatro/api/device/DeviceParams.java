package com.dallalix.teldatro.api.device;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;

public class DeviceParams extends AuthRequestFactory {

    public static q buildEquipmentParams(f_2 tag, String shopId,
                                                     String mac, String model, String eqType ) {

        // requestParams is a static field shared by every builder, and each call reassigns it
        // before filling it in.
        requestParams = createAuthorizedClient(tag);
        requestParams.a("equipmentRegister.shopId", shopId);
        requestParams.a("equipmentRegister.mac", mac);
        requestParams.a("equipmentRegister.macName", model);
        // equipType is sent only when eqType is non-null, so callers pass null to leave it out.
        if (null != eqType) {
            requestParams.a("equipmentRegister.equipType",eqType);
        }

        return requestParams;
    }


    public static q buildShopParams(f_2 tag, String shopId) {
        requestParams = createAuthorizedClient(tag);
        requestParams.a("id", shopId);
        return requestParams;
    }
}
