/*
 * Orders strings alphabetically ignoring case, so "apple" sorts before "Banana".
 */
package com.mivara.struggleboys.util;

import java.util.Comparator;

/**
 *
 * 默认按字典顺序
 */
public class LanguageComparator_EN implements Comparator<String> {
    @Override
    public int compare(String ostr1, String ostr2) {
        return ostr1.compareToIgnoreCase(ostr2);
    }
}
