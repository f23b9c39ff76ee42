package com.dallalix.teldatro.model.handover;

import java.io.Serializable;

/**
 * A search condition of handover books.
 */
public class HandoverBookSearch implements Serializable {
}
