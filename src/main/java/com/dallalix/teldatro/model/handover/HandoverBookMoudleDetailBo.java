package com.dallalix.teldatro.model.handover;

import java.io.Serializable;

/**
 * A kind of post of a handover book module.
 */
public class HandoverBookMoudleDetailBo implements Serializable {
}
