/*
 * A serializable linked list of MyRow records.
 */
package com.mivara.struggleboys.util;

import java.io.Serializable;
import java.util.LinkedList;

public class MyData extends LinkedList<MyRow> implements Serializable {
    private static final long serialVersionUID = 1L;

}
