/*
 * Gives each API class one RequestSender, obtained from DefaultRequestSender, through which its
 * endpoint methods send requests.
 */
package com.dallalix.teldatro.api;

import com.dallalix.teldatro.api.net.DefaultRequestSender;
import com.dallalix.teldatro.api.net.RequestSender;

/**
 * Base API Class.
 */
public class BaseApi {

    protected RequestSender client = DefaultRequestSender.getInstance();
}
