package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A problem found in a check.
 */
public class CheckProblemData implements Serializable {
}
