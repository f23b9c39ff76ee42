package com.dallalix.teldatro.gson;

import java.io.Serializable;

/**
 * Data of an upload reply.
 */
public class BaseUploadEntity implements Serializable {
}
