/*
 * Builds RequestParams for the ticket queries. Each builder starts from createAuthorizedClient,
 * reassigns the inherited static params field and returns it. Text filters are added only when
 * StringUtils.isBlank says they are not blank, while paging and id values are always sent.
 */
package com.dallalix.teldatro.h.ticket;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.util.StringUtils;

public class TicketParams extends AuthRequestFactory{
    /**
     * 按编号查询参数
     *
     * @param pageNumber
     * @param pageSize
     * @param listNum
     * @param time
     * @return
     */
    public static RequestParams buildTicketPageParams(TaggedRequest httpCycleContext, final int pageNumber, final int pageSize, final String listNum, final String time, final String id) {
        // Example: page 1 of size 20 with only listNum "A12" set sends pageSize=20, pageNumber=1
        // and listNum=A12. time and id are left out.
        params = createAuthorizedClient(httpCycleContext);
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        if (!StringUtils.isBlank(listNum)) {
            params.put("listNum", listNum);
        }
        if (!StringUtils.isBlank(time)) {
            params.put("time", time);
        }
        if (!StringUtils.isBlank(id)) {
            params.put("id", id);
        }
        return params;
    }


    public static RequestParams buildListIdParams(TaggedRequest httpCycleContext, final Integer listId) {
        params = createAuthorizedClient(httpCycleContext);
        // intValue() unboxes the Integer, so a null listId throws NullPointerException after the
        // base set is built but before listId is added.
        params.put("listId", listId.intValue());
        return params;
    }



    public static RequestParams buildIdParams(TaggedRequest httpCycleContext, final Integer id) {
        params = createAuthorizedClient(httpCycleContext);
        // Same unboxing as buildListIdParams: a null id throws instead of omitting the key.
        params.put("id", id.intValue());
        return params;
    }


    public static RequestParams buildTicketSearchParams(TaggedRequest httpCycleContext, final String keyword, final Integer index, final Integer num, final String organizeId, final String time) {
        params = createAuthorizedClient(httpCycleContext);
        if (!StringUtils.isBlank(keyword)) {
            params.put("keyword", keyword);
        }
        if (!StringUtils.isBlank(organizeId)) {
            params.put("organizeId", organizeId);
        }
        // index and num are unboxed unconditionally, so both must be non-null. The time argument
        // is sent under the key endTime, not time.
        params.put("index", index.intValue());
        params.put("num", num.intValue());
        if (!StringUtils.isBlank(time)) {
            params.put("endTime", time);
        }
        return params;
    }

}
